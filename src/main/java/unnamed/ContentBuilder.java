/*
 * Lets callers set a link URI and extras the same way, whichever builder the API level needs.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

/**
 * Builds the content payload that {@link ViewHelper#receiveContent} hands to a view.
 */
public interface ContentBuilder {
    void setLinkUri(Uri linkUri);

    void setExtras(Bundle extras);

    Object build();
}
