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
import nl.veltabex.pacf.gun.Rudder;
import nl.veltabex.pacf.gun.Autopilot;
import nl.veltabex.pacf.gun.SpinnerAttachment;
import nl.veltabex.pacf.gun.FireTracker;
import nl.veltabex.pacf.navy.Carrier;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;
import nl.veltabex.pacf.weapons.Bomb;
import nl.veltabex.pacf.weapons.Bullet;
import nl.veltabex.pacf.weapons.Shell;
import nl.veltabex.pacf.weapons.Torpedo;

/**
 * Base for all ships. Passing a null model builds a bare ship with no contacts, rudders,
 * autopilot, props, fires or wake; the methods that use those fields then assume they are non-null.
 */
public abstract class AbstractShip extends GraphicEntity {
    /**
     * Read in the constructor and in addPropsAndRudders, so it should be set before ships are
     * built.
     */
    public static boolean detailedModel = false;
    public static float hullLength      = 150f;
    /**
     * Counts every ship ever constructed and is never decremented; it only staggers the trail-update
     * periods, wrapping every 20 ships.
     */
    private static int shipCount        = 0;
    private Sprite flagMarker;
    private TrailSlot trailSlot;
    public float pitchOffset;

    protected float rollOffset               = 0f;
    private final WanderBehavior sinkEffect  = new WanderBehavior(this);
    protected final WeightedBehavior propulsion = new WeightedBehavior(this);
    public Fleet fleet                       = null;
    protected float swayAmount               = 1f;
    float rollPhase                          = 0;
    float pitchPhase                         = 0;
    private final float wobblePhase          = (float) Math.random();
    private boolean markerShown              = false;
    protected final Timer trailTimer         = new Timer(1500);
    private final TrailRenderer trailRenderer = TrailRenderer.getInstance();
    protected final Vector3 trailStart       = new Vector3();
    protected final Vector3 trailEnd         = new Vector3();
    protected final float maxRange           = 300f;
    private final Vector3 tmpPose            = new Vector3();
    private int hitCounter                   = 0;
    protected Vector3 trailStartPos          = new Vector3();
    protected Vector3 trailEndPos            = new Vector3();
    private boolean trailValid               = false;
    protected final TargetGroup contacts;
    protected final Rudder rudders;
    public final Autopilot autopilot;
    protected final SpinnerAttachment props;
    private final float throttleGain;
    public final FireTracker fires;
    private final SceneNode smokeNode;
    private final SceneNode bwexNode;
    protected final WakeEffect wake;

    /**
     * contacts, rudders, autopilot and props are final, so every branch below has to assign each
     * of them exactly once.
     */
    public AbstractShip(Actor parent, String model, float throttleGain, float wakeOffset) {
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
            // The trail ends sit at 82% of the mesh extent along x. trailStart takes the minimum side
            // and trailEnd the maximum.
            trailStart.xCoord = graphics.getBounds().getMin().xCoord * 0.82F;
            trailEnd.xCoord = graphics.getBounds().getMax().xCoord * 0.82F;
            rudders = new Rudder(this, 99999f);
            autopilot = new Autopilot(this, throttleGain, rudders);
            // props stays null unless detailedModel is set, and addPropsAndRudders only dereferences
            // it under that same flag.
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
        // Staggers the timers so ships do not all refresh trails on the same frame. The third ship
        // gets 1500 + 3 * 75 = 1725 ms.
        trailTimer.setPeriod(1500 + shipCount % 20 * 75);
        if (model != null) {
            this.fires      = new FireTracker(graphics);
            smokeNode       = EffectsManager.getInstance().createDarkSmoke();
            bwexNode        = EffectsManager.getInstance().createBwex();
            bwexNode.setLodRange(700f);
            wake            = new WakeEffect(this, wakeOffset, smokeNode, bwexNode);
            addBehavior(wake);
        } else {
            fires = null;
            wake    = null;
            smokeNode   = null;
            bwexNode    = null;
        }
        // This runs last, so subclass hooks see every field already assigned.
        onInit();
    }

    /**
     * Between timer ticks, only a valid cell is refreshed. On a tick a new cell is taken from the
     * trail renderer, and if none is available the trail is left as it is.
     */
    private void updateWakeTrail() {
        if (!trailTimer.hasElapsed()) {
            if (!isDead() && trailValid) {
                trailValid = updateTrailEnds(trailSlot);
                trailRenderer.updateTrail(trailSlot, trailStartPos, trailEndPos);
            }
        } else if ((trailSlot = trailRenderer.advanceSlot(trailSlot)) != null) {
            if (!isDead())
                trailValid = updateTrailEnds(trailSlot);
            trailRenderer.updateTrail(trailSlot, trailStartPos, trailEndPos);
        }
    }

    @Override
    public void die() {
        super.die();
        MessageManager.getInstance().postMessageText(this, MessageManager.formatMessage(StringIds.ship_sinking, null), 2, 3);
        // Clearing actions comes before the turn is cancelled, so no pending station or waypoint
        // steers the sinking ship.
        actions.clear();
        setMarkerShown(false);
        speedControl.setTarget(0f);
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
    public StationKeeping approach(Actor target, float distance, int lifetime, boolean autonomous, StationKeeping existing) {
        float heading = 0;
        switch (target.getDirectionTo(this)) {
            // In front of the target, the sign of the heading delta decides between the starboard
            // base and the port base.
            case FRONT: heading = target.getMotion().headingDelta(target.getHeadingAngle(), getMotion()) > 0
                    ? 45f : 225f; break;
            case REAR:  heading = 135f; break;
            case LEFT:  heading = 225f; break;
            case RIGHT:  heading = 45f; break;
        }
        heading += (float) (Math.random() * 90);
        heading %= 360;
        // Reuses the station keeping passed in when given, otherwise creates one. Either way it is
        // queued on this ship's actions.
        StationKeeping station = existing == null ? new StationKeeping(this) : existing;
        station.launch(target, heading, distance, getBoundingRadius(), autonomous);
        station.lifetime = lifetime;
        actions.add(station);
        return station;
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
            // while the fire tracker has room.
            if (enemy instanceof Shell) {
                if (fires.isFull()) return;
                if (!(this instanceof Carrier) || !isOnLocalTeam())
                    return;
                if (getHealthPercent() > 50)
                    return;
                // The mark stays small above 25% health, or while the shell has not expired.
                small = getHealthPercent() > 25 || !((Shell) enemy).hasExpired();
            }
            fires.trackFire(enemy.getMotion(), small ? 0.3f : 1f);
        }
    }

    /**
     * When autonomous, steering goes through the fleet if this ship is its flagship; otherwise the
     * autopilot jumps to the target's heading.
     */
    public void escort(Actor target, int lifetime, boolean autonomous, StationKeeping existing) {
        if (autonomous) {
            if (fleet != null && fleet.flagship == this) {
                fleet.moveTo(null, target.getHeadingAngle(), target.getCurrentSpeed());
            } else {
                autopilot.jumpTo(target.getHeadingAngle());
            }
        }
        float bearing  = Vector3.normalizeAngle(target.getMotion().headingDelta(target.getHeadingAngle(), getMotion()));
        float distance = target.getMotion().distanceXY(getMotion());
        StationKeeping station = existing == null ? new StationKeeping(this) : existing;
        station.launch(target, bearing, distance, getBoundingRadius(), false);
        station.lifetime = lifetime;
        actions.add(station);
    }

    protected void addPropsAndRudders(Vector3 position, float scale) {
        if (detailedModel) {
            props.addMesh("raw/props_obj", position, scale);
            // The rudders mesh is placed slightly lower on y than the props, by 0.487 times the
            // scale.
            position.yCoord += (-0.487F * scale);
            rudders.addMesh("raw/rudders_obj", position, scale);
        }
    }

    /**
     * The base version always reports the trail as invalid. Subclasses return true to keep
     * refreshing it between timer ticks.
     */
    protected boolean updateTrailEnds(TrailSlot slot) {
        graphics.localToWorld(trailStart, trailStartPos);
        graphics.localToWorld(trailEnd, trailEndPos);
        return false;
    }

    public StationKeeping getStationKeeping() {
        Action act = actions.peek();
        // Returns null when the current action is not station keeping.
        return act != null && act instanceof StationKeeping ? (StationKeeping) act : null;
    }

    /**
     * Fills up to 24 trail cells at once, spaced back along y. Cell 0 is offset most, (23) *
     * travelled * 0.212, and cell 23 is not offset. The loop stops early when the trail renderer runs
     * out of cells.
     */
    public void simulateWake() {
        if (!spawned) return;
        final Vector3 temp = new Vector3();
        final Vector3 rearWake = new Vector3();
        final float delta = (trailTimer.getElapsed() / 1000f);
        for (int i = 0; i < 24; i++) {
            trailSlot = trailRenderer.advanceSlot(trailSlot);
            if (trailSlot == null)
                return;
            temp.copyFrom(trailStart);
            rearWake.copyFrom(trailEnd);

            float travelled = getCurrentSpeed() * delta;
            float yOff = (23 - i) * (travelled * 0.212F);
            temp.yCoord -= yOff;
            rearWake.yCoord -= yOff;
            graphics.localToWorld(temp, trailStartPos);
            graphics.localToWorld(rearWake, trailEndPos);
            trailRenderer.updateTrail(trailSlot, trailStartPos, trailEndPos);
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
    public void setMarkerShown(boolean shown) {
        if (markerShown && !shown) {
            removeRenderable(flagMarker);
        } else if (!markerShown && shown) {
            if (flagMarker == null) {
                flagMarker = renderer.createSprite(GameAssets.ingameSprite, null);
                flagMarker.setLayer(3);
                flagMarker.setSize(10f, 10f);
                flagMarker.setFrame(2);
            }
            // The projection is re-set on every enable, since the team may differ after a reset.
            flagMarker.setFrame(getTeam() + 2);
            addRenderable(flagMarker);
        }
        markerShown = shown;
    }

    @Override
    public float getHeadingAngle() {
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
    public boolean updateFrame() {
        if (!super.updateFrame())
            return false;
        // Running trail, propulsion and steering updates here means they happen every frame the
        // ship is spawned.
        updateWakeTrail();
        propulsion.setEnabled(!contacts.isEmpty());
        if (!isControllable()) {
            MotionState state = path.getState();
            autopilot.setSpeed((propulsion.throttle + 1) * throttleGain);
            // With no path progress, a live ship's steering blends are cleared. A dead ship keeps
            // the blends it had.
            if (state.progress > 0f) {
                float heading = Vector3.headingHelper.headingTo(state);
                autopilot.setBlend(heading, state.progress);
                speedControl.setBlend(state.remaining * getMaxSpeed(), state.progress);
            } else if (!isDead()) {
                autopilot.setBlend(0, 0);
                speedControl.setBlend(0, 0);
            }
        }
        if (markerShown && flagMarker != null) {
            Vector3 pose = flagMarker.getPosition();
            pose.copyFrom(getPosition());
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
            graphics.getRotation().yCoord = ((float) Math.sin(pitchPhase) * 3f * swayAmount + pitchOffset) % 360f;
            if (graphics.getRotation().yCoord < 0f)
                graphics.getRotation().yCoord += 360f;
        } else {
            // A sinking ship is removed once it is more than half the mesh height below zero;
            // until then it sinks, yaws and tilts down to -15.
            if (getPosition().zCoord < - ((getSprite().getBounds().getMinZ() - getSprite().getBounds().getMaxZ()) / 2f)) {
                game.smallList.remove(this);
            } else {
                float fallRate = game.deltaTime * 0.15f;
                getPosition().zCoord -= fallRate;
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
        waves.addBwexNode(bwexNode);
        waves.addOverlayNode(smokeNode);
        simulateWake();
    }

    @Override
    public void reset() {
        // The marker is hidden before super.reset so its sprite is removed while this ship still
        // owns it.
        setMarkerShown(false);
        super.reset();
        WaterTerrain waves = (WaterTerrain) renderer.getEnvironment();
        waves.removeBwexNode(bwexNode);
        waves.removeOverlayNode(smokeNode);
        fleet = null;
        // Hands the held trail cell back to the trail renderer.
        trailRenderer.releaseSlot(trailSlot);
    }

    @Override
    public String toString() {
        return "H:" + getHeadingAngle() + " S:" + getCurrentSpeed() + "x:" + graphics.getPosition().xCoord + "y:" + graphics.getPosition().yCoord + " sc:" + path.getMembers().size();
    }
}
