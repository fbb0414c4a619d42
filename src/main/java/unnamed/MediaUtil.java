/*
 * Time constants and clamping helpers for media code.
 */
package unnamed;

public final class MediaUtil {
    public static final long TIME_UNSET = -9223372036854775807L;

    private MediaUtil() {
    }

    public static long constrainValue(long value, long min, long max) {
        // constrainValue(15, 0, 10) gives 10. When min is above max, the result is min.
        return Math.max(min, Math.min(value, max));
    }

    /** Milliseconds to microseconds; TIME_UNSET stays as it is. */
    public static long msToUs(long ms) {
        return ms == TIME_UNSET ? ms : ms * 1000L;
    }
}
