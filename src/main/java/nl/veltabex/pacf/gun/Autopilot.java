package nl.veltabex.pacf.gun;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.math.Vector3;

/** steers the ship's heading toward its target through the Rudder */
public class Autopilot extends AngleTracker {

	private final Rudder rudder;

	public Autopilot(GraphicEntity owner, float speed, Rudder rudder) {
		super(owner, speed);
		this.rudder = rudder;
		sprite = owner.getSprite();
	}

	@Override
	public boolean update() {
		boolean changed = false;
		if (!owner.isControllable()) {
			float targetValue = getBlendedTarget();
			float diff = Vector3.angleDifference(targetValue, value);
			// The error is clamped to ±45 degrees so that large turns do not overdrive the rudder.
			if (diff > 45)
				diff = 45;
			else if (diff < -45)
				diff = -45;
			rudder.setTarget(diff);

			// Speed scales with the owner's radius, so larger owners turn faster for the same
			// error.
			float delta = rudder.getValue() * owner.getRadius() * 0.005f * speed * game.deltaTime;
			value = Vector3.normalizeAngle(value + delta);
			sprite.getRotation().zCoord = value;
			diff = Math.abs(diff);
			// Snaps to the target when this step would overshoot or the gap is under 0.05 degrees,
			// then zeroes the rudder.
			if (Math.abs(delta) >= diff || diff < 0.05f) {
				value = targetValue;
				sprite.getRotation().zCoord = value;
				rudder.setTarget(0.f);
			} else {
				DebugLog.setDebugOutput(value >= 0 && value <= 360);
				changed = true;
			}			
		}
		return changed;
	}

	@Override
	public void jumpTo(float value) {
		DebugLog.setVerbose(value >= 0 && value <= 360);
		super.jumpTo(value);
		// A jump resets blending, so no easing toward an old target follows.
		blend = 0;
		sprite.getRotation().zCoord = this.value;
	}
	
	
	
}
