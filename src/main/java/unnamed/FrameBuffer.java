/*
 * Holds a ByteBuffer with its byte size and a microsecond timestamp, each set once.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class FrameBuffer {
    public final ByteBuffer buffer;
    public final int size;
    public final long timestampUs;

    public FrameBuffer(long timestampUs, ByteBuffer buffer, int size) {
        this.buffer = buffer;
        this.size = size;
        this.timestampUs = timestampUs;
    }
}
