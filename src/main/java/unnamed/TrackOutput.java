package unnamed;

/**
 * Takes the samples of one extracted track; handed in by whoever reads that track.
 */
public interface TrackOutput {
    /** Takes the next length bytes of data as the current sample's contents. */
    void sampleData(ByteReader data, int length);

    /** Ends the current sample: its time, flags (MediaCodec.BUFFER_FLAG_KEY_FRAME marks a key frame), size, and offset from the end of the data. */
    void sampleMetadata(long timeUs, int flags, int size, int offset);
}
