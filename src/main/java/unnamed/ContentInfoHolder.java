/*
 * Wraps a keyboard's InputContentInfo in a ContentInfoImpl at construction and keeps only that
 * wrapper.
 */
package unnamed;

import android.view.inputmethod.InputContentInfo;

/**
 * The content that a keyboard commits, as ChannelHandler.onCommitContent takes it.
 */
public final class ContentInfoHolder {
    public final ContentInfoImpl impl;

    public ContentInfoHolder(InputContentInfo info) {
        this.impl = new ContentInfoImpl(info);
    }
}
