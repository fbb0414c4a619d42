/*
 * Keeps the activity for the version channel's handler to work with.
 */
package unnamed;

import android.app.Activity;

public final class AppVersionHandler {
    public final Activity activity;

    public AppVersionHandler(Activity activity) {
        this.activity = activity;
    }
}
