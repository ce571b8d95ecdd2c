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

    /**
     * Shared static vector; all aircraft use the same instance.
     */
    static Vector3 scratch = new Vector3();

    Aircraft leader;
    int hitCount;
    private TargetGroup nearby;
    private final WeightedBehavior autoPilot = new WeightedBehavior(this);
    public String unitName = "unknown";
    public String lastHitBy = "";
    public AiSquadronManager attachment = null;
    public final EasedValue pitchServo = new EasedValue(this, 60f);
    public final EasedValue rollServo = new EasedValue(this, 30f);
    public final EasedValue throttleServo = new EasedValue(this, 3f);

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

    protected boolean enabled = true;
    private int difficultyLevel = -1;
    boolean hidden = false;
    private int flightTime = 0;
    float lastAngle = 0;
    public int respawnDelay = 15;
    public float liftOffset = 0.50f;
    int hitpointsUnused = 0;
    float turnRate = 1f / 12f;
    float stallSpeed = 0f;

    int bombCooldown = 0;
    int bombInterval = 0;
    int bombSpread = 0;

    private int smokeLevel = 0;
    public boolean lockedPitch = false;

    /**
     * Reused result of getFacing()
     */
    private final Vector3 orientationCache = new Vector3();
    private final TargetGroup targetList;

    final SoundControl engineSound;
    protected final SceneNode propeller;
    protected final LandingGear aiController;

    public Sprite smokeEffect;
    private final Entity contrail;
    private final EffectTimer soundPlayer;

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
        scaler.setSpeed(9f);
        // Aircraft-only target list within 100, used by the autopilot.
        targetList = new TargetGroup(this, true, 100f, Aircraft.class, -1);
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
        propeller.setEnabled(false);
        graphics.setDepthMode(DepthMode.CAMERA_Z_LARGER_0);
        // Must run after graphics and propeller exist, since it detaches graphics and calls
        // initHealth().
        resetAircraft();
        aiController = new LandingGear(this, t);
        if (getTeam() == game.getOtherBuffer()) {
            smokeEffect = createRenderable(GameAssets.ingameSprite, null);
            smokeEffect.setSize(9, 9);
            smokeEffect.setLayer(3);
            smokeEffect.setFrame(smokeLevel);
        }
        autoPilot.setBaseOffset(4);
        autoPilot.setDuration(300);
        autoPilot.setPadding(0.5f);
        autoPilot.launch(targetList, 50f, 0.2f, 0.4f, 1.1f, 0.1f, 2);
        // Both arguments are this aircraft, so threats are judged from its own heading.
        autoPilot.setWeigher(new ThreatScorer(this, this));
        contrail = renderer.createEntity();
        soundPlayer = new EffectTimer(contrail, graphics);
    }

    private void updateDifficulty() {
        int source;
        if (getTeam() == game.getOtherBuffer()) {
            source = GameAssets.hud.playerLevel;
        } else {
            source = GameAssets.hud.aiLevel;
        }
        if (difficultyLevel != source) {
            difficultyLevel = source;
            // Lower levels give a longer range, e.g. level 4 gives 250 + 0..50 + 210 = 460 to 510.
            range = 250f + (float) Math.random() * 50f + (10 - source) * 35f;
        }
    }

    /**
     * Resupply the player when near a friendly ship or depot
     */
    private void scanForResupply() {
        AbstractShip ship;
        boolean landed;
        int listIndex = 0;
        // Runs only for the idle, living player; nearby must already be set by setSelected(true),
        // or the loop throws.
        if (game.getSelected() == this && !isDead() && isIdle()) {
            Actor a;
            DebugLog.setDebugOutput(nearby != null);
            for (listIndex = 0; listIndex < nearby.size(); listIndex++) {
                a = (Actor) nearby.get(listIndex);
                if (a.getTeam() == game.getSelectedBuffer()) {
                    landed = false;
                    if (a instanceof AbstractShip) {
                        ship = (AbstractShip) a;
                        // A ship counts as a landing place when it is a carrier or the flagship
                        // of its fleet.
                        if (ship instanceof Carrier || (ship.lockedTarget != null && ship.lockedTarget.getFlagship() == ship)) {
                            landed = true;
                        }
                    } else if (a instanceof TankDepot) {
                        landed = true;
                    }
                    if (landed) {
                        if (getMotion().isNear(a.getMotion(), 30f)) {
                            notifyResupply();
                        }
                    }
                }
            }
        }
    }

    /**
     * Repair and rearm the player and report it.
     */
    private void notifyResupply() {
        boolean bombs;
        boolean torp;
        String report;
        String repairLine;
        boolean repair = getHealthPercent() < 99;
        // Assumes the player is an AiTorpedoBomber; any other Aircraft makes this cast throw.
        AiTorpedoBomber b = (AiTorpedoBomber) this;
        torp = GameAssets.hud.weapon == WeaponType.TORPEDO && !b.hasTorpedo();
        // Four bombs is a full load; any fewer triggers a reload.
        bombs = GameAssets.hud.weapon == WeaponType.BOMB && b.getBombCount() < 4;
        repairLine = "";
        if (repair) {
            initHealth();
            repairLine = "\n" + MessageManager.formatMessage(StringIds.repaired_user, null);
        }
        // A torpedo reload wins over bombs; a repair alone posts no message.
        if (torp) {
            ((AiTorpedoBomber) this).loadTorpedo();
            report = ActivityHolder.activity.getString(StringIds.reloaded_1x_torpedo) + repairLine; // concatenate repair
            MessageManager.getInstance().postMessageText(null, report, 1, 2);
        } else if (bombs) {
            ((AiBomber) this).scanForResupply();
            report = ActivityHolder.activity.getString(StringIds.reloaded_4x_bombs) + repairLine; // concatenate repair
            MessageManager.getInstance().postMessageText(null, report, 1, 2);
        }
    }

    @Override
    public boolean isEngaged() {
        Action a = actions.peek();
        // A maneuver that can't be interrupted hides the engaged state.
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
            if (getTeam() == game.getSelectedBuffer()) {
                MessageManager.getInstance().postMessage(this, StringIds.aircraft_mayday_mayday_going_down, 4, 2);
            }
        }
        updateBombSettings();
        actions.clear();
        // An aircraft still attached to a parent node explodes at once; a free one smokes and
        // crashes.
        if (graphics.getParent() != null) {
            explode(false);
        } else {
            if (smokeEffect != null) {
                removeRenderable(smokeEffect);
            }
            // Inserted at index 0 after the queue was cleared, so the crash becomes the current
            // action.
            actions.insert(0, new Crash(game, this));
        }
    }

    @Override
    public void register() {
        initHealth();
        path.setEnabled(true);
        launched = true;
        parked = false;
        armed = false;
        engineOff = false;
        // Register resets attitude, servos and gear before super.register(), which may read them.
        getHeading().set(0, 0, 0);
        pitchServo.jumpTo(0);
        rollServo.jumpTo(0);
        throttleServo.jumpTo(0);
        aiController.retract(true);
        scaler.jumpTo(getLongRange());
        super.register();
    }

    @Override
    public float getScale() {
        if (isControllable()) {
            return super.getScale() + 10;
        }
        return super.getScale();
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
        setHealth(GameAssets.hud.repairHealth);
        updateBombSettings();
    }

    public boolean isEnabled() {
        return enabled;
    }

    protected void applyAttachmentRotation() {
        if (attachment != null) {
            SceneNode g = attachment.getGraphics();
            g.worldToLocal(getVelocity(), getVelocity());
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
            // Lowers by the owner's radius; attachTo raises by the same amount.
            adjustHeight(-attachment.getOwner().getRadius());
        }
    }

    protected void attachTo() {
        if (attachment != null) {
            attachment.getHost().registerAircraft(this);
            getHeading().copyFrom(getDirection());
            adjustHeight(attachment.getOwner().getRadius());
            attachment.getGraphics().localToWorld(getVelocity(), getVelocity());
            attachment.getGraphics().removeChild(graphics);
        }
    }

    public void emitTrail(float opacity, Vector3 point) {
        if (EffectsManager.isUsePointLights()) {
            graphics.worldToLocal(point, contrail.getPosition());
            contrail.getColor().set(1.7f, 0.5f, 0.1f, 1f);
            contrail.setOpacity(opacity);
            soundPlayer.start(150);
        }
    }

    @Override
    public void takeDamage(Actor source) {
        super.takeDamage(source);
        updateBombSettings();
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
        super.setSelected(value);
        // The nearby group is made lazily on first selection and then kept; unselecting only
        // removes it from events.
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
        scaler.setSpeed(9f);
        if (attachment != null) {
            attachment.clearSelection(this);
        }
        actions.clear();
        setSelected(false);
        // Actions are cleared and setSelected(false) called before restart, so no old action
        // survives the reset.
        actions.resume();
        if (graphics.getParent() != null) {
            graphics.getParent().removeChild(graphics);
        }
        if (DebugLog.loggingEnabled) {
            if (this == game.getSelected()) {
                DebugLog.logEvent("SIMGAME", "removing UE reset");
            }
        }
        game.smallList.remove(this);
        getVelocity().set(0, 0, 0);
        initHealth(); // also updates bomb settings
        parked = false;
        armed = false;
        engineOff = true;
        launched = false;
        lockedPitch = false;
        setFlightTime(0);
        scaler.jumpTo(0f);
    }

    public void updateBombSettings() {
        int hp = getHealthPercent();
        // Health bands set smoke puffs: above 90 none, then fewer puffs per second as health
        // falls, down to one every 150 ms at 25 or below.
        if (hp > 90) {
            bombSpread = 0;
            bombInterval = 0;
        } else if (hp > 75) {
            bombSpread = 10;
            bombInterval = 750;
        } else if (hp > 50) {
            bombSpread = 7;
            bombInterval = 500;
        } else if (hp > 25) {
            bombSpread = 5;
            bombInterval = 400;
        } else {
            bombSpread = 0;
            bombInterval = 150;
        }
    }

    /**
     * Update the landing gear
     */
    void updateController() {
        aiController.spawnGearEffects();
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
        register();
        path.setEnabled(false);
        launched = false;
        engineOff = true;
        // The throttle servo is loaded with respawnDelay rather than zero.
        throttleServo.jumpTo(respawnDelay);
        aiController.extend(true);
        scaler.jumpTo(0f);
    }

    public float getCruiseSpeed() {
        return scale * 0.5f;
    }

    protected int getPriority2() {
        int pri = parked ? 1 : 2;
        if (selected) {
            pri += 2;
        }
        if (leader != null) {
            pri++;
        }
        if (hitCount > 0) {
            // Hits lower the priority by at most 2.
            pri -= hitCount < 2 ? hitCount : 2;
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
        // The flight timer restarts only on the first arm after a reset.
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

    public void setSmokeLevel(int level) {
        this.smokeLevel = level;
    }

    public void explode(boolean withShockwave) {
        super.die();
        if (withShockwave) {
            EffectsManager.getInstance().spawnShellExplosion(getMotion(), 4.5f);
        }
        EffectsManager.getInstance().spawnAttached(null, getMotion(), 3.5f);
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
        return other instanceof Aircraft ? 3 : super.getDamage(other);
    }

    public void setFlightTime(int flightTime) {
        this.flightTime = flightTime;
    }

    @Override
    public Vector3 getFacing() {
        orientationCache.copyFrom(super.getFacing());
        if (lockedPitch) {
            orientationCache.xCoord = 0;
        } else {
            float roll = rollServo.getValue();
            // Negative roll is mapped into 0..360, e.g. -20 becomes 340.
            orientationCache.xCoord = roll > 0 ? roll : (360f + roll);
        }
        return orientationCache;
    }

    @Override
    public float getRadius() {
        // A stopped engine gives radius 0, which also stops heading turns in isSpawnedNow.
        return engineOff ? 0 : super.getRadius();
    }

    @Override
    public void updatePhysics() {
        super.updatePhysics();
        // Altitude is kept in velocity.zCoord here and clamped to the ceiling every physics step.
        if (getVelocity().zCoord > GameAssets.hud.ceilingHeight) {
            // clamp to the ceiling
            getVelocity().zCoord = GameAssets.hud.ceilingHeight;
        }
    }

    @Override
    public boolean isSpawnedNow() {
        int mode;
        float headDelta;
        float pitchDelta;
        // The resupply check runs every frame, before the spawn check.
        scanForResupply();
        if (super.isSpawnedNow()) {
            soundPlayer.update();
            autoPilot.setEnabled(!targetList.isEmpty());
            MotionState state = path.getState();
            if (state.progress > 0 && !isControllable()) {
                scaler.setBlend(getShortRange() + (state.remaining * (getScale() - getShortRange())), state.progress);
                headDelta = Vector3.headingHelper.headingDelta(getBoundsWidth(), state);
                // Bank is clamped to plus or minus 85 degrees so the plane never rolls past
                // vertical.
                headDelta = headDelta > 85 ? 85 : headDelta;
                headDelta = headDelta < -85 ? -85 : headDelta;
                pitchServo.setBlend(headDelta, Math.min(1f, state.progress * 1.5f));
                pitchDelta = Math.min(Math.max(Vector3.headingHelper.pitchTo(state), -8), 8);
                pitchDelta = state.progress < 0.6 ? 0 : pitchDelta; // for first part of flight, stay level
                // The altitude guards come last, so they override the level-flight rule.
                pitchDelta = getMotion().zCoord < 20 ? 5 : pitchDelta; // avoid slamming into the ground
                pitchDelta = getMotion().zCoord > GameAssets.hud.ceilingHeight ? -5 : pitchDelta; // avoid flying into space
                rollServo.setBlend(pitchDelta, state.progress);
            } else {
                rollServo.setBlend(0, 0);
                pitchServo.setBlend(0, 0);
                scaler.setBlend(0, 0);
            }
            rollServo.setEased(!isDead()); // don't ease if crashing
            pitchServo.setEased(!isDead()); // don't ease if crashing
            // Under the autopilot or player control the servos turn faster, 138 and about 63,
            // instead of 60 and 30.
            mode = (autoPilot.weight > 0.1f || isControllable()) ? 1 : 0;

            pitchServo.setSpeed(mode != 0 ? 138f : 60f);
            rollServo.setSpeed(mode != 0 ? 62.999996f : 30f);
            if (smokeEffect != null) {
                smokeEffect.setFrame(smokeLevel);
            }
            Vector3 mp = getMotion();
            if (smokeEffect != null) {
                smokeEffect.getPosition().copyFrom(mp);
            }
            // Under debug logging only, an AI more than 25 above a nonzero ceiling throws.
            if (DebugLog.loggingEnabled && !isControllable() && getVelocity().zCoord > GameAssets.hud.ceilingHeight + 25 && GameAssets.hud.ceilingHeight != 0) {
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
            engineSound.setRate(0.8f + scaler.getBlendedTarget() * (0.4f / scale));

            if (game.getSelected() == this) {
                engineSound.setVolume(0.3f);
                engineSound.setFlags(false, false);
            } else {
                engineSound.setVolume(0.8f);
                engineSound.setFlags(true, true);
            }

            // Update model orientation
            pitchDelta = rollServo.getValue() + throttleServo.getValue();
            graphics.getLocalRotation().xCoord = pitchDelta >= 0 ? pitchDelta : 360 + pitchDelta;
            getHeading().yCoord = pitchServo.getValue() >= 0 ? pitchServo.getValue() : 360 + pitchServo.getValue();
            headDelta = (getRadius() * game.deltaTime);

            if (!isDead()) { // don't turn if crashing
                // Turn according to the bank
                getHeading().zCoord += (headDelta * (pitchServo.getValue() / 90.0f) * 0.8f);
                getHeading().zCoord %= 360f;
                if (getHeading().zCoord < 0) {
                    getHeading().zCoord += 360f;
                }
            }

            // Below 0.3 the plane counts as hitting the ground: it explodes with a shockwave and
            // stops this frame.
            if (mp.zCoord < 0.3f) { // ground impact
                if (!isDead()) {
                    lastHitBy = ActivityHolder.activity.getString(StringIds.aircraft_ground_crash);
                }
                explode(true);
                return false;
            }

            // Damage smoke puffs
            if (bombInterval > 0) {
                bombCooldown -= game.deltaMillis;
                if (bombCooldown < 0) {
                    // Intervals of 1000 or more get up to 10% random jitter; all the set bands are
                    // below that, so none do now.
                    if (bombInterval >= 1000) {
                        bombCooldown = bombInterval + (int) (Math.random() * (bombInterval * 0.1f));
                    } else {
                        bombCooldown = bombInterval;
                    }
                    int size;
                    size = bombSpread;
                    Sprite explosion = createRenderable(GameAssets.explodeSprite, new SpriteAnimation(0.5f, 0.5f, size, 15, 90, size + 1, 0.45f));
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
        updateDifficulty();
        super.flushEvents();
    }

    @Override
    public void spawn() {
        super.spawn();
        if (smokeEffect != null) {
            addRenderable(smokeEffect);
        }
    }

    @Override
    public void reset() {
        super.reset();
        if (smokeEffect != null) {
            removeRenderable(smokeEffect);
        }
    }

    @Override
    public String toString() {
        String desc = isControllable() ? "USER" : ((actions.isEmpty() ? "GHOST" : actions.peek().toString()));
        return desc + " H:" + Integer.toString((int) getBoundsWidth()) + " S:" + Integer.toString((int) getRadius()) + " P:" + Integer.toString((int) rollServo.getValue()) + " R:" + Integer.toString((int) pitchServo.getValue()) + " A:" + Integer.toString((int) graphics.getLocalTranslation().zCoord) + " F:" + Integer.toString((int) throttleServo.getValue()) + " CS: " + targetList.size() + " CC: " + (nearby != null ? nearby.size() : -1) + " BH: " + path.getMembers().size() + (path.isActive() ? "(on)" : "(off)") + " FT: " + Integer.toString(getFlightTime() / 1000);
    }

    @Override
    public boolean isIdle() {
        // An aircraft that has not launched is never idle, so parked planes skip the resupply
        // scan.
        return launched && super.isIdle();
    }

}
