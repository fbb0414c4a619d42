/*
 * Stores the link URI and extras in public fields and returns itself from build. On older
 * platforms, the payload ViewHelper.receiveContent hands back is therefore this same object.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

/**
 * Below API 31 there is no platform ContentInfo: the built payload is this holder of all it was given.
 */
public final class LegacyContentBuilder implements ContentBuilder {
    /**
     * clip and source are public fields set directly, since there is no constructor.
     */
    public ClipData clip;
    public int source;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public final void setLinkUri(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public final void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public final Object build() {
        return this;
    }
}
