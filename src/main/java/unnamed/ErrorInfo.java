/*
 * An empty type kept as the last playback error in StatsAccumulator.
 */
package unnamed;

public final class ErrorInfo {
}
