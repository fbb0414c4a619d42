/*
 * Stores a stream's sample rate and total sample count, both fixed.
 */
package unnamed;

public final class SeekTable {
    public final int sampleRate;
    public final long totalSamples;

    public SeekTable(int sampleRate, long totalSamples) {
        this.sampleRate = sampleRate;
        this.totalSamples = totalSamples;
    }
}
