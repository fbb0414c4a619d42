/*
 * Lets the renderer decide, from how early a frame is, whether that frame is ignored.
 */
package unnamed;

/**
 * The video renderer that {@link VideoFrameReleaseHelper} decides for; it hands itself in.
 */
public interface FrameRenderer {
    boolean shouldIgnoreFrame(long earlyUs, long positionUs, boolean isFirstFrameOutput, boolean treatDropAsSkip);
}
