package unnamed;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void warn(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }
}
