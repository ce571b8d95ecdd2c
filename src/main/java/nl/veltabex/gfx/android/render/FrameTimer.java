/*
 * Measures the wall-clock gap between calls to tick and turns it into a per-frame delta in
 * seconds, a running elapsed total and a skipped flag; reset and restart make the next tick treat
 * the frame as a first frame.
 */
package nl.veltabex.gfx.android.render;

public class FrameTimer {
    private boolean firstFrame = true;
    private float deltaSeconds;
    private float elapsed;
    private boolean skipped = false;
    private long lastReset = 0, lastTime = 0;
    private long accumulated = 1;
    private static int maxAccumulated = 100;

    protected void tick() {
        long now = System.currentTimeMillis();
        long dt = now - lastReset;

        // A tick is skipped when nothing has elapsed yet, when no earlier tick exists, or once
        // accumulated passes 100; only clearAccumulated or reset lowers accumulated, so after it
        // passes 100 every tick is skipped until one of them runs.
        skipped = elapsed == 0 || lastTime == 0 || accumulated > maxAccumulated;
        long validInterval = (dt <= 0) ? 1 : dt;
        if (skipped) {
            lastReset = now;
        } else {
            accumulated += validInterval;
        }
        if (lastTime==0) lastTime = now;
        dt = now - lastTime;
        // The gap is clamped to 1..250 ms, for example a 400 ms gap gives 250 and a delta of 0.25
        // s, while a zero gap or the first tick after reset or restart gives 1 ms.
        dt = (dt > 0 && !firstFrame) ? dt > 250 ? 250 : dt : 1;

        firstFrame =false;
        deltaSeconds = dt / 1000f;
        elapsed += deltaSeconds;
        lastTime = now;
    }

    public float getDeltaSeconds() {
        return deltaSeconds;
    }

    public void restart() {
        firstFrame = true;
    }

    public boolean isFirstFrame() {
        return firstFrame;
    }

    public float getElapsed() {
        return elapsed;
    }

    public void reset() {
        firstFrame = true;
        elapsed = 0;
        deltaSeconds = 0;
        lastTime = -1;
        lastReset = 0;
        accumulated = 1;
        skipped = false;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public float getAccumulated() {
        return accumulated;
    }

    public void clearAccumulated() {
        accumulated=0;
    }
}
