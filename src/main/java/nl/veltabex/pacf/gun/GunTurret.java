package nl.veltabex.pacf.gun;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.core.camera.AimCam;
import nl.veltabex.gfx.scene.Entity;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets.Limits;
import nl.veltabex.pacf.resources.DrawableIds;
import nl.veltabex.pacf.weapons.Bullet;
import nl.veltabex.render.SoundControl;

public class GunTurret extends GunTurret2 {

	protected final AimCam aimOrder;
	protected float spread = 0;

	/**
	 * Shared by every turret instance, so a shell must take its angles from it before the next
	 * createShell call.
	 */
	static final Vector3 scratch = new Vector3();

	protected SoundControl recording;

	/**
	 * Creates a new turret.
	 */
	public GunTurret(GraphicEntity host, String name, Vector3 min, Vector3 max, float arc, float h,
		int mpw) {
		super(host, name, min, max, arc, 0, h, mpw, 0.02f);
		aimOrder = new AimCam(host);
		soundEffect.leadFactor = 0.1f;
		aimOrder.angle = arc;
		aimOrder.setTarget(sprite, 14f);
		sightRange = Limits.GUN_SIGHT_RANGE;
		recording = game.getRenderer().createSound(null, DrawableIds.rec_mgun, .6f, 1.2f, 100);
		setScanLimits(0, 0, 85);
		traverse.setSpeed(50);
		turnSpeed = 1.3f;
		sprite.setLodRange(200.0f);
		barrelNode.setLodRange(200.0f);
		sprite.setEnabled(false);
	}

	/** @return a random value between -range and +range */
	protected float jitter(float range) {
		// Uniform in [-range, range); a range of 0 always gives 0.
		return -range + (float) Math.random() * (2.0f * range);
	}

	@Override
	public int configureShellModel(Entity shell) {
		shell.getColor().set(3f, 1f, 0f, 1f);
		shell.setOpacity(1f);
		return 100;
	}

	@Override
	public Actor createShell(Vector3 min, Vector3 target, float heading, float tilt) {
		scratch.set(tilt,0f,heading);
		Bullet bullet = new Bullet(owner, min, scratch, shellRange, sightRange, 0.9f, shellSpeed);
		bullet.name = "AA gunfire";
		return bullet;
	}

	@Override
	protected void spawnMuzzleFlash(Vector3 min) {
		// no muzzle flash
	}

	@Override
	public boolean update() {
		// Runs before the enable check, so timings are refreshed even when AA guns are disabled.
		configureTiming();

		// Short-circuits: when AA guns are disabled super.update is never called and the turret
		// does no work.
		return Limits.AA_GUNS_ENABLED && super.update();
	}

	@Override
	public void updateAim() {
		Vector3 min = sprite.getPosition();
		Vector3 target = this.target.getMotion();
		range = min.distance(target);

		// lead the target by the shell's flight time, plus some spread
		targetPosition.copyFrom(this.target.getCurrentHeading());
		// Lead distance grows with target radius, with range relative to sight range, and with
		// spread; 0.212 appears both inside and outside the sum.
		targetPosition.scale((this.target.getRadius() *	((range / (this.sightRange * 0.212f)) + (spread))) * 0.212f);
		targetPosition.add(target);

		prevRange = min.distance(targetPosition);

		// Elevation from horizontal led distance against height difference, converted to degrees
		// (57.3 per radian) and shifted by -90.
		float wAngle = (float) Math.atan2(prevRange, min.zCoord - targetPosition.zCoord);
		wAngle *= 57.3f;
		wAngle -= 90;
		float jitter = jitter((getTier()/2f));
		wAngle += jitter;

		// The lower bound is minTilt but the upper bound is maxRange.
		if (wAngle < minTilt) wAngle = minTilt;
		else if (wAngle > maxRange) wAngle = maxRange;

		// Wraps into [0, 360) because Java's % keeps the sign of the dividend.
		wAngle %= 360.0f;
		if (wAngle < 0) {
			wAngle += 360.0f;
		}

		traverse.setTarget(wAngle);
	}

	/** @return the tier to use */
	public int getTier() {
		return owner.isOnLocalTeam() ? Limits.GUN_TIER_ALLIED : Limits.GUN_TIER_ENEMY;
	}

	/** Override to configure timings */
	protected void configureTiming() {
		int pmult = getTier();
		fireTimer.setInterval((pmult * 25) + 200);
		aimTimer.setInterval((pmult * 25) + 200);
	}

	@Override
	protected void onStartFiring() {
		sprite.addSound(recording);
	}

	@Override
	protected void onStopFiring() {
		sprite.removeSound(recording);
	}

	@Override
	public void showFireEffect() {
		// Sets the sound source to the current target's sprite, so target must be non-null when
		// firing.
		soundEffect.configure(20, 5f, "AA Gun firing");
		soundEffect.aimTarget = target.getSprite();
		soundEffect.leadFactor = 0.1f;
		game.getStateResolver().addCandidate(soundEffect);
	}

	@Override
	public void showEngageEffect() {
		aimOrder.configure(30, 5f, "AA Gun aiming");
		game.getStateResolver().addCandidate(aimOrder);
	}
}
