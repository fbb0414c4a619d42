/*
 * Reads big-endian unsigned values and byte runs from an array. It advances a public position that
 * callers may also set directly to jump or rewind.
 */
package unnamed;

/**
 * A byte array read from a position that moves forward.
 */
public final class ByteReader {
    public final byte[] data;
    public int position;

    public ByteReader(byte[] data) {
        this.data = data;
    }

    public final int bytesLeft() {
        return data.length - position;
    }

    public final void skipBytes(int count) {
        position += count;
    }

    public final int readUnsignedByte() {
        // The & 0xFF turns a signed byte such as -1 into 255. Bounds are not checked, so reading
        // past the end throws ArrayIndexOutOfBoundsException.
        return data[position++] & 0xFF;
    }

    public final int readUnsignedShort() {
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public final int readInt() {
        // Bytes 12 34 56 78 give 0x12345678. A top byte of 0x80 or more comes out negative.
        return (readUnsignedShort() << 16) | readUnsignedShort();
    }

    public final void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }
}
