/*
 * Holds one sound's volume, rate, kind and maximum distance. Once per update it turns the change
 * between previousDistance and distance into a clamped doppler value. update reads both distances
 * but changes neither.
 */
package nl.veltabex.gfx.android.render;

import nl.veltabex.math.Vector3;
import nl.veltabex.render.SoundControl;

public class SoundSource implements SoundControl {

    boolean distanceFade = true;

    float rate = 1f, doppler = 0f, volume = 1f;
    public float approachSpeed, distanceChange;
    float maxDistance = 50f, previousDistance = 9999999, distance = 999999;
    float minValue = -1, maxValue = -1;

    int kind;

    Vector3 position = null;

    boolean active = true;
    int mode = 0;
    int index = 0;
    int steps = 5;

    SoundManager target = null;

    public SoundSource(int kind, float volumeValue, float rateValue, float maxDistance) {
        this.maxDistance = maxDistance;
        volume = volumeValue;
        rate = rateValue;
        this.kind = kind;
    }

    @Override
    public void setRate(float rate) {
        this.rate = rate;
    }

    /**
     * Doppler updates run only when both flags are set.
     */
    @Override
    public void setFlags(boolean distanceFade, boolean useDoppler) {
        this.distanceFade = distanceFade;
        active = distanceFade && useDoppler;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }

    /**
     * doppler = (previousDistance - distance) / dt * 0.0125. Negative values are halved, then clamped to
     * [-0.25, 0.25]. With the default limits, distanceChange is 9000000, which gives 0.25 at any positive
     * dt.
     */
    public void update(float dt) {
        if (active) {
            distanceChange = previousDistance - distance;
            // Example: previousDistance 10, distance 8 and dt 0.5 give a change of 2, a speed of 4
            // and a doppler of 0.05. Moving away by 2 instead gives -0.05, which is halved to
            // -0.025.
            approachSpeed = distanceChange / dt;
            doppler = approachSpeed * 0.0125f;
            if (doppler < 0.0f) doppler *= 0.5f;
            // A dt of 0 with a changed distance gives an infinite speed, which these clamps turn
            // into 0.25 or -0.25.
            if (doppler > 0.25f) doppler = 0.25f;
            if (doppler < -0.25f) doppler = -0.25f;
        }
    }
}
