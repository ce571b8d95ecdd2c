package nl.veltabex.pacf.gun;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.math.Vector3;

/** controls turret angle using ElevationMount data */
public class RateLimitedGunMount extends AngleTracker {

	private final ElevationMount elevation;

	public RateLimitedGunMount(GraphicEntity owner, float speed, ElevationMount elevation) {
		super(owner, speed);
		this.elevation = elevation;
		sprite = owner.getSprite();
	}

	@Override
	public boolean update() {
		boolean changed = false;
		if (!owner.isControllable()) {
			float targetValue = getBlendedTarget();
			float diff = Vector3.angleDifference(targetValue, value);
			// The error is clamped to ±45 degrees so that large turns do not overdrive the mount.
			if (diff > 45)
				diff = 45;
			else if (diff < -45)
				diff = -45;
			elevation.setTarget(diff);

			// Speed scales with the owner's speed, so faster owners turn faster for the same
			// error.
			float delta = elevation.getValue() * owner.getCurrentSpeed() * 0.005f * speed * game.deltaTime;
			value = Vector3.normalizeAngle(value + delta);
			sprite.getRotation().zCoord = value;
			diff = Math.abs(diff);
			// Snaps to the target when this step would overshoot or the gap is under 0.05 degrees,
			// then zeroes the mount.
			if (Math.abs(delta) >= diff || diff < 0.05f) {
				value = targetValue;
				sprite.getRotation().zCoord = value;
				elevation.setTarget(0.f);
			} else {
				DebugLog.check(value >= 0 && value <= 360);
				changed = true;
			}			
		}
		return changed;
	}

	@Override
	public void jumpTo(float value) {
		DebugLog.haltUnless(value >= 0 && value <= 360);
		super.jumpTo(value);
		// A jump resets blending, so no easing toward an old target follows.
		blend = 0;
		sprite.getRotation().zCoord = this.value;
	}
	
	
	
}
