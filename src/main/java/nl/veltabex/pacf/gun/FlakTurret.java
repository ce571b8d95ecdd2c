/*
 * Specializes GunTurret to fire FlakShell rounds instead of bullets. updateAim sets a random
 * spread, larger against controllable targets, before the inherited aiming computes prevRange.
 * createShell then jitters the yaw and pitch by a quarter of the tier and spreads the burst range
 * around prevRange. configureTiming runs on every GunTurret.update and sets tier-based intervals.
 */
package nl.veltabex.pacf.gun;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets.Limits;
import nl.veltabex.pacf.weapons.FlakShell;
import nl.veltabex.pacf.resources.DrawableIds;

public class FlakTurret extends GunTurret {

	public FlakTurret(GraphicEntity host, String assetPath, Vector3 mountLocation, Vector3 barrelOffset, float barrelHeading, float shellRange,
			int shellPower) {
		super(host, assetPath, mountLocation, barrelOffset, barrelHeading, shellRange, shellPower);
		shellSpeed = Limits.FLAK_SIGHT_RANGE;

		// timings for this gun
		fireTimer.setInterval(500);
		// These intervals are replaced by configureTiming on every update, so the tier-based
		// values take effect.
		aimTimer.setInterval(300);
		barrelTilt.setSpeed(22f);
		firingSound = game.getRenderer().createSound(null, DrawableIds.rec_flak, .75f, 1.0f, 120);
	}

	@Override
	public Actor createShell(Vector3 from, Vector3 aimAt, float heading, float tilt) {
		float randYaw = jitter(getTier() / 4f) + heading;
		float randPitch = jitter(getTier() / 4f) + tilt;
		// Uniform offset in [-8, 8) around prevRange, e.g. 200 gives 192 to 208.
		float randomRange = prevRange - 8f + (16f * (float) Math.random());
		scratch.set(randPitch % 360f, 0, randYaw % 360f);
		return new FlakShell(owner, game, from, scratch, randomRange, shellSpeed);
	}

	@Override
	public void updateAim() {
		// wider spread against controllable targets
		if (target != null && target.isControllable()) {
			spread = 2.5f;
		} else {
			spread = 1.25f;
		}
		// Random fraction of the base, e.g. 2.5 becomes [0, 2.5), feeding the lead distance in
		// super.updateAim.
		spread *= Math.random();
		super.updateAim();
	}

	@Override
	public int getTier() {
		return owner.isOnLocalTeam() ? Limits.FLAK_TIER_ALLIED : Limits.FLAK_TIER_ENEMY;
	}

	@Override
	protected void configureTiming() {
		int pmult = getTier();
		// Tier 2 gives a fire interval of 360 and an aim interval of 150.
		fireTimer.setInterval((pmult * 30) + 300);
		aimTimer.setInterval((pmult * 50) + 50);
	}
}
