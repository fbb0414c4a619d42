/*
 * Decides, frame by frame, whether a video frame is released at once, scheduled for release,
 * dropped, skipped, ignored or held back, and keeps release times steady. computeFrameAction does
 * the core work. On each new presentation time it updates the FrameTimingAdjuster's frame-rate
 * estimator and measures how early the frame is against position and wall clock. It then
 * extrapolates and vsync-snaps a release time before asking the FrameRenderer whether to ignore
 * the frame. The other methods set the state it reads: enable starts the clock and vsync sampling,
 * setMode, setSurface and setJoiningEnabled shape the first-frame and hold rules, and
 * isHoldingFrame reports whether a hold is still active.
 */
package unnamed;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.Choreographer;
import android.view.Surface;

import com.google.common.base.Preconditions;

/**
 * 负责决定 {@link FrameRenderer} 何时释放、丢弃或跳过视频帧。
 */
public final class VideoFrameReleaseHelper {

	/**
	 * Sentinel for unset times, equal to Long.MIN_VALUE + 1; anchor, last input and hold times
	 * start with it.
	 */
	private static final long TIME_UNSET = -9223372036854775807L;

	/** 与外推的释放时间相差超过此值时重置调整。*/
	private static final long MAX_ALLOWED_REFRESH_OFFSET_NS = 20 * 1000000L; // 20ms

	public final FrameTimingAdjuster helper;
	public final FrameRenderer renderer;
	public final long timeoutMs;

	/**
	 * A deadline in SystemClock.elapsedRealtime milliseconds until which frames are held, or
	 * TIME_UNSET when no hold is active.
	 */
	public long holdUntilMs;

	public boolean joiningEnabled;
	public boolean started;
	/**
	 * The first position seen after starting; frames at this position never reach the
	 * scheduled-release path.
	 */
	public long anchorTimeUs;
	public long lastInputTimeUs;
	public long startTimeUs;
	public float playbackSpeed;
	public boolean hasSurface;
	public boolean releaseDeferred;
	public TimeSource clock;

	/**
	 * First-frame state read by computeFrameAction: 0 releases once started, 1 releases at once, 2
	 * releases when the position reaches framesOutput, and 3 releases only after the start
	 * conditions checked there.
	 */
	public int mode;

	public VideoFrameReleaseHelper(Context context, FrameRenderer renderer, long timeoutMs) {
		this.renderer = renderer;
		this.timeoutMs = timeoutMs;

		helper = new FrameTimingAdjuster(context);
		mode = 0;
		anchorTimeUs = TIME_UNSET;
		lastInputTimeUs = TIME_UNSET;
		holdUntilMs = TIME_UNSET;
		playbackSpeed = 1f;
		clock = TimeSource.DEFAULT;
	}

	/**
	 * 设置是否处于加入状态；超时大于 0 时保持帧直到超时。
	 */
	public final void setJoiningEnabled(boolean joiningEnabled) {
		this.joiningEnabled = joiningEnabled;
		// The hold deadline is now plus timeoutMs; a zero or negative timeout clears it.
		holdUntilMs = timeoutMs > 0 ? (SystemClock.elapsedRealtime() + timeoutMs) : TIME_UNSET;
	}

	/**
	 * 启用辅助，并在可用时开始 vsync 采样
	 */
	public final void enable() {
		started = true;
		// Feeds the mode 3 check that more than 100 ms have passed since enable.
		startTimeUs = MediaUtil.msToUs(SystemClock.elapsedRealtime());
		helper.started = true;
		helper.resetAdjustment();
		DisplayManager displayManager = (DisplayManager) helper.context.getSystemService(Context.DISPLAY_SERVICE);
		VsyncSampler vsyncSampler = null;
		// The labeled block lets a Choreographer failure leave vsyncSampler null and jump to the
		// shared assignment; a missing display service also leaves it null.
		sampler:
		{
			if (displayManager != null) {
				Choreographer choreographer;
				try {
					choreographer = Choreographer.getInstance();
				} catch (RuntimeException e) {
					Log.w("VideoFrameReleaseHelper", "Vsync sampling disabled due to platform error", e);
					break sampler;
				}
				// API 33 and later get their own sampler class; earlier releases use the legacy
				// one.
				vsyncSampler = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
						? new VsyncSamplerApi33(choreographer, displayManager)
						: new VsyncSamplerLegacy(choreographer, displayManager);
			}
		}
		helper.vsyncSampler = vsyncSampler;
		if (vsyncSampler != null) {
			vsyncSampler.start();
		}
		helper.applyPlaybackFrameRate(false);
	}

	/**
	 * 根据传入的值更新首帧状态
	 * @param mode
	 */
	public final void setMode(int mode) {
		// Maps the incoming code to a state: 0 gives 1, 1 gives 0, and 2 lowers mode to at most 2.
		// Any other code goes to Failure.unexpected and returns without resetting the adjustment.
		switch (mode) {
			case 0:
				this.mode = 1;
				break;
			case 1:
				this.mode = 0;
				break;
			case 2:
				this.mode = Math.min(this.mode, 2);
				break;
			default:
				Failure.unexpected();
				return;
		}
		helper.resetAdjustment();
	}

	/**
	 * 设置帧率并重置帧率估计
	 * @param frameRate
	 */
	public final void reset(float frameRate) {
		// Stores the format frame rate and clears both interval matchers and the estimator fields,
		// so estimation restarts from the next frame.
		helper.formatFrameRate = frameRate;
		FrameRateEstimator estimator = helper.frameRateEstimator;
		estimator.currentMatcher.reset();
		estimator.candidateMatcher.reset();
		estimator.candidateActive = false;
		estimator.lastFramePresentationTimeNs = TIME_UNSET;
		estimator.framesWithoutSyncCount = 0;
		helper.refreshFrameRate();
	}

	/**
	 * 设置输出表面
	 * @param surface
	 */
	public final void setSurface(Surface surface) {
		// releaseDeferred clears on every call. The frame-rate hint moves only when the surface
		// actually changes, and mode drops to at most 1, so modes 2 and 3 become 1.
		hasSurface = surface != null;
		releaseDeferred = false;
		if (helper.surface != surface) {
			helper.clearSurfaceFrameRate();
			helper.surface = surface;
			helper.applyPlaybackFrameRate(true);
		}
		mode = Math.min(mode, 1);
	}

	/**
	 * 设置播放速度
	 * @param playbackSpeed 必须大于 0
	 */
	public final void setPlaybackSpeed(float playbackSpeed) {
		// Speed must be positive because earlyUs divides by it; an unchanged speed skips the
		// frame-rate update.
		Preconditions.checkArgument(playbackSpeed > 0);
		if (playbackSpeed == this.playbackSpeed) {
			return;
		}
		this.playbackSpeed = playbackSpeed;
		helper.playbackSpeed = playbackSpeed;
		helper.applyPlaybackFrameRate(false);
	}

	/**
	 * 计算当前帧应执行的释放动作（0 到 5），并把提前量与释放时间写入 {@code frameTime}。
	 */
	public final int computeFrameAction(
			long presentationTimeUs,
			long positionUs,
			long elapsedSinceStartUs,
			long framesOutput,
			boolean isLastFrame,
			boolean isFirstFrameOutput,
			FrameReleaseInfo frameTime
	) {
		// Both outputs start unset, so an early return leaves releaseTimeNs unset.
		frameTime.earlyUs = TIME_UNSET;
		frameTime.releaseTimeNs = TIME_UNSET;

		if (started && anchorTimeUs == TIME_UNSET) {
			anchorTimeUs = positionUs;
		}
		// Estimator work runs once per distinct presentation time, so repeated calls for the same
		// frame only recompute timing.
		if (lastInputTimeUs != presentationTimeUs) {
			// 进入新的一帧：提交上一帧的调整并更新帧率估计
			if (helper.pendingLastAdjustedFrameIndex != -1L) {
				helper.lastAdjustedFrameIndex = helper.pendingLastAdjustedFrameIndex;
				helper.lastAdjustedReleaseTimeNs = helper.pendingLastAdjustedReleaseTimeNs;
				helper.lastAdjustedPresentationTimeUs = helper.pendingLastAdjustedPresentationTimeUs;
				helper.previousVsyncAdjustNs = helper.vsyncAdjustNs;
			}
			helper.frameIndex += 1L;
			FrameRateEstimator estimator = helper.frameRateEstimator;
			long presentationTimeNs = presentationTimeUs * 1000L;
			estimator.currentMatcher.onNextFrame(presentationTimeNs);
			// If the current matcher stays synced, any candidate is dropped. Otherwise a candidate
			// matcher is seeded with the previous frame, or reseeded when its last frame was an
			// outlier, and then fed this frame.
			if (estimator.currentMatcher.isSynced()) {
				estimator.candidateActive = false;
			} else if (estimator.lastFramePresentationTimeNs != TIME_UNSET) {
				if (estimator.candidateActive) {
					FrameIntervalMatcher candidate = estimator.candidateMatcher;
					long frameCount = candidate.frameCount;
					// 候选匹配器的最后一帧是否为异常帧
					boolean lastFrameOutlier = frameCount != 0L
							&& candidate.recentFrameOutliers[(int) ((frameCount - 1L) % 15L)];
					if (lastFrameOutlier) {
						estimator.candidateMatcher.reset();
						estimator.candidateMatcher.onNextFrame(estimator.lastFramePresentationTimeNs);
					}
				} else {
					estimator.candidateMatcher.reset();
					estimator.candidateMatcher.onNextFrame(estimator.lastFramePresentationTimeNs);
				}
				estimator.candidateActive = true;
				estimator.candidateMatcher.onNextFrame(presentationTimeNs);
			}
			// A candidate that syncs replaces the current matcher. The two objects are swapped, so
			// the old current one becomes the spare candidate.
			if (estimator.candidateActive && estimator.candidateMatcher.isSynced()) {
				FrameIntervalMatcher previousMatcher = estimator.currentMatcher;
				estimator.currentMatcher = estimator.candidateMatcher;
				estimator.candidateMatcher = previousMatcher;
				estimator.candidateActive = false;
			}
			estimator.lastFramePresentationTimeNs = presentationTimeNs;
			// Counts consecutive frames without sync and resets to 0 once the current matcher
			// syncs.
			estimator.framesWithoutSyncCount = estimator.currentMatcher.isSynced() ? 0 : estimator.framesWithoutSyncCount + 1;
			helper.refreshFrameRate();
			lastInputTimeUs = presentationTimeUs;
		}
		// earlyUs is the media-time gap scaled by speed, minus the wall time since
		// elapsedSinceStartUs when started. For example, 40 000 µs ahead at speed 2 gives 20 000
		// µs, and 5 000 µs elapsed leaves 15 000.
		long earlyUs = (long) ((presentationTimeUs - positionUs) / (double) playbackSpeed);
		if (started) {
			long elapsedRealtimeNowUs = MediaUtil.msToUs(SystemClock.elapsedRealtime());
			earlyUs -= elapsedRealtimeNowUs - elapsedSinceStartUs;
		}
		frameTime.earlyUs = earlyUs;

		// A last frame that is not the first output returns 3 at once.
		if (isLastFrame && !isFirstFrameOutput) {
			return 3;
		}
		// Without a surface, a frame is ignored (4) if the renderer says so, gets 3 when started
		// and less than 30 ms early, and is otherwise deferred with 5.
		if (!hasSurface) {
			if (renderer.shouldIgnoreFrame(earlyUs, positionUs, isFirstFrameOutput, true)) {
				return 4;
			}
			if (started && frameTime.earlyUs < 30000L) {
				return 3;
			}
			releaseDeferred = true;
			return 5;
		}

		// 是否应立即释放首帧
		boolean releaseFirstFrame;
		// A hold deadline that is set while joining is off blocks the immediate first-frame
		// release.
		if (holdUntilMs == TIME_UNSET || joiningEnabled) {
			switch (mode) {
				case 0:
					releaseFirstFrame = started;
					break;
				case 1:
					releaseFirstFrame = true;
					break;
				case 2:
					releaseFirstFrame = positionUs >= framesOutput;
					break;
				case 3:
					long sinceStartUs = MediaUtil.msToUs(SystemClock.elapsedRealtime()) - startTimeUs;
					// Mode 3 needs playback started, the position moved off the anchor, the frame
					// more than 30 ms late and more than 100 ms since enable.
					releaseFirstFrame = started
							&& anchorTimeUs != TIME_UNSET
							&& anchorTimeUs != positionUs
							&& earlyUs < -30000L
							&& sinceStartUs > 100000L;
					break;
				default:
					Failure.unexpected();
					return 0;
			}
		} else {
			releaseFirstFrame = false;
		}
		if (releaseFirstFrame) {
			return 0;
		}

		// Scheduled release needs playback started and the position moved off the anchor;
		// otherwise the result is 5.
		if (started && positionUs != anchorTimeUs) {
			long nowNs = System.nanoTime();
			long releaseTimeNs = frameTime.earlyUs * 1000L + nowNs;

			// 按帧序外推释放时间，偏差过大时重置
			if (helper.lastAdjustedFrameIndex != -1L) {
				float elapsedNs;
				if (helper.frameRateEstimator.currentMatcher.isSynced()) {
					FrameRateEstimator estimator = helper.frameRateEstimator;
					long frameDurationNs;
					if (estimator.currentMatcher.isSynced()) {
						FrameIntervalMatcher matcher = estimator.currentMatcher;
						long matchingFrameCount = matcher.matchingFrameCount;
						frameDurationNs = matchingFrameCount == 0L ? 0L : matcher.matchingFrameDurationSumNs / matchingFrameCount;
					} else {
						frameDurationNs = TIME_UNSET;
					}
					// With a synced matcher, elapsed time is the frames since the last adjusted
					// frame times the average matched duration. For example, 3 frames at 33 000
					// 000 ns give 99 000 000 ns; otherwise the presentation-time gap in
					// nanoseconds is used.
					elapsedNs = (helper.frameIndex - helper.lastAdjustedFrameIndex) * frameDurationNs;
				} else {
					elapsedNs = (presentationTimeUs - helper.lastAdjustedPresentationTimeUs) * 1000L;
				}
				long extrapolatedNs = (long) (elapsedNs / helper.playbackSpeed);
				long candidateReleaseTimeNs = helper.lastAdjustedReleaseTimeNs + extrapolatedNs;
				// The extrapolated time replaces the raw one when the two are within 20 ms; a
				// larger gap resets the adjustment and keeps the raw time.
				if (Math.abs(releaseTimeNs - candidateReleaseTimeNs) <= MAX_ALLOWED_REFRESH_OFFSET_NS) {
					releaseTimeNs = candidateReleaseTimeNs;
				} else {
					helper.resetAdjustment();
				}
			}
			// Stored as pending and committed when the next distinct presentation time arrives.
			helper.pendingLastAdjustedFrameIndex = helper.frameIndex;
			helper.pendingLastAdjustedReleaseTimeNs = releaseTimeNs;
			helper.pendingLastAdjustedPresentationTimeUs = presentationTimeUs;

			// 对齐到最近的 vsync
			VsyncSampler vsyncSampler = helper.vsyncSampler;
			if (vsyncSampler != null) {
				long sampledVsyncTimeNs = vsyncSampler.sampledVsyncTimeNs;
				long vsyncDurationNs = vsyncSampler.vsyncDurationNs;
				if (sampledVsyncTimeNs != TIME_UNSET && vsyncDurationNs != TIME_UNSET) {
					// Brackets releaseTimeNs between the sampled vsync grid points around it. For
					// example, a sample at 0, a 16 ms period and a release at 40 ms give 32 ms
					// before and 48 ms after.
					long snappedAfterNs = (releaseTimeNs - sampledVsyncTimeNs) / vsyncDurationNs * vsyncDurationNs + sampledVsyncTimeNs;
					long snappedBeforeNs;
					if (releaseTimeNs <= snappedAfterNs) {
						snappedBeforeNs = snappedAfterNs - vsyncDurationNs;
					} else {
						snappedBeforeNs = snappedAfterNs;
						snappedAfterNs += vsyncDurationNs;
					}
					long afterDiffNs = snappedAfterNs - releaseTimeNs;
					long beforeDiffNs = releaseTimeNs - snappedBeforeNs;
					// diffNs is small when the release sits near the midpoint between vsyncs.
					// Under a quarter period it reuses the previous bias or picks a quarter-period
					// bias toward the nearer vsync. Between a quarter and a half period the bias
					// is 0, and at half or more the previous bias is kept.
					long diffNs = Math.abs(afterDiffNs - beforeDiffNs);
					if (diffNs < vsyncDurationNs / 2L) {
						long quarterVsyncNs = vsyncDurationNs / 4L;
						if (diffNs < quarterVsyncNs) {
							long previousAdjustNs = helper.previousVsyncAdjustNs;
							if (previousAdjustNs != 0L) {
								helper.vsyncAdjustNs = previousAdjustNs;
							} else {
								helper.vsyncAdjustNs = afterDiffNs < beforeDiffNs ? -quarterVsyncNs : quarterVsyncNs;
							}
						} else {
							helper.vsyncAdjustNs = 0L;
						}
					} else {
						helper.vsyncAdjustNs = helper.previousVsyncAdjustNs;
					}
					// Picks the biased nearer vsync and releases 80% of a period before it; for
					// example, 48 ms with a 16 ms period gives 35.2 ms.
					releaseTimeNs = (afterDiffNs + helper.vsyncAdjustNs >= beforeDiffNs ? snappedBeforeNs : snappedAfterNs)
							- vsyncDurationNs * 80L / 100L;
				}
			}
			frameTime.releaseTimeNs = releaseTimeNs;
			// earlyUs is recomputed from the snapped release time, so the checks below use the
			// adjusted value.
			long adjustedEarlyUs = frameTime.earlyUs = (releaseTimeNs - nowNs) / 1000L;

			// While a hold deadline is set and joining is off, late frames are skipped (3) instead
			// of dropped (2).
			boolean treatDropAsSkip = holdUntilMs != TIME_UNSET && !joiningEnabled;
			if (renderer.shouldIgnoreFrame(adjustedEarlyUs, positionUs, isFirstFrameOutput, treatDropAsSkip)) {
				return 4;
			}
			// A frame more than 30 ms late that is not the first output is dropped or skipped; one
			// at most 50 ms early gets 1, and anything earlier falls through to 5.
			if (adjustedEarlyUs < -30000L && !isFirstFrameOutput) {
				if (treatDropAsSkip) {
					return 3;
				}
				return 2;
			}
			if (adjustedEarlyUs <= 50000L) {
				return 1;
			}
		}
		return 5;
	}

	/**
	 * 是否仍在保持当前帧。
	 * @param releasePending
	 * @return 仍在保持时为 true
	 */
	public final boolean isHoldingFrame(boolean releasePending) {
		// With a release pending, mode 3 or a deferred release without a surface clears the
		// deadline and still reports holding.
		if (releasePending) {
			if (mode == 3 || (!hasSurface && releaseDeferred)) {
				holdUntilMs = TIME_UNSET;
				return true;
			}
		}
		if (holdUntilMs == TIME_UNSET) {
			return false;
		} else if (SystemClock.elapsedRealtime() < holdUntilMs) {
			return true;
		}
		// An expired deadline is cleared, so later calls return false at once.
		holdUntilMs = TIME_UNSET;
		return false;
	}
}
