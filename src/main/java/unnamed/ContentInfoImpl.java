/*
 * Passes each getter straight to the wrapped InputContentInfo. unwrap gives the platform object
 * back for calls that need it.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class ContentInfoImpl {
    private final InputContentInfo info;

    public ContentInfoImpl(InputContentInfo info) {
        this.info = info;
    }

    public final Uri getContentUri() {
        return info.getContentUri();
    }

    public final ClipDescription getDescription() {
        return info.getDescription();
    }

    public final Uri getLinkUri() {
        return info.getLinkUri();
    }

    public final InputContentInfo unwrap() {
        return info;
    }

    /**
     * Asks the platform for temporary read access to the content URI; the content should be read
     * only after this call.
     */
    public final void requestPermission() {
        info.requestPermission();
    }
}
