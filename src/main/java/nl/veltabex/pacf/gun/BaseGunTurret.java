package nl.veltabex.pacf.gun;

import java.util.ArrayList;

import nl.veltabex.app.cache.EffectTimer;
import nl.veltabex.resources.effects.EffectsManager;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.Behavior;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.core.actor.SmoothValue;
import nl.veltabex.core.camera.TargettingCam;
import nl.veltabex.core.util.AimState;
import nl.veltabex.core.util.Targetable;
import nl.veltabex.core.util.Timer;
import nl.veltabex.gfx.scene.DepthMode;
import nl.veltabex.gfx.scene.Entity;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.boatai.aim.TargetingSolver;
import nl.veltabex.pacf.weapons.Shell;
import nl.veltabex.pacf.resources.DrawableIds;

/**
 * Behavior that turns a gun turret toward its target, elevates the barrel and spawns shells; it
 * moves IDLE to AIMING to FIRING and back through RETURNING.
 */
public class BaseGunTurret extends Behavior {
    /**
     * Shots a busy gun must fire at its current target before engage may switch it to another.
     */
    private static int minShots = 2;
    /**
     * Shared scratch vectors, reused by every turret, so fire() must not be run by two turrets at
     * once.
     */
    static Vector3 tmpAim = new Vector3(), tmpShot = new Vector3(), tmpAngles = new Vector3();
    /**
     * Signed turn direction times the tilt speed; set by setHeading and applied on each traverse
     * step.
     */
    float turnRate;
    /**
     * The heading that the traverse moves toward. It holds the resolved aimState heading, not the
     * raw request.
     */
    float targetHeading;
    protected float prevRange;
    /**
     * Horizontal distance to the target from the last updateAim; returnToRest sets it very large.
     */
    protected float range;
    /**
     * The angle to rotate to when we are returning to rest
     */
    protected float restAngle = 0.f;
    /**
     * The minimum tilt of the gun
     */
    protected float minTilt = -5.f;
    /**
     * Upper elevation limit; updateAim clamps the barrel tilt to it.
     */
    protected float maxTilt = 40;
    protected float homeHeading = 0.f; // the home (yaw) angle

    /**
     * Multiplies turnRate on each traverse step.
     */
    protected float turnSpeed = 5.0f;
    /* speed given to the spawned shells */
    float shellSpeed = 900;
    /**
     * Overwritten in the constructor with 110% of shellRange.
     */
    float maxEngageRange = 300;
    float shellRange = 100;

    /* arc the turret must not turn through */
    public Targetable blockedArc = null;

    /**
     * Arcs passed to resolveHeading when aiming dynamically.
     */
    public ArrayList firingArcs = new ArrayList();

    SceneNode barrelNode = null, turretNode = null;

    protected float muzzleFlashSize = 1.0f;

    int shotCount;

    /**
     * Replaced in the constructor and by setMuzzles; fire spawns one shell per entry.
     */
    Vector3 muzzles[] = new Vector3[1];
    /** the target we are currently engaging */
    public GraphicEntity target = null;
    /**
     * fireTimer gates shots and aimTimer gates re-aiming; both are polled only in the FIRING
     * state.
     */
    Timer fireTimer = new Timer(5000), aimTimer = new Timer(500);
    /**
     * Starts true so a new gun does not traverse until setHeading clears it.
     */
    boolean aligned = true;
    boolean firing = false;
    public int fireSound = DrawableIds.rec_gun;
    public int impactRadius = 250;
    /** the last entity we fired upon */
    protected Actor lastTarget = null;
    /** if (true), fire effects are spawned when we fire */
    protected boolean fireEffects = true;

    /** Gun status */
    GunState state = GunState.IDLE;
    /**
     * Passed unchanged to every shell.
     */
    int shellPower = 0;
    protected Vector3 targetPosition = new Vector3();
    boolean enabled = true;
    /**
     * Filled by setHeading with the resolved heading; update reads clearShot from it.
     */
    final AimState aimState = new AimState();
    /**
     * Barrel elevation, eased toward its target. Only updateTraverse calls update on it.
     */
    final SmoothValue barrelTilt;
    protected final TargettingCam fireCam;
    private final Entity muzzleLight;
    private final EffectTimer muzzleLightTimer;


    /**
     * Creates a new Gun Turret
     *
     * @param ownerEntity   the entity that owns this gun
     * @param mountLocation  the location of the gun mount on the entity
     * @param barrelOffset  the location of the barrel extent (if this is a two-piece gun)
     * @param barrelHeading the rest heading of the barrel
     */
    public BaseGunTurret(GraphicEntity ownerEntity, String assetPath, Vector3 mountLocation, Vector3 barrelOffset, float barrelHeading, int shellSpeed, float shellRange, int shellPower, float muzzleFlashSize) {
        super(ownerEntity);
        this.muzzleFlashSize = muzzleFlashSize;
        barrelTilt = new SmoothValue(ownerEntity, 4);
        barrelTilt.setAutoAdd(false);
        this.shellSpeed = shellSpeed;
        this.shellPower = shellPower;
        this.shellRange = shellRange;
        // Engagement reaches 10% past shell range, e.g. a shell range of 100 gives 110.
        maxEngageRange = this.shellRange * 1.1f;

        turretNode = ownerEntity.getSprite();
        // The turret gets its own node, which is attached under the owner's sprite below.
        sprite = ownerEntity.renderer.createNamedNode(assetPath, null, null, null);
        fireCam = new TargettingCam(ownerEntity);
        // The camera stays at least three turret radii away and aims at four.
        fireCam.setMinDistance(sprite.getBounds().radius * 3.f);
        fireCam.setTarget(sprite, sprite.getBounds().radius * 4.f);

        if (barrelOffset != null) {
            // Drops the last four characters of the asset path and appends "barrel_obj", so
            // "raw/ncarolgun_obj" loads "raw/ncarolgunbarrel_obj".
            String barrelAssetName = assetPath.substring(0, assetPath.length() - 4);
            barrelAssetName += "barrel_obj";
            barrelNode = ownerEntity.renderer.createNamedNode(barrelAssetName, null, null, null);
            barrelNode.getLocalTranslation().copyFrom(barrelOffset);
            sprite.addChild(barrelNode);
        } else {
            // A one-piece gun uses the turret model as its barrel, so barrel rotation and scale
            // act on the same node.
            barrelNode = sprite;
        }
        // By default the only muzzle is the barrel's bounds extent; subclasses replace this with
        // setMuzzles.
        muzzles = new Vector3[]{barrelNode.getBounds().getTopCenter()};

        // Both scales are set before the barrel scale, so with one node (no barrel offset) the
        // later value, 180, wins.
        sprite.setLodRange(200);
        barrelNode.setLodRange(180);

        sprite.setDepthMode(DepthMode.CAMERA_Z_LARGER_0);

        sprite.getLocalTranslation().xCoord = mountLocation.xCoord;
        sprite.getLocalTranslation().yCoord = mountLocation.yCoord;
        sprite.getLocalTranslation().zCoord = mountLocation.zCoord;

        homeHeading = barrelHeading;
        sprite.getRotation().zCoord = homeHeading;
        // The node is attached under the owner's sprite here and detached again in onFinish.
        turretNode.addChild(sprite);
        muzzleLight = ownerEntity.renderer.createEntity();
        muzzleLightTimer = new EffectTimer(muzzleLight, ownerEntity.getSprite());
    }


    /**
     * Sets the light's colour and opacity and returns the duration passed to the timer's start.
     */
    public int configureMuzzleLight(Entity light) {
        light.getColor().set(3, 2, 1, 1);
        light.setOpacity(5);
        return 250;
    }

    /**
     * Subclasses may override this to spawn other projectiles; each call makes one new Shell.
     */
    public Actor createShell(Vector3 from, Vector3 aimAt, float heading, float elevation) {
        return new Shell(owner, from, aimAt, heading, elevation, shellSpeed, shellPower);
    }

    /**
     * Configure the gun's scan limits
     *
     * @param minTilt   the minimum tilt of the gun
     * @param restAngle the elevation the gun returns to when at rest
     * @param maxTilt   the maximum elevation of the gun
     */
    public void setScanLimits(float minTilt, float restAngle, float maxTilt) {
        this.minTilt = minTilt;
        this.restAngle = restAngle;
        this.maxTilt = maxTilt;
    }

    /**
     * Set the turret heading.
     *
     * @param heading the new turret heading (in degrees 0-360)
     */
    protected void setHeading(float heading, boolean dynamic) {
        // Clearing aligned makes updateTraverse move the turret on the next update.
        aligned = false;
        float curHeading = sprite.getLocalRotation().zCoord;
        // One added 360 only brings headings from -360 up to 0 into range.
        if (heading < 0) {
            heading += 360;
        }
        if (dynamic) {
            // Dynamic headings go through resolveHeading with firingArcs; static ones are used as
            // given.
            game.resolveHeading(firingArcs, heading, true, aimState);
        } else
            aimState.heading = heading;

        targetHeading = aimState.heading;

        float diff = Vector3.angleDifference(aimState.heading, curHeading); //difference from ours and targets heading
        // Turn rate has the sign of the shortest way round, at the barrel tilt speed.
        turnRate = Math.signum(diff) * barrelTilt.getSpeed(); //turn in the direction of the target heading
        // If the shortest way would cross either edge of the blocked arc, the turret turns the
        // long way instead.
        if (blockedArc != null) {
            if (diff > 0 && (game.isAngleBetween(blockedArc.start, curHeading, aimState.heading, true) || game.isAngleBetween(blockedArc.end, curHeading, aimState.heading, true)))
                turnRate = -turnRate;
            else if (diff < 0 && (game.isAngleBetween(blockedArc.start, aimState.heading, curHeading, true) || game.isAngleBetween(blockedArc.end, aimState.heading, curHeading, true)))
                turnRate = -turnRate;
        }

    }

    /**
     * Engage a target with this gun
     *
     * @param target the entity to engage
     */
    public void engage(GraphicEntity target) {
        // Engagement is re-evaluated only when idle or when offered a different target.
        if (state == GunState.IDLE || target != this.target) {

            if (owner instanceof TargetingSolver) {
                // An owner above half health never engages, and update sends such a gun back to
                // rest.
                if (((TargetingSolver) owner).isAboveHalfHealth()) {
                    return;
                }
            }

            // This compares the positions returned by getPosition, the same values used as target
            // positions in updateAim.
            if (owner.getPosition().distance(target.getPosition()) > maxEngageRange) {
                return; // don't even bother engaging in the first place...
            }

            // A busy gun changes target only after at least minShots shots, and then with about a
            // 20% chance.
            if (state == GunState.IDLE || !(Math.random() < 0.8f) && shotCount >= minShots) {
                shotCount = 0; // reset counter
                this.target = target; // update current target
                state = GunState.AIMING;
                // Runs after the target is set, because updateAim reads it.
                aimAtTarget();
                // The behavior is added to the owner only once, on the first engagement.
                if (!started)
                    owner.addBehavior(this);
                showEngageEffect();
            }
        }

    }


    protected void playFireSound(Vector3 position) {
        // Pitch is randomised between 0.9 and 1.1.
        DebugLog.coreInstance.getRenderer().playSound(position, fireSound, 1, (float) Math.random() / 5.0f + 0.9f, impactRadius, true);
    }

    /**
     * The given array is stored, not copied, so later changes to it move the muzzles.
     */
    protected void setMuzzles(Vector3[] muzzles, int maxInstances) {
        this.muzzles = muzzles;
    }


    @Override
    public boolean update() {
        // The muzzle light timer updates on every call, even when the owner is not engaged.
        boolean result = muzzleLightTimer.update();

        // Nothing but the muzzle light timer runs while the owner is not engaged.
        if (owner.isEngaged()) {

            if (owner instanceof TargetingSolver) {
                if (((TargetingSolver) owner).isAboveHalfHealth())
                    returnToRest();
            }

            // A lost, disengaged, out-of-range or sunken target (depth over 2) sends
            // the gun back to rest unless it is already returning.
            if (state != GunState.RETURNING && (target == null || target.isEngaged() == false
                    || range > maxEngageRange || target.getDepth() > 2)) {
                returnToRest();
            }

            // Traverse runs before the state switch, so AIMING sees this frame's alignment.
            updateTraverse();

            switch (state) {
                case AIMING:
                    if (!aligned) {
                        // Returns true to stay alive while the turret is still turning.
                        return true;
                    }
                    // No break follows, so the same update goes on to the FIRING checks once
                    // aligned.
                    state = GunState.FIRING;

                case FIRING:
                    // see if we should fire
                    if (range > maxEngageRange) {
                        returnToRest();
                        return true;
                    }

                    if (fireTimer.isDue()) {

                        // Fires only with a clear shot between 2% and 100% of shell range, e.g. 2
                        // to 100 for a range of 100.
                        boolean shouldFire = aimState.clearShot && range < shellRange && range > shellRange * 0.02f;
                        if (shouldFire) {
                            fire();
                            if (!firing) {
                                onStartFiring();
                                firing = true;
                            }
                            // Each shot delays re-aiming by a full aim interval.
                            aimTimer.restart();
                        } else if (firing) {
                            onStopFiring();
                            firing = false;
                        }


                    }
                    // Re-aiming is checked on every FIRING update, whether or not a shot was due.
                    if (aimTimer.isDue()) {
                        aimAtTarget();
                    }
                    break;

                case RETURNING:
                    if (aligned) {
                        // No break follows, but the default case does nothing.
                        state = GunState.IDLE;
                    }
                default:
                    break;
            }
            // Keeps the behavior alive until the gun is back at IDLE.
            result = result || state != GunState.IDLE;
        }
        return result;
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        // Undoes the addChild from the constructor.
        turretNode.removeChild(sprite);
    }

    /**
     * Update the AI's aim information
     */
    public void updateAim() {
        // Stores the target's getPosition value as its position; range below is measured from
        // that.
        targetPosition = target.getPosition();
        // Range is horizontal only, so height difference is ignored.
        range = sprite.getPosition().distanceXY(targetPosition);
        prevRange = range;
        // Elevation grows one degree per 25 units of range, clamped to 0..maxTilt; e.g. range 500
        // gives 20, capped at 30 on the big turrets.
        float angle = range / 25.f;
        if (angle < 0) {
            angle = 0;
        } else if (angle > maxTilt) {
            angle = maxTilt;
        }

        // calculate the firing angle based on this info
        barrelTilt.setTarget(angle);
    }

    protected void onStartFiring() {
        // nothing
    }

    protected void onStopFiring() {
        // nothing
    }


    public void showFireEffect() {
        // target must be non-null when this runs.
        fireCam.aimTarget = target.getSprite();
        fireCam.configure(40, 6, "Gun firing");
        game.getCamSelector().addCandidate(fireCam);
    }

    public void showEngageEffect() {
        fireCam.aimTarget = target.getSprite();
        fireCam.configure(50, 6, "Gun firing");
        game.getCamSelector().addCandidate(fireCam);
    }

    public void setAlwaysVisible() {
        if (sprite != null)
            sprite.setDepthMode(DepthMode.ALWAYS);
    }

    /**
     * Returns true at once when already aligned.
     */
    protected boolean updateTraverse() {
        boolean ready = true;
        if (!aligned) {
            Vector3 rot = sprite.getLocalRotation();
            float diff = Math.abs(Vector3.angleDifference(rot.zCoord, targetHeading));
            // Step per frame is the turn rate times frame time times turnSpeed.
            float delta = turnRate * game.deltaTime * turnSpeed;
            float heading;
            // Snaps to the target once the remaining gap fits in one step, so the exact equality
            // check below can pass.
            if (diff <= Math.abs(delta)) {
                heading = targetHeading;
            } else {
                heading = (sprite.getLocalRotation().zCoord + delta) % 360.f;
            }
            // Java's % keeps the sign of the dividend, so -10 stays -10 and needs 360 added here.
            if (heading < 0) {
                heading = heading + 360;
            }
            // Any heading still outside 0..360 here throws.
            if (heading < 0 || heading > 360) {
                throw new RuntimeException("acgun:brng:inval");
            }
            rot.zCoord = heading;
            barrelTilt.update();
            // The barrel tilt follows its eased value even when only the heading is off.
            barrelNode.getLocalRotation().xCoord = barrelTilt.getValue();
            if (barrelNode.getLocalRotation().xCoord < 0) {
                // A negative tilt such as -5 is stored as 355.
                barrelNode.getLocalRotation().xCoord = barrelNode.getLocalRotation().xCoord + 360;
            }
            // The gun counts as aligned only when both elevation and heading have reached their
            // targets.
            ready = barrelTilt.isAtTarget() && heading == targetHeading;
            aligned = ready;
        }
        return ready;
    }

    protected void fire() {
        shotCount++;
        for (int i = 0; i < muzzles.length; i++) {
            tmpShot.copyFrom(muzzles[i]);
            // Pushes the spawn point 30% further along y, in front of the muzzle.
            tmpShot.yCoord *= 1.3f;

            // Scaled by the barrel's x scale before conversion to world space.
            tmpShot.scale(barrelNode.getScale().xCoord);
            barrelNode.localToWorld(muzzles[i], tmpShot);
            tmpAim.copyFrom(barrelNode.getLocalRotation());
            SceneNode parent = barrelNode.getParent();
            // Adds the yaw of every parent node so the shot heading is in world terms.
            while (parent != null) {
                tmpAim.zCoord += parent.getLocalRotation().zCoord;
                parent = parent.getParent();
            }
            // The summed yaw can pass 360; % brings positive sums back below it.
            tmpAim.zCoord %= 360;
            if (fireEffects) {
                EffectsManager.getInstance().spawnWaterSplash(tmpShot, tmpAim, muzzleFlashSize);
                // The sound plays at the owner's motion vector, once per muzzle.
                playFireSound(owner.getMotion());
            }

            // calculate the firing angles based on the gun's current AI state
            tmpAim.relativeTo(tmpAngles);
            float heading = tmpAngles.zCoord;
            float elevation = tmpAngles.xCoord;
            float angleOffset;
            // Three-barrel guns spread the outer shells one degree each way in heading and
            // elevation.
            if (muzzles.length == 3) {
                if (i == 0) {
                    angleOffset = -1.f;
                } else if (i == 2) {
                    angleOffset = 1.f;
                } else {
                    angleOffset = 0.f;
                }
            } else
                angleOffset = 0.f;
            heading += angleOffset;
            // % keeps the sign, so negative headings are lifted by 360, e.g. -1 becomes 359.
            heading %= 360;
            if (heading < 0) {
                heading += 360;
            }
            elevation += angleOffset;
            elevation %= 360;
            if (elevation < 0) {
                elevation += 360;
            }

            Actor projectile = createShell(tmpShot, target.getPosition(), heading, elevation);
            // Each shell is tagged with the target entity.
            projectile.player = target;
            // Shells live in the game's largeList, not under the turret node.
            owner.game.largeList.add(projectile);
            // Each muzzle restarts the same single light, so only the last shot's position shows.
            if (EffectsManager.isUsePointLights()) {
                owner.getSprite().localToWorld(tmpShot, muzzleLight.getPosition());
                muzzleLightTimer.start(configureMuzzleLight(muzzleLight));
            }
        }

        // The firing camera is shown only when the target changes.
        if (lastTarget != target) {
            showFireEffect();
        }
        lastTarget = target;
    }

    void returnToRest() {
        if (firing) {
            onStopFiring();
        }
        firing = false;
        // A huge range keeps the FIRING checks from passing until updateAim runs again.
        range = 100000000;
        state = GunState.RETURNING;
        // The home heading is static, so arc resolution is skipped.
        setHeading(homeHeading, false);
        barrelTilt.setTarget(restAngle);
    }

    public void aimAtTarget() {
        updateAim();
        faceTarget();
    }

    /**
     * The heading is made relative to the owner by subtracting the owner's yaw; setHeading lifts a
     * negative result by 360.
     */
    public void faceTarget() {
        //faces the last stored target position, no velocity
        setHeading(sprite.getPosition().headingTo(targetPosition) - owner.getHeading().zCoord, true);
    }


}
