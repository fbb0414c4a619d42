/*
 * Routes content to a view through the platform receiver where one exists.
 */
package unnamed;

import android.os.Build;
import android.view.ContentInfo;
import android.view.View;

public final class ViewHelper {
    private ViewHelper() {
    }

    /**
     * Offers the payload to the view and returns what it did not take, null when it took it all.
     * Below API 31 the platform has no content receiver, so the payload comes back whole.
     */
    public static Object receiveContent(View view, Object payload) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On API 31 and later the payload must be a platform ContentInfo, as
            // ContentBuilderApi31 builds; any other object throws ClassCastException.
            return view.performReceiveContent((ContentInfo) payload);
        }
        return payload;
    }
}
