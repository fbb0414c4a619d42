/*
 * Writes encoded cue samples to one track output, each as one whole key-frame sample.
 */
package unnamed;

import android.media.MediaCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every encoded cue sample and writes those that are output to its track.
 */
public final class CueSink {
    public final List<EncodedSample> samples = new ArrayList<>();
    public long outputStartTimeUs = MediaUtil.TIME_UNSET;
    public final TrackOutput trackOutput;

    public CueSink(TrackOutput trackOutput) {
        this.trackOutput = trackOutput;
    }

    public final void output(EncodedSample sample) {
        int size = sample.data.length;
        // A fresh reader per sample starts at position 0, so the whole data array is handed over.
        trackOutput.sampleData(new ByteReader(sample.data), size);
        trackOutput.sampleMetadata(sample.timeUs, MediaCodec.BUFFER_FLAG_KEY_FRAME, size, 0);
    }
}
