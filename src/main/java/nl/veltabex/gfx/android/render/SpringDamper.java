package nl.veltabex.gfx.android.render;

import nl.veltabex.math.Vector3;
import nl.veltabex.render.ViewControl;

public class SpringDamper implements ViewControl {

    boolean enabled = true;

    float strength = 1f, delta = 0f, speed = 1f;
    public float scaledDistance1, span;
    float maxOffset = 50f, farLimit = 9999999, nearLimit = 999999;
    float minValue = -1, maxValue = -1;

    int kind;

    Vector3 position = null;

    boolean active = true;
    int mode = 0;
    int index = 0;
    int steps = 5;

    SoundManager target = null;

    public SpringDamper(int type, float speedValue, float strengthValue, float maxOffset) {
        this.maxOffset = maxOffset;
        speed = speedValue;
        strength = strengthValue;
        kind = type;
    }

    @Override
    public void setZoom(float zoom) {
        strength = zoom;
    }

    /**
     * Updates run only when the damper is both enabled and zoomed.
     */
    @Override
    public void setFlags(boolean enabled, boolean zoomed) {
        this.enabled = enabled;
        active = enabled && zoomed;
    }

    @Override
    public void setTilt(float zoom) {
        speed = zoom;
    }

    /**
     * delta = (farLimit - nearLimit) / dt * 0.0125. Negative values are halved, then clamped to
     * [-0.25, 0.25]. With the default limits, span is 9000000, which gives 0.25 at any positive
     * dt.
     */
    public void update(float dt) {
        if (active) {
            span = farLimit - nearLimit;
            scaledDistance1 = span / dt;
            delta = scaledDistance1 * 0.0125f;
            if (delta < 0.0f) delta *= 0.5f;
            if (delta > 0.25f) delta = 0.25f;
            if (delta < -0.25f) delta = -0.25f;
        }
    }
}
