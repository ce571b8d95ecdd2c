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

public class GunTurret extends BaseGunTurret {

	protected final AimCam aimCam;
	protected float spread = 0;

	/**
	 * Shared by every turret instance, so a shell must take its angles from it before the next
	 * createShell call.
	 */
	static final Vector3 scratch = new Vector3();

	protected SoundControl firingSound;

	/**
	 * Creates a new turret.
	 */
	public GunTurret(GraphicEntity host, String assetPath, Vector3 mountLocation, Vector3 barrelOffset, float barrelHeading, float shellRange,
		int shellPower) {
		super(host, assetPath, mountLocation, barrelOffset, barrelHeading, 0, shellRange, shellPower, 0.02f);
		aimCam = new AimCam(host);
		fireCam.leadFactor = 0.1f;
		aimCam.angle = barrelHeading;
		aimCam.setTarget(sprite, 14f);
		shellSpeed = Limits.GUN_SIGHT_RANGE;
		firingSound = game.getRenderer().createSound(null, DrawableIds.rec_mgun, .6f, 1.2f, 100);
		setScanLimits(0, 0, 85);
		barrelTilt.setSpeed(50);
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
	public int configureMuzzleLight(Entity light) {
		light.getColor().set(3f, 1f, 0f, 1f);
		light.setOpacity(1f);
		return 100;
	}

	@Override
	public Actor createShell(Vector3 from, Vector3 aimAt, float heading, float tilt) {
		scratch.set(tilt,0f,heading);
		Bullet bullet = new Bullet(owner, from, scratch, shellRange, shellSpeed, 0.9f, shellPower);
		bullet.name = "AA gunfire";
		return bullet;
	}

	@Override
	protected void playFireSound(Vector3 position) {
		// no fire sound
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
		Vector3 gunPos = sprite.getPosition();
		Vector3 target = this.target.getMotion();
		range = gunPos.distance(target);

		// lead the target by the shell's flight time, plus some spread
		targetPosition.copyFrom(this.target.getCurrentHeading());
		// Lead distance grows with the target's speed (getCurrentSpeed), with range relative to shell
		// speed, and with spread; 0.212 appears both inside and outside the sum.
		targetPosition.scale((this.target.getCurrentSpeed() *	((range / (this.shellSpeed * 0.212f)) + (spread))) * 0.212f);
		targetPosition.add(target);

		prevRange = gunPos.distance(targetPosition);

		// Elevation from horizontal led distance against height difference, converted to degrees
		// (57.3 per radian) and shifted by -90.
		float wAngle = (float) Math.atan2(prevRange, gunPos.zCoord - targetPosition.zCoord);
		wAngle *= 57.3f;
		wAngle -= 90;
		float jitter = jitter((getTier()/2f));
		wAngle += jitter;

		if (wAngle < minTilt) wAngle = minTilt;
		else if (wAngle > maxTilt) wAngle = maxTilt;

		// Wraps into [0, 360) because Java's % keeps the sign of the dividend.
		wAngle %= 360.0f;
		if (wAngle < 0) {
			wAngle += 360.0f;
		}

		barrelTilt.setTarget(wAngle);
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
		sprite.addSound(firingSound);
	}

	@Override
	protected void onStopFiring() {
		sprite.removeSound(firingSound);
	}

	@Override
	public void showFireEffect() {
		// Aims the camera at the current target's sprite, so target must be non-null when
		// firing.
		fireCam.configure(20, 5f, "AA Gun firing");
		fireCam.aimTarget = target.getSprite();
		fireCam.leadFactor = 0.1f;
		game.getCamSelector().addCandidate(fireCam);
	}

	@Override
	public void showEngageEffect() {
		aimCam.configure(30, 5f, "AA Gun aiming");
		game.getCamSelector().addCandidate(aimCam);
	}
}
