package nl.veltabex.pacf.gun;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.core.actor.SmoothValue;
import nl.veltabex.math.Vector3;

/**
 * Tracks an angle (0 to 360) smoothly moving between differences, accounting steps from 360 to 0.
 * 
 *
 */
public class AngleTracker extends SmoothValue {

	/**
	 * Creates a new smooth value with an initial value.
	 * 
	 * @param h
	 *            the host actor
	 * @param initial
	 *            the initial value it will hold
	 */
	public AngleTracker(GraphicEntity h, float initial) {
		super(h, initial);
	}

	@Override
	public void setTarget(float tgt) {
		// Normalises any input, e.g. -30 becomes 330, since % leaves negative values negative.
		tgt %= 360;
		if (tgt < 0.0f) {
			tgt += 360.0f;
		}
		DebugLog.check((tgt >= 0.0f && tgt <= 360.0f));
		super.setTarget(tgt);
	}

	@Override
	public boolean update() {
		if (isAtTarget()) {
			return false;
		}

		boolean moved = false;
		float btgt = getBlendedTarget();
		// Uses the signed angle difference so the value turns the short way across the 0/360 seam.
		float diff = Vector3.angleDifference(btgt, value);
		float dlta = (float) Math.signum(diff) * speed * game.deltaTime;

		// Snaps to the target when one step would overshoot, so the value never oscillates around
		// it.
		if (Math.abs(diff) <= Math.abs(dlta)) {
			value = btgt;
		} else {
			value += dlta;
			value %= 360.0f;
			if (value < 0.0f) {
				value += 360.0f;
			}
			DebugLog.check(value >= 0.0f && value <= 360.0f);
			moved = true;
		}
		return moved;
	}

	@Override
	public float getBlendedTarget() {
		if (blend == 0.0f) {
			return target;
		}
		// Blends from the target back toward the start angle; blend 0 returns the target
		// unchanged.
		float diff = Vector3.angleDifference(from, target);
		float tgt = target + (diff * blend);
		tgt %= 360.0f;
		if (tgt < 0.0f) {
			tgt += 360.0f;
		}
		DebugLog.check((tgt >= 0.0f && tgt <= 360.0f));
		return tgt;
	}
}
