package com.velnovel.tacztools.client.tacz;

/**
 * Client-side TaCZ animation speed controller.
 *
 * <p>This class keeps a public multiplier that can be applied to a frame delta before it is
 * added to animation timers, making animations run faster or slower.
 *
 * <p>The multiplier is generic: it scales <em>every</em> animation uniformly.
 */
public final class TaczAnimationSpeed {

    private static final float MIN_SPEED = 0.1F;
    private static final float STEP = 0.1F;

    /** Current speed multiplier. 1.0 == stock TaCZ speed. */
    private static float multiplier = 1.0F;
    /** When true, elapsed time is ignored entirely so animations hold their current frame. */
    private static boolean paused = false;

    /**
     * One 60 fps frame: 1,000,000,000 / 60 rounds to 16,666,667 ns.
     */
    private static final long SCRUB_FRAME_NS = Math.round(1_000_000_000D / 60D);
    private static long scrubPositionNs = 0L;

    private TaczAnimationSpeed() {}

    /**
     * Scale the raw frame delta (ns) before it is fed into animation timers.
     */
    public static long scaleDelta(long deltaNs) {
        if (paused) return 0L;
        // At 2.0, a 10,000,000 ns frame becomes 20,000,000 ns. While paused, time does not advance
        // at all.
        return Math.round(deltaNs * (double) multiplier);
    }

    public static float increase() {
        multiplier += STEP;
        // Rounds to one decimal so repeated steps land on 1.1, 1.2 and so on. There is no upper
        // limit.
        multiplier = Math.round(multiplier * 10.0F) / 10.0F; // tame float drift
        return multiplier;
    }

    public static float decrease() {
        multiplier -= STEP;
        multiplier = Math.round(multiplier * 10.0F) / 10.0F;
        // Floor of 0.1 keeps the multiplier above zero. For example, 0.1 minus 0.1 gives 0.0,
        // which is raised back to 0.1.
        if (multiplier < MIN_SPEED) multiplier = MIN_SPEED;
        return multiplier;
    }

    public static boolean togglePause() {
        paused = !paused;
        return paused;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static float getMultiplier() {
        return multiplier;
    }

    public static float reset() {
        multiplier = 1.0F;
        // The scrub position is not reset here.
        paused = false;
        return multiplier;
    }

    /**
     * Advances the deterministic scrub clock by whole frames.
     *
     * <p>Unlike the gameplay multiplier this always moves animations while paused, giving
     * frame-by-frame control.
     */
    public static void scrubFrames(int frames) {
        // Scrubbing forces pause, so only scrub steps move time. A negative frame count steps
        // backwards.
        paused = true;
        scrubPositionNs += SCRUB_FRAME_NS * frames;
    }

    public static long getScrubPositionNs() {
        return scrubPositionNs;
    }

    public static double getScrubFrameMilliseconds() {
        return SCRUB_FRAME_NS / 1_000_000D;
    }
}
