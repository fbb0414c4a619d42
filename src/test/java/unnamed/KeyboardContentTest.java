/*
 * Checks that ChannelHandler, given a View, turns an InputContentInfo committed by an input method
 * into a ContentInfo for the view's OnReceiveContentListener. A commit returns true only when a
 * listener consumes the content. The ContentInfo carries the content URI, the link URI and the
 * input-method source. Its extras hold the caller's opts plus the InputContentInfo under
 * INPUT_CONTENT_INFO.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardContentTest {
    private static final String INPUT_CONTENT_INFO = "androidx.core.view.extra.INPUT_CONTENT_INFO";
    private static final Uri CONTENT_URI = Uri.parse("content://com.yingli.keyboard/sticker.png");
    private static final Uri LINK_URI = Uri.parse("https://stickers.example/sticker.png");

    private final View view = new View(RuntimeEnvironment.getApplication());
    private final InputContentInfo info = new InputContentInfo(CONTENT_URI, new ClipDescription("sticker", new String[] {"image/png"}), LINK_URI);

    private boolean commit(int flags, Bundle opts) {
        return new ChannelHandler(0, view).onCommitContent(new ContentInfoHolder(info), flags, opts);
    }

    @Test
    public void committedContentReachesTheView() {
        ContentInfo[] received = new ContentInfo[1];
        view.setOnReceiveContentListener(new String[] {"image/*"}, (target, payload) -> {
            received[0] = payload;
            // Returning null tells the view that all of the payload was consumed.
            return null;
        });
        Bundle opts = new Bundle();
        opts.putString("caller", "keyboard");
        // Flags 1 with a listener present is the one case accepted here. The caller entry in opts
        // must come through in the extras.
        assertTrue(commit(1, opts));

        ContentInfo content = received[0];
        assertEquals(CONTENT_URI, content.getClip().getItemAt(0).getUri());
        assertEquals(ContentInfo.SOURCE_INPUT_METHOD, content.getSource());
        assertEquals(LINK_URI, content.getLinkUri());
        assertSame(info, content.getExtras().getParcelable(INPUT_CONTENT_INFO));
        assertEquals("keyboard", content.getExtras().getString("caller"));
        // The InputContentInfo is added to a separate extras bundle, and the caller's opts is left
        // without that key.
        assertFalse(opts.containsKey(INPUT_CONTENT_INFO));
    }

    @Test
    public void contentNobodyTakesIsRefused() {
        // With no listener on the view, the commit is refused.
        assertFalse(commit(0, null));
        // A listener that returns the payload hands it back unconsumed, so even flags 1 gives
        // false.
        view.setOnReceiveContentListener(new String[] {"image/*"}, (target, payload) -> payload);
        assertFalse(commit(1, null));
    }
}
