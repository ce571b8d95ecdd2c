package nl.veltabex.pacf.boatai;

import nl.veltabex.resources.effects.EffectsManager;
import nl.veltabex.app.render.TrailRenderer;
import nl.veltabex.app.render.TrailSlot;
import nl.veltabex.core.actor.Action;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.core.behavior.MotionState;
import nl.veltabex.core.behavior.TargetGroup;
import nl.veltabex.core.behavior.WanderBehavior;
import nl.veltabex.core.behavior.WeightedBehavior;
import nl.veltabex.core.util.Timer;
import nl.veltabex.gfx.scene.Sprite;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.environment.sky.WaterTerrain;
import nl.veltabex.pacf.resources.DrawableIds;
import nl.veltabex.pacf.resources.StringIds;
import nl.veltabex.pacf.gun.ElevationMount;
import nl.veltabex.pacf.gun.RateLimitedGunMount;
import nl.veltabex.pacf.gun.SpinnerAttachment;
import nl.veltabex.pacf.gun.TrailManager;
import nl.veltabex.pacf.navy.Carrier;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;
import nl.veltabex.pacf.weapons.Bomb;
import nl.veltabex.pacf.weapons.Bullet;
import nl.veltabex.pacf.weapons.Shell;
import nl.veltabex.pacf.weapons.Torpedo;

/**
 * Base for all ships. Passing a null model builds a bare ship with no contacts, mounts, props,
 * weapons or wake; the methods that use those fields then assume they are non-null.
 */
public abstract class AbstractShip extends GraphicEntity {
    /**
     * Read in the constructor and in updateModel, so it should be set before ships are built.
     */
    public static boolean detailedModel = false;
    public static float hullLength      = 150f;
    /**
     * Counts every ship ever constructed and is never decremented; it only staggers the path-update
     * periods, wrapping every 20 ships.
     */
    private static int shipCount        = 0;
    private Sprite smokeEffect;
    private TrailSlot currentCell;
    public float heading2;

    protected float rollOffset               = 0f;
    private final WanderBehavior sinkEffect  = new WanderBehavior(this);
    protected final WeightedBehavior propulsion = new WeightedBehavior(this);
    public Fleet lockedTarget                = null;
    protected float swayAmount               = 1f;
    float rollPhase                          = 0;
    float pitchPhase                         = 0;
    private final float wobblePhase          = (float) Math.random();
    private boolean effectsOn                = false;
    protected final Timer updateTimer        = new Timer(1500);
    private final TrailRenderer pathfinder   = TrailRenderer.getInstance();
    protected final Vector3 frontMount       = new Vector3();
    protected final Vector3 rearMount        = new Vector3();
    protected final float maxRange           = 300f;
    private final Vector3 tmpPose            = new Vector3();
    private int hitCounter                   = 0;
    protected Vector3 frontPose              = new Vector3();
    protected Vector3 rearPose               = new Vector3();
    private boolean pathValid                = false;
    protected final TargetGroup contacts;
    protected final ElevationMount rudders;
    public final RateLimitedGunMount autopilot;
    protected final SpinnerAttachment props;
    private final float throttleGain;
    public final TrailManager weapons;
    private final SceneNode smokeNode;
    private final SceneNode flameNode;
    protected final WakeEffect cannon;

    /**
     * contacts, rudders, autopilot and props are final, so every branch below has to assign each
     * of them exactly once.
     */
    public AbstractShip(Actor parent, String model, float throttleGain, float maxSpeed) {
        super(parent, null);
        resetPath();
        if (model != null) {
            range    = 350f;
            // Contact radius grows with hull length: at 150 it is 75 + 70 = 145.
            contacts = new TargetGroup(this, true, hullLength / 2 + 70, AbstractShip.class, -1);
            propulsion.launch(contacts, hullLength / 2, 1f, 1.5f, 2f, 0.5f, 1.5f);
            propulsion.setWeigher(new TargetFilter(this, this));
            targetable = true;
            graphics = renderer.createNamedNode(model, null, getTeam() == 0 ? GameAssets.mutsukiTexture : GameAssets.ijnShipTexture, null);
            // The mounts sit at 82% of the mesh extent along x. frontMount takes the minimum side
            // and rearMount the maximum.
            frontMount.xCoord = graphics.getBounds().getMin().xCoord * 0.82F;
            rearMount.xCoord = graphics.getBounds().getMax().xCoord * 0.82F;
            rudders = new ElevationMount(this, 99999f);
            autopilot = new RateLimitedGunMount(this, throttleGain, rudders);
            // props stays null unless detailedModel is set, and updateModel only dereferences it
            // under that same flag.
            if (!detailedModel) {
                props = null;
            } else {
                props = new SpinnerAttachment(this);
                addBehavior(props);
            }
        } else {
            rudders  = null;
            props    = null;
            autopilot = null;
            contacts = null;
        }
        this.throttleGain = throttleGain;
        shipCount++;
        // Staggers the timers so ships do not all refresh paths on the same frame. The third ship
        // gets 1500 + 3 * 75 = 1725 ms.
        updateTimer.setPeriod(1500 + shipCount % 20 * 75);
        if (model != null) {
            this.weapons    = new TrailManager(graphics);
            smokeNode       = EffectsManager.getInstance().createDarkSmoke();
            flameNode       = EffectsManager.getInstance().createBwex();
            flameNode.setLodRange(700f);
            cannon          = new WakeEffect(this, maxSpeed, smokeNode, flameNode);
            addBehavior(cannon);
        } else {
            weapons = null;
            cannon  = null;
            smokeNode   = null;
            flameNode   = null;
        }
        // This runs last, so subclass hooks see every field already assigned.
        onInit();
    }

    /**
     * Between timer ticks, only a valid cell is refreshed. On a tick a new cell is taken from the
     * pathfinder, and if none is available the path is left as it is.
     */
    private void updatePath() {
        if (!updateTimer.hasElapsed()) {
            if (!isDead() && pathValid) {
                pathValid = updateMounts(currentCell);
                pathfinder.updateTrail(currentCell, frontPose, rearPose);
            }
        } else if ((currentCell = pathfinder.advanceSlot(currentCell)) != null) {
            if (!isDead())
                pathValid = updateMounts(currentCell);
            pathfinder.updateTrail(currentCell, frontPose, rearPose);
        }
    }

    @Override
    public void die() {
        super.die();
        MessageManager.getInstance().postMessageText(this, MessageManager.formatMessage(StringIds.ship_sinking, null), 2, 3);
        // Clearing actions comes before the turn is cancelled, so no pending missile or waypoint
        // steers the sinking ship.
        actions.clear();
        setEffectsEnabled(false);
        scaler.setTarget(0f);
        // Jumping to the current value stops any heading interpolation still in progress.
        autopilot.jumpTo(autopilot.getValue()); // cancel turn
        path.setEnabled(false);
    }

    @Override
    public SceneNode getSprite() {
        return graphics;
    }

    protected void onInit() {
    }

    /**
     * Picks a quadrant base heading from where this ship lies relative to the target, then adds a
     * random 0 to 90 degrees. For example REAR gives 135 to 225.
     */
    public ShipMissile fireMissile(Actor target, float elevation, int lifetime, boolean autonomous, ShipMissile existing) {
        float heading = 0;
        switch (target.getDirectionTo(this)) {
            // In front of the target, the sign of the heading delta decides between the starboard
            // base and the port base.
            case FRONT: heading = target.getMotion().headingDelta(target.getBoundsWidth(), getMotion()) > 0
                    ? 45f : 225f; break;
            case REAR:  heading = 135f; break;
            case LEFT:  heading = 225f; break;
            case RIGHT:  heading = 45f; break;
        }
        heading += (float) (Math.random() * 90);
        heading %= 360;
        // Reuses the missile passed in when given, otherwise creates one. Either way it is queued
        // on this ship's actions.
        ShipMissile missile = existing == null ? new ShipMissile(this) : existing;
        missile.launch(target, heading, elevation, getSpeed(), autonomous);
        missile.lifetime = lifetime;
        actions.add(missile);
        return missile;
    }

    @Override
    public void takeDamage(Actor enemy) {
        super.takeDamage(enemy);
        boolean explode = false;
        if (enemy instanceof Bullet) {
            // Every 20th bullet counts as an explosion and resets the counter, so the 20th, 40th
            // and so on trigger effects and a small trail.
            hitCounter++;
            explode = hitCounter >= 20;
            if (explode)
                hitCounter = 0;
            if (isDead() || explode) {
                EffectsManager.getInstance().spawnTrail(getSprite(), enemy.getMotion(), 2f);
                renderer.playSound(enemy.getMotion(), DrawableIds.rec_explosion, 1f, 1.2f, 300f, true);
            }
        }
        if (enemy instanceof Bomb || enemy instanceof Torpedo || enemy instanceof Aircraft || enemy instanceof Shell || explode) {
            boolean small = explode || enemy instanceof Bullet;
            // Shells only leave marks on a local-team Carrier at 50% health or less, and only
            // while the trail manager has room.
            if (enemy instanceof Shell) {
                if (weapons.isFull()) return;
                if (!(this instanceof Carrier) || !isOnLocalTeam())
                    return;
                if (getHealthPercent() > 50)
                    return;
                // The mark stays small above 25% health, or while the shell has not expired.
                small = getHealthPercent() > 25 || !((Shell) enemy).hasExpired();
            }
            weapons.trackTarget(enemy.getMotion(), small ? 0.3f : 1f);
        }
    }

    /**
     * When autonomous, steering goes through the fleet if this ship is its flagship; otherwise the
     * autopilot jumps to the target's heading.
     */
    public void fireTorpedo(Actor target, int lifetime, boolean autonomous, ShipMissile existing) {
        if (autonomous) {
            if (lockedTarget != null && lockedTarget.flagship == this) {
                lockedTarget.moveTo(null, target.getBoundsWidth(), target.getRadius());
            } else {
                autopilot.jumpTo(target.getBoundsWidth());
            }
        }
        float elevation = Vector3.normalizeAngle(target.getMotion().headingDelta(target.getBoundsWidth(), getMotion()));
        float distance  = target.getMotion().distanceXY(getMotion());
        ShipMissile missile = existing == null ? new ShipMissile(this) : existing;
        missile.launch(target, elevation, distance, getSpeed(), false);
        missile.lifetime = lifetime;
        actions.add(missile);
    }

    protected void updateModel(Vector3 velocity, float deltaSeconds) {
        if (detailedModel) {
            props.addMesh("raw/props_obj", velocity, deltaSeconds);
            // The rudders mesh is placed slightly lower on y than the props, scaled by frame time.
            velocity.yCoord += (-0.487F * deltaSeconds);
            rudders.addMesh("raw/rudders_obj", velocity, deltaSeconds);
        }
    }

    /**
     * The base version always reports the path as invalid. Subclasses return true to keep
     * refreshing it between timer ticks.
     */
    protected boolean updateMounts(TrailSlot tranform) {
        graphics.localToWorld(frontMount, frontPose);
        graphics.localToWorld(rearMount, rearPose);
        return false;
    }

    public ShipMissile getTarget() {
        Action act = actions.peek();
        // Returns null when the current action is not a missile.
        return act != null && act instanceof ShipMissile ? (ShipMissile) act : null;
    }

    /**
     * Fills up to 24 trail cells at once, spaced back along y. Cell 0 is offset most, (23) *
     * travelled * 0.212, and cell 23 is not offset. The loop stops early when the pathfinder runs
     * out of cells.
     */
    public void simulateWake() {
        if (!spawned) return;
        final Vector3 temp = new Vector3();
        final Vector3 rearWake = new Vector3();
        final float delta = (updateTimer.getElapsed() / 1000f);
        for (int i = 0; i < 24; i++) {
            currentCell = pathfinder.advanceSlot(currentCell);
            if (currentCell == null)
                return;
            temp.copyFrom(frontMount);
            rearWake.copyFrom(rearMount);

            float travelled = getRadius() * delta;
            float yOff = (23 - i) * (travelled * 0.212F);
            temp.yCoord -= yOff;
            rearWake.yCoord -= yOff;
            graphics.localToWorld(temp, frontPose);
            graphics.localToWorld(rearWake, rearPose);
            pathfinder.updateTrail(currentCell, frontPose, rearPose);
        }
    }

    public void stopEffects() {
        sinkEffect.setEnabled(false);
    }

    public void startSinking(int immersionTime) {
        sinkEffect.setEnabled(true);
        sinkEffect.setDuration(immersionTime);
    }

    /**
     * Only acts on a state change, so repeated calls with the same value do nothing. The sprite is
     * created lazily on first enable and then reused.
     */
    public void setEffectsEnabled(boolean effective) {
        if (effectsOn && !effective) {
            removeRenderable(smokeEffect);
        } else if (!effectsOn && effective) {
            if (smokeEffect == null) {
                smokeEffect = renderer.createSprite(GameAssets.ingameSprite, null);
                smokeEffect.setLayer(3);
                smokeEffect.setSize(10f, 10f);
                smokeEffect.setFrame(2);
            }
            // The projection is re-set on every enable, since the team may differ after a reset.
            smokeEffect.setFrame(getTeam() + 2);
            addRenderable(smokeEffect);
        }
        effectsOn = effective;
    }

    @Override
    public float getBoundsWidth() {
        // The autopilot value doubles as the heading reported to other code.
        return autopilot.getValue();
    }

    @Override
    public Vector3 getFacing() {
        // Returns a shared vector with x and y zeroed, so callers should copy it before the next
        // call.
        tmpPose.copyFrom(super.getFacing());
        tmpPose.xCoord = 0f; tmpPose.yCoord = 0f;
        return tmpPose;
    }

    @Override
    public void updatePhysics() {
        if (!isDead()) {
            super.updatePhysics();
        }
    }

    /**
     * @return whether ship should be updated;
     */
    @Override
    public boolean isSpawnedNow() {
        if (!super.isSpawnedNow())
            return false;
        // Running path, propulsion and steering updates here means they happen every frame the
        // ship is spawned.
        updatePath();
        propulsion.setEnabled(!contacts.isEmpty());
        if (!isControllable()) {
            MotionState state = path.getState();
            autopilot.setSpeed((propulsion.throttle + 1) * throttleGain);
            // With no path progress, a live ship's steering blends are cleared. A dead ship keeps
            // the blends it had.
            if (state.progress > 0f) {
                float heading = Vector3.headingHelper.headingTo(state);
                autopilot.setBlend(heading, state.progress);
                scaler.setBlend(state.remaining * getScale(), state.progress);
            } else if (!isDead()) {
                autopilot.setBlend(0, 0);
                scaler.setBlend(0, 0);
            }
        }
        if (effectsOn && smokeEffect != null) {
            Vector3 pose = smokeEffect.getPosition();
            pose.copyFrom(getVelocity());
            pose.zCoord = 40f;
        }
        if (!isDead()) {
            rollPhase  += game.deltaTime * 0.6f;
            pitchPhase += game.deltaTime * 0.8f;
            float depth = graphics.getPosition().zCoord;
            // Sway is damped as the hull goes under and disappears at a depth of 1 or more.
            float submergedScale = (depth < 0f) ? 1f - Math.min(Math.abs(depth), 1f) : 1f;
            graphics.getRotation().xCoord = Vector3.normalizeAngle(submergedScale * ((float) Math.sin(rollPhase) * swayAmount) + rollOffset);
            // Pitch is wrapped into 0 to 360 because Java's % keeps the sign of the dividend.
            graphics.getRotation().yCoord = ((float) Math.sin(pitchPhase) * 3f * swayAmount + heading2) % 360f;
            if (graphics.getRotation().yCoord < 0f)
                graphics.getRotation().yCoord += 360f;
        } else {
            // A sinking ship is removed once it is more than half the mesh height below zero;
            // until then it sinks, yaws and tilts down to -15.
            if (getVelocity().zCoord < - ((getSprite().getBounds().getMinZ() - getSprite().getBounds().getMaxZ()) / 2f)) {
                game.smallList.remove(this);
            } else {
                float fallRate = game.deltaTime * 0.15f;
                getVelocity().zCoord -= fallRate;
                getHeading().yCoord += (wobblePhase * game.deltaTime);
                if (getHeading().xCoord > -15f)
                    getHeading().xCoord -= (game.deltaTime * 0.2f);
            }
        }
        return true;
    }

    @Override
    public void spawn() {
        super.spawn();
        // Assumes the environment is WaterTerrain, so the cast throws otherwise. spawn and reset
        // use mirrored calls on the same nodes.
        WaterTerrain waves = (WaterTerrain) renderer.getEnvironment();
        waves.renderLayer(flameNode);
        waves.renderWaterMesh(smokeNode);
        simulateWake();
    }

    @Override
    public void reset() {
        // Effects are disabled before super.reset so the smoke sprite is removed while this ship
        // still owns it.
        setEffectsEnabled(false);
        super.reset();
        WaterTerrain waves = (WaterTerrain) renderer.getEnvironment();
        waves.renderWaterLayer(flameNode);
        waves.renderMesh(smokeNode);
        lockedTarget = null;
        // Hands the held trail cell back to the pathfinder.
        pathfinder.releaseSlot(currentCell);
    }

    @Override
    public String toString() {
        return "H:" + getBoundsWidth() + " S:" + getRadius() + "x:" + graphics.getPosition().xCoord + "y:" + graphics.getPosition().yCoord + " sc:" + path.getMembers().size();
    }
}
