/*
 * Simulates one aircraft actor. The constructor builds its model, propeller, engine sound, landing
 * gear and, for the other side, a map marker. Each updateFrame drives the roll, pitch and speed
 * servos from the flight path, turns the heading by the bank angle, counts flight time once armed
 * and spawns smoke puffs by health band. resetAircraft parks it with the engine off, register puts
 * it into active flight, and resetForRespawn registers and then puts it back on the deck. While
 * selected, a lazily built nearby group lets scanForResupply repair and rearm it near friendly
 * carriers, flagships or depots.
 */
package nl.veltabex.pacf.c.c.fighterai;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpriteAnimation;
import nl.veltabex.core.actor.Action;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.EasedValue;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.core.behavior.MotionState;
import nl.veltabex.core.behavior.TargetGroup;
import nl.veltabex.core.behavior.WeightedBehavior;
import nl.veltabex.gfx.android.render.Texture;
import nl.veltabex.gfx.scene.Sprite;
import nl.veltabex.gfx.scene.DepthMode;
import nl.veltabex.gfx.scene.Entity;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.math.Vector3;
import nl.veltabex.render.SoundControl;
import nl.veltabex.app.cache.EffectTimer;
import nl.veltabex.resources.effects.EffectsManager;
import nl.veltabex.pacf.ai.AiSquadronManager;
import nl.veltabex.pacf.gun.LandingGear;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.resources.DrawableIds;
import nl.veltabex.pacf.resources.StringIds;
import nl.veltabex.pacf.mission.WeaponType;
import nl.veltabex.pacf.navy.Carrier;
import nl.veltabex.pacf.boatai.AbstractShip;
import nl.veltabex.pacf.units.ground.depot.TankDepot;

public class Aircraft extends GraphicEntity {

    static Vector3 scratch = new Vector3();

    Aircraft attackTarget;
    /**
     * Number of current attackers; getTargetPriority subtracts it, capped at 2.
     */
    int attackerCount;
    /**
     * Null until the first setSelected(true) creates it. getCollider returns it and
     * scanForResupply asserts it is set.
     */
    private TargetGroup nearby;
    /**
     * updateFrame enables it only while targetList has members. Its weight above 0.1 switches the
     * servos to their fast rates.
     */
    private final WeightedBehavior autoPilot = new WeightedBehavior(this);
    public String unitName = "unknown";
    public String lastHitBy = "";
    public AiSquadronManager attachment = null;
    /**
     * updateFrame resets the roll and pitch rates each frame, to 60 and 30 or to the fast 138 and
     * about 63.
     */
    public final EasedValue rollServo = new EasedValue(this, 60f);
    public final EasedValue pitchServo = new EasedValue(this, 30f);
    public final EasedValue pitchTrimServo = new EasedValue(this, 3f);

    public boolean parked = false;
    private boolean armed = false;

    /**
     * If true, the engine is not running
     */
    public boolean engineOff = true;

    /**
     * If true, aircraft has launched into active flight
     */
    public boolean launched = false;

    /**
     * Returned by canDogfight.
     */
    protected boolean unladen = true;
    /**
     * Starts at -1, so the first updateDifficulty sets range unless the source level is also -1.
     */
    private int difficultyLevel = -1;
    /**
     * While true, hit ignores incoming damage.
     */
    boolean hidden = false;
    /**
     * Milliseconds, advanced in updateFrame only while armed.
     */
    private int flightTime = 0;
    float lastAngle = 0;
    /**
     * Loaded into pitchTrimServo by resetForRespawn, so a parked plane's model sits tilted by this
     * many degrees.
     */
    public int deckPitch = 15;
    public float liftOffset = 0.50f;
    int burstRoundsLeft = 0;
    float shotInterval = 1f / 12f;
    float shotCooldown = 0f;

    /**
     * Milliseconds until the next smoke puff; updateFrame counts it down by deltaMillis.
     */
    int damagePuffCooldown = 0;
    /**
     * Puff period in milliseconds set by updateDamagePuffs; 0 means no puffs.
     */
    int damagePuffInterval = 0;
    /**
     * First frame of the puff sprite animation.
     */
    int damagePuffFrame = 0;

    /**
     * Copied onto the marker every updateFrame.
     */
    private int markerFrame = 0;
    /**
     * When set, getFacing reports zero pitch. resetAircraft clears it.
     */
    public boolean lockedPitch = false;

    /**
     * Reused result of getFacing()
     */
    private final Vector3 orientationCache = new Vector3();
    /**
     * Group handed to the autopilot and to ThreatScorer's weighing.
     */
    private final TargetGroup targetList;

    final SoundControl engineSound;
    protected final SceneNode propeller;
    protected final LandingGear landingGear;

    /**
     * Created only for aircraft on game.getOtherSide(), so every use checks for null.
     */
    public Sprite marker;
    /**
     * Point light placed in model-local coordinates by flashBurstLight and faded by
     * burstLightFade.
     */
    private final Entity burstLight;
    private final EffectTimer burstLightFade;

    /**
     * Create a new aircraft
     *
     * @param plane model name
     */
    public Aircraft(Actor parent, final String plane) {
        super(parent, null);
        Texture t;
        resetPath();
        updateDifficulty();
        speedControl.setSpeed(9f);
        targetList = new TargetGroup(this, true, 100f, Aircraft.class, -1);
        // Team 0 uses one texture and every other team the other. The same texture goes to the
        // landing gear.
        if (getTeam() == 0) {
            t = GameAssets.mutsukiTexture;
        } else {
            t = GameAssets.ijnShipTexture;
        }
        graphics = renderer.createNamedNode(plane, null, t, null);
        graphics.setLodRange(650f);
        engineSound = game.getRenderer().createSound(null, DrawableIds.rec_flightloop1, 0.8f, 1f, 175f);
        graphics.addSound(engineSound);
        targetable = true;
        propeller = renderer.createNamedNode("raw/prop_obj", null, GameAssets.propTexture, null);
        propeller.setLodRange(100f);
        graphics.addChild(propeller);
        // The propeller starts disabled; only its rotation is advanced here.
        propeller.setEnabled(false);
        graphics.setDepthMode(DepthMode.CAMERA_Z_LARGER_0);
        // Must run after graphics and propeller exist, since it detaches graphics and calls
        // initHealth().
        resetAircraft();
        // Built after resetAircraft, which does not touch the gear. register and resetForRespawn
        // do, so both need it to exist.
        landingGear = new LandingGear(this, t);
        if (getTeam() == game.getOtherSide()) {
            marker = createRenderable(GameAssets.ingameSprite, null);
            marker.setSize(9, 9);
            marker.setLayer(3);
            marker.setFrame(markerFrame);
        }
        autoPilot.setBaseOffset(4);
        autoPilot.setDuration(300);
        autoPilot.setPadding(0.5f);
        autoPilot.launch(targetList, 50f, 0.2f, 0.4f, 1.1f, 0.1f, 2);
        // Passing this twice makes the scorer measure the behind-the-target angle from this
        // aircraft's own heading.
        autoPilot.setWeigher(new ThreatScorer(this, this));
        burstLight = renderer.createEntity();
        burstLightFade = new EffectTimer(burstLight, graphics);
    }

    /**
     * Picks the player level for the other side and the AI level otherwise, and rerolls range only
     * when that level changes. For example, level 10 gives 250 to 300, and level 5 gives 250 + 175
     * plus up to 50, so 425 to 475.
     */
    private void updateDifficulty() {
        int source;
        if (getTeam() == game.getOtherSide()) {
            source = GameAssets.hud.playerLevel;
        } else {
            source = GameAssets.hud.aiLevel;
        }
        if (difficultyLevel != source) {
            difficultyLevel = source;
            range = 250f + (float) Math.random() * 50f + (10 - source) * 35f;
        }
    }

    /**
     * Resupply the player when near a friendly ship or depot
     */
    private void scanForResupply() {
        AbstractShip ship;
        boolean resupplyPoint;
        int listIndex = 0;
        // Only the selected, living, idle aircraft is scanned. isIdle also needs launched, so a
        // parked plane never resupplies.
        if (game.getSelected() == this && !isDead() && isIdle()) {
            Actor a;
            DebugLog.check(nearby != null);
            for (listIndex = 0; listIndex < nearby.size(); listIndex++) {
                a = (Actor) nearby.get(listIndex);
                if (a.getTeam() == game.getPlayerSide()) {
                    resupplyPoint = false;
                    if (a instanceof AbstractShip) {
                        ship = (AbstractShip) a;
                        // A ship counts as a landing place when it is a carrier or the flagship
                        // of its fleet.
                        if (ship instanceof Carrier || (ship.fleet != null && ship.fleet.getFlagship() == ship)) {
                            resupplyPoint = true;
                        }
                    } else if (a instanceof TankDepot) {
                        resupplyPoint = true;
                    }
                    if (resupplyPoint) {
                        // Each qualifying friendly within 30 triggers its own resupply call in the
                        // same scan.
                        if (getMotion().isNear(a.getMotion(), 30f)) {
                            resupply();
                        }
                    }
                }
            }
        }
    }

    /**
     * Repair and rearm the player and report it.
     */
    private void resupply() {
        boolean bombs;
        boolean torp;
        String report;
        String repairLine;
        // Repairs below 99 percent health. Reloads a torpedo if the HUD weapon is torpedo and none
        // is loaded, or bombs if the weapon is bomb and fewer than 4 remain. A message is posted
        // only when something is reloaded, so a repair alone restores health with no report.
        boolean repair = getHealthPercent() < 99;
        AiTorpedoBomber b = (AiTorpedoBomber) this;
        torp = GameAssets.hud.weapon == WeaponType.TORPEDO && !b.hasTorpedo();
        bombs = GameAssets.hud.weapon == WeaponType.BOMB && b.getBombCount() < 4;
        repairLine = "";
        if (repair) {
            initHealth();
            repairLine = "\n" + MessageManager.formatMessage(StringIds.repaired_user, null);
        }
        if (torp) {
            b.loadTorpedo();
            report = ActivityHolder.activity.getString(StringIds.reloaded_1x_torpedo) + repairLine; // concatenate repair
            MessageManager.getInstance().postMessageText(null, report, 1, 2);
        } else if (bombs) {
            b.loadBombs();
            report = ActivityHolder.activity.getString(StringIds.reloaded_4x_bombs) + repairLine; // concatenate repair
            MessageManager.getInstance().postMessageText(null, report, 1, 2);
        }
    }

    @Override
    public boolean isEngaged() {
        // A non-interruptible maneuver at the head of the action queue makes the aircraft report
        // not engaged, whatever the superclass says.
        Action a = actions.peek();
        if (a instanceof Maneuver && !((Maneuver) a).isInterruptible()) {
            return false;
        }
        return super.isEngaged();
    }

    @Override
    public void die() {
        super.die();
        Sprite c = createRenderable(GameAssets.explodeSprite, new SpriteAnimation(2, 2, 0, 16, 50, 0, 0.2f));
        renderer.playSound(getMotion(), DrawableIds.rec_explosion, 1f, 1.4f, 120f, true);
        c.getPosition().copyFrom(getMotion());
        addRenderable(c);
        if (attachment != null) {
            attachment.clearSelection(this);
        }
        if (!selected) {
            if (getTeam() == game.getPlayerSide()) {
                MessageManager.getInstance().postMessage(this, StringIds.aircraft_mayday_mayday_going_down, 4, 2);
            }
        }
        // Refreshes the puffs for the final health before the actions are cleared.
        updateDamagePuffs();
        actions.clear();
        // If the model is still parented, for example on a carrier, the plane blows up at once.
        // Otherwise the action queue, just cleared, gets a Crash as its only action.
        if (graphics.getParent() != null) {
            explode(false);
        } else {
            if (marker != null) {
                removeRenderable(marker);
            }
            actions.insert(0, new Crash(game, this));
        }
    }

    @Override
    public void register() {
        // Puts the plane into flight: full health, path on, flags set, zero heading and servos,
        // gear up, and speed jumped to the long-range value.
        initHealth();
        path.setEnabled(true);
        launched = true;
        parked = false;
        armed = false;
        engineOff = false;
        getHeading().set(0, 0, 0);
        rollServo.jumpTo(0);
        pitchServo.jumpTo(0);
        pitchTrimServo.jumpTo(0);
        landingGear.retract(true);
        speedControl.jumpTo(getLongRange());
        super.register();
    }

    @Override
    public float getMaxSpeed() {
        if (isControllable()) {
            // Controllable aircraft get 10 more than the superclass maximum.
            return super.getMaxSpeed() + 10;
        }
        return super.getMaxSpeed();
    }

    @Override
    public TargetGroup getCollider() {
        return nearby;
    }

    @Override
    public int getLevel() {
        return difficultyLevel;
    }

    @Override
    public void initHealth() {
        // Puffs are refreshed straight away so the smoke matches the restored health.
        setHealth(GameAssets.hud.repairHealth);
        updateDamagePuffs();
    }

    public boolean canDogfight() {
        return unladen;
    }

    /**
     * Converts world position and heading into the carrier's local frame and parents the model to
     * it. attachTo undoes each step, so the two must stay paired.
     */
    protected void applyAttachmentRotation() {
        if (attachment != null) {
            SceneNode g = attachment.getGraphics();
            g.worldToLocal(getPosition(), getPosition());
            getHeading().subtract(attachment.getGraphics().getRotation());
            // Wraps negative angles into 0..360 after subtracting the carrier's rotation.
            if (getHeading().xCoord < 0) {
                getHeading().xCoord += 360f;
            }
            if (getHeading().yCoord < 0) {
                getHeading().yCoord += 360f;
            }
            if (getHeading().zCoord < 0) {
                getHeading().zCoord += 360f;
            }
            g.addChild(graphics);
            // Takes off the owner's speed; attachTo adds the same amount.
            addSpeed(-attachment.getOwner().getCurrentSpeed());
        }
    }

    /**
     * Reverse of applyAttachmentRotation: registers with the host, takes the heading from the
     * direction, adds back the owner's speed, converts to world coordinates and removes the model
     * from the carrier's graphics.
     */
    protected void attachTo() {
        if (attachment != null) {
            attachment.getHost().registerAircraft(this);
            getHeading().copyFrom(getDirection());
            addSpeed(attachment.getOwner().getCurrentSpeed());
            attachment.getGraphics().localToWorld(getPosition(), getPosition());
            attachment.getGraphics().removeChild(graphics);
        }
    }

    /**
     * Does nothing unless point lights are enabled. The world point is converted into the model's
     * local space because the light's timer is bound to graphics.
     */
    public void flashBurstLight(float opacity, Vector3 point) {
        if (EffectsManager.isUsePointLights()) {
            graphics.worldToLocal(point, burstLight.getPosition());
            burstLight.getColor().set(1.7f, 0.5f, 0.1f, 1f);
            burstLight.setOpacity(opacity);
            burstLightFade.start(150);
        }
    }

    @Override
    public void takeDamage(Actor source) {
        super.takeDamage(source);
        updateDamagePuffs();
        // The source is recorded only when this damage kills, so earlier hits do not overwrite it.
        if (isDead()) {
            lastHitBy = source.getFullName();
        }
    }

    @Override
    public void hit(Actor source, int hitpoints) {
        // Ignore hits while inactive, hidden or attached
        if (isActive() && !hidden && !isAttached()) {
            super.hit(source, hitpoints);
        }
    }

    @Override
    public void setSelected(boolean value) {
        // nearby is created once and then kept. Selection only adds it to or removes it from the
        // event list, so a deselected plane keeps its group for reuse.
        super.setSelected(value);
        if (value && nearby == null) {
            nearby = new TargetGroup(this, false, 200f, null, -1);
        }
        if (nearby != null) {
            if (value) {
                events.add(nearby);
            } else {
                events.remove(nearby);
            }
        }
    }

    /**
     * Reset the state of the aircraft.
     */
    public void resetAircraft() {
        speedControl.setSpeed(9f);
        if (attachment != null) {
            attachment.clearSelection(this);
        }
        // Clears actions before deselecting and then resumes the queue, so no old action survives
        // the reset.
        actions.clear();
        setSelected(false);
        actions.resume();
        // Detaching the model matters: isAttached, hit and die all test whether the model has a
        // parent.
        if (graphics.getParent() != null) {
            graphics.getParent().removeChild(graphics);
        }
        if (DebugLog.loggingEnabled) {
            if (this == game.getSelected()) {
                DebugLog.logEvent("SIMGAME", "removing UE reset");
            }
        }
        game.smallList.remove(this);
        getPosition().set(0, 0, 0);
        initHealth(); // also updates the damage puffs
        parked = false;
        armed = false;
        engineOff = true;
        launched = false;
        lockedPitch = false;
        setFlightTime(0);
        speedControl.jumpTo(0f);
    }

    public void updateDamagePuffs() {
        int hp = getHealthPercent();
        // Health bands set smoke puffs: above 90 none, then more puffs per second as health
        // falls, up to one every 150 ms at 25 or below.
        if (hp > 90) {
            damagePuffFrame = 0;
            damagePuffInterval = 0;
        } else if (hp > 75) {
            damagePuffFrame = 10;
            damagePuffInterval = 750;
        } else if (hp > 50) {
            damagePuffFrame = 7;
            damagePuffInterval = 500;
        } else if (hp > 25) {
            damagePuffFrame = 5;
            damagePuffInterval = 400;
        } else {
            damagePuffFrame = 0;
            damagePuffInterval = 150;
        }
    }

    /**
     * Spawn the landing gear effects
     */
    void spawnGearEffects() {
        landingGear.spawnGearEffects();
    }

    /**
     * Return true if the main body of this aircraft is attached to a parent
     */
    public boolean isAttached() {
        return graphics.getParent() != null;
    }

    /**
     * Refit the aircraft to launch again
     */
    public void resetForRespawn() {
        // register first restores health and flags, then the lines below undo its flight state:
        // path off, engine off, trim at deckPitch, gear extended, speed zero.
        register();
        path.setEnabled(false);
        launched = false;
        engineOff = true;
        // The pitch trim servo is loaded with deckPitch rather than zero.
        pitchTrimServo.jumpTo(deckPitch);
        landingGear.extend(true);
        speedControl.jumpTo(0f);
    }

    public float getCruiseSpeed() {
        // Half of maxSpeed.
        return maxSpeed * 0.5f;
    }

    /**
     * Base 1 if parked, else 2; plus 2 if selected and 1 if it has an attack target. For example,
     * an airborne, selected plane with a target and 3 attackers scores 2 + 2 + 1 - 2 = 4, and 5
     * while bombing a carrier.
     */
    protected int getTargetPriority() {
        int pri = parked ? 1 : 2;
        if (selected) {
            pri += 2;
        }
        if (attackTarget != null) {
            pri++;
        }
        if (attackerCount > 0) {
            // Attackers lower the priority by at most 2.
            pri -= attackerCount < 2 ? attackerCount : 2;
        }
        Action act = actions.peek();
        if (act instanceof Bombing) {
            Bombing bombing = ((Bombing) act);
            if (bombing.getTarget() instanceof Carrier) {
                pri++;
            }
        }
        return pri;
    }

    /**
     * Set the "has been armed" flag
     */
    public void arm() {
        // Only the first arming zeroes the timer, so repeated calls keep the count running.
        if (!armed) {
            setFlightTime(0);
        }
        armed = true;
    }

    /**
     * @return true if the "has been armed flag" has been set
     */
    public boolean isArmed() {
        return armed;
    }

    /**
     * Return the flight time in milliseconds since this plane was armed.
     */
    public int getFlightTime() {
        return flightTime;
    }

    public void setMarkerFrame(int level) {
        this.markerFrame = level;
    }

    public void explode(boolean withShockwave) {
        // Calls the superclass die directly, skipping this class's die and its Crash action. The
        // shockwave explosion is added only when requested, as it is on ground impact.
        super.die();
        if (withShockwave) {
            EffectsManager.getInstance().spawnShellExplosion(getMotion(), 4.5f);
        }
        EffectsManager.getInstance().spawnAttached(null, getMotion(), 3.5f);
        // Sound pitch is randomized between 0.7 and 1.0.
        renderer.playSound(getMotion(), DrawableIds.rec_explosion, 1f,
                0.7f + (float) (Math.random() * 0.30000001192092896), 150f, true);
        if (DebugLog.loggingEnabled && this == game.getSelected()) {
            DebugLog.logEvent("SIMGAME", "removing UE");
        }
        game.smallList.remove(this);
    }

    @Override
    public boolean intersects(Vector3 point) {
        return graphics.containsPoint(point);
    }

    @Override
    protected int getDamage(Actor other) {
        // Aircraft-to-aircraft contact always deals 3 damage.
        return other instanceof Aircraft ? 3 : super.getDamage(other);
    }

    public void setFlightTime(int flightTime) {
        this.flightTime = flightTime;
    }

    @Override
    public Vector3 getFacing() {
        // Returns the same cached vector on every call, so a caller that keeps the result sees it
        // overwritten by the next call.
        orientationCache.copyFrom(super.getFacing());
        if (lockedPitch) {
            orientationCache.xCoord = 0;
        } else {
            float pitch = pitchServo.getValue();
            // Negative pitch is mapped into 0..360, e.g. -20 becomes 340.
            orientationCache.xCoord = pitch > 0 ? pitch : (360f + pitch);
        }
        return orientationCache;
    }

    @Override
    public float getCurrentSpeed() {
        // A stopped engine gives speed 0, which also stops heading turns in updateFrame.
        return engineOff ? 0 : super.getCurrentSpeed();
    }

    @Override
    public void updatePhysics() {
        super.updatePhysics();
        if (getPosition().zCoord > GameAssets.hud.ceilingHeight) {
            // clamp to the ceiling
            getPosition().zCoord = GameAssets.hud.ceilingHeight;
        }
    }

    @Override
    public boolean updateFrame() {
        int mode;
        float headDelta;
        float pitchDelta;
        // Runs before the superclass update and whatever its result is.
        scanForResupply();
        if (super.updateFrame()) {
            burstLightFade.update();
            autoPilot.setEnabled(!targetList.isEmpty());
            MotionState state = path.getState();
            if (state.progress > 0 && !isControllable()) {
                // Speed blends from short range up to max by the remaining fraction. For example,
                // short 10, max 30 and remaining 0.5 give 20, weighted by progress.
                speedControl.setBlend(getShortRange() + (state.remaining * (getMaxSpeed() - getShortRange())), state.progress);
                headDelta = Vector3.headingHelper.headingDelta(getHeadingAngle(), state);
                headDelta = headDelta > 85 ? 85 : headDelta;
                headDelta = headDelta < -85 ? -85 : headDelta;
                // The roll weight reaches full strength once progress passes two thirds.
                rollServo.setBlend(headDelta, Math.min(1f, state.progress * 1.5f));
                pitchDelta = Math.min(Math.max(Vector3.headingHelper.pitchTo(state), -8), 8);
                pitchDelta = state.progress < 0.6 ? 0 : pitchDelta; // for first part of flight, stay level
                pitchDelta = getMotion().zCoord < 20 ? 5 : pitchDelta; // avoid slamming into the ground
                pitchDelta = getMotion().zCoord > GameAssets.hud.ceilingHeight ? -5 : pitchDelta; // avoid flying into space
                pitchServo.setBlend(pitchDelta, state.progress);
            } else {
                pitchServo.setBlend(0, 0);
                rollServo.setBlend(0, 0);
                speedControl.setBlend(0, 0);
            }
            pitchServo.setEased(!isDead()); // don't ease if crashing
            rollServo.setEased(!isDead()); // don't ease if crashing
            // Fast servo rates apply while the autopilot carries weight or the plane is
            // controllable.
            mode = (autoPilot.weight > 0.1f || isControllable()) ? 1 : 0;

            rollServo.setSpeed(mode != 0 ? 138f : 60f);
            pitchServo.setSpeed(mode != 0 ? 62.999996f : 30f);
            if (marker != null) {
                marker.setFrame(markerFrame);
            }
            Vector3 mp = getMotion();
            if (marker != null) {
                marker.getPosition().copyFrom(mp);
            }
            // Debug-only check: an AI plane more than 25 above a nonzero ceiling throws.
            if (DebugLog.loggingEnabled && !isControllable() && getPosition().zCoord > GameAssets.hud.ceilingHeight + 25 && GameAssets.hud.ceilingHeight != 0) {
                throw new RuntimeException("AIceil err");
            }

            // Update flight timer
            if (armed) {
                setFlightTime(getFlightTime() + game.deltaMillis);
            }
            isControllable();

            // Update propeller effect
            propeller.getLocalRotation().yCoord += 800f * game.deltaTime;

            // Update engine sound
            engineSound.setRate(0.8f + speedControl.getBlendedTarget() * (0.4f / maxSpeed));

            // The selected aircraft plays quieter, with both flags cleared.
            if (game.getSelected() == this) {
                engineSound.setVolume(0.3f);
                engineSound.setFlags(false, false);
            } else {
                engineSound.setVolume(0.8f);
                engineSound.setFlags(true, true);
            }

            // Update model orientation
            pitchDelta = pitchServo.getValue() + pitchTrimServo.getValue();
            // The trim adds to the pitch, and negatives wrap. For example, pitch -20 plus trim 15
            // gives -5, stored as 355.
            graphics.getLocalRotation().xCoord = pitchDelta >= 0 ? pitchDelta : 360 + pitchDelta;
            // The roll angle is stored in the heading's y component, with negatives wrapped into
            // 0..360.
            getHeading().yCoord = rollServo.getValue() >= 0 ? rollServo.getValue() : 360 + rollServo.getValue();
            headDelta = (getCurrentSpeed() * game.deltaTime);

            if (!isDead()) { // don't turn if crashing
                // Turn according to the bank
                getHeading().zCoord += (headDelta * (rollServo.getValue() / 90.0f) * 0.8f);
                getHeading().zCoord %= 360f;
                if (getHeading().zCoord < 0) {
                    getHeading().zCoord += 360f;
                }
            }

            // Below 0.3 counts as hitting the ground. An already dead plane keeps the killer name
            // set by takeDamage.
            if (mp.zCoord < 0.3f) { // ground impact
                if (!isDead()) {
                    lastHitBy = ActivityHolder.activity.getString(StringIds.aircraft_ground_crash);
                }
                explode(true);
                return false;
            }

            // Damage smoke puffs
            if (damagePuffInterval > 0) {
                damagePuffCooldown -= game.deltaMillis;
                if (damagePuffCooldown < 0) {
                    // Periods of 1000 ms or more get up to 10 percent random extra. Shorter
                    // periods repeat exactly.
                    if (damagePuffInterval >= 1000) {
                        damagePuffCooldown = damagePuffInterval + (int) (Math.random() * (damagePuffInterval * 0.1f));
                    } else {
                        damagePuffCooldown = damagePuffInterval;
                    }
                    Sprite explosion = createRenderable(GameAssets.explodeSprite, new SpriteAnimation(0.5f, 0.5f, damagePuffFrame, 15, 90, damagePuffFrame + 1, 0.45f));
                    explosion.getPosition().copyFrom(mp);
                    explosion.setSize(0.5f, 0.5f);
                    addRenderable(explosion);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void flushEvents() {
        // Rechecks the difficulty level before events are flushed, so a changed HUD level rerolls
        // range.
        updateDifficulty();
        super.flushEvents();
    }

    @Override
    public void spawn() {
        super.spawn();
        // The marker is added to rendering only when the aircraft spawns, and reset removes it
        // again.
        if (marker != null) {
            addRenderable(marker);
        }
    }

    @Override
    public void reset() {
        super.reset();
        if (marker != null) {
            removeRenderable(marker);
        }
    }

    @Override
    public String toString() {
        // Debug summary: control mode or current action, then heading, speed, pitch, roll, model
        // height, trim, group sizes (-1 if there is no nearby group), path members and state, and
        // flight time in seconds.
        String desc = isControllable() ? "USER" : ((actions.isEmpty() ? "GHOST" : actions.peek().toString()));
        return desc + " H:" + Integer.toString((int) getHeadingAngle()) + " S:" + Integer.toString((int) getCurrentSpeed()) + " P:" + Integer.toString((int) pitchServo.getValue()) + " R:" + Integer.toString((int) rollServo.getValue()) + " A:" + Integer.toString((int) graphics.getLocalTranslation().zCoord) + " F:" + Integer.toString((int) pitchTrimServo.getValue()) + " CS: " + targetList.size() + " CC: " + (nearby != null ? nearby.size() : -1) + " BH: " + path.getMembers().size() + (path.isActive() ? "(on)" : "(off)") + " FT: " + Integer.toString(getFlightTime() / 1000);
    }

    @Override
    public boolean isIdle() {
        // A plane that has not launched is never idle, whatever the superclass reports.
        return launched && super.isIdle();
    }

}
