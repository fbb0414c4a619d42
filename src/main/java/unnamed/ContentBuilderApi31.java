/*
 * Forwards each setter to a platform ContentInfo.Builder made from the clip and source. build
 * therefore returns a real ContentInfo, which ViewHelper.receiveContent can cast and pass to the
 * view.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Builds the platform's ContentInfo, on API 31 and later.
 */
public final class ContentBuilderApi31 implements ContentBuilder {
    /**
     * The platform builder exists only from API 31, so this class must not be constructed on older
     * devices.
     */
    private final ContentInfo.Builder builder;

    public ContentBuilderApi31(ClipData clip, int source) {
        this.builder = new ContentInfo.Builder(clip, source);
    }

    @Override
    public final void setLinkUri(Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    @Override
    public final void setExtras(Bundle extras) {
        builder.setExtras(extras);
    }

    @Override
    public final Object build() {
        return builder.build();
    }
}
