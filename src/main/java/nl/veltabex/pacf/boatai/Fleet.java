package nl.veltabex.pacf.boatai;

import java.util.ArrayList;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.ActionQueue;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.listener.TargetListener;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.mission.GameOptions;
import nl.veltabex.pacf.navy.Carrier;
import nl.veltabex.pacf.navy.SurfaceShip;

/**
 * Represents a fleet of ships which use the 'leader-follower' paradigm. Abstractly,
 * all ships in a fleet follow the <em>flagship</em>.
 */
public class Fleet extends Actor implements TargetListener {
    /**
     * Reused by getVelocity, so callers receive this shared vector, not a copy.
     */
    final Vector3 centroid = new Vector3();
    AbstractShip flagship;
    /**
     * Index 0 is always made the flagship by updateFormation.
     */
    ArrayList ships;
    Vector3 flagshipHeading;
    GameOptions formationStyle;
    float columnBearing;
    ActionQueue timer;
    float lastX, lastY;
    public Runnable onEmpty;

    public Fleet(Actor owner) {
        super(owner);

        formationStyle = GameAssets.gameState;
        this.columnBearing = 170;
        this.ships = new ArrayList(16);
        this.timer = new ActionQueue();
        this.game.smallList.addListener(this);
        this.lastX = 0;
        this.lastY = 0;
        this.name = "Fleet";
    }

    /**
     * Recursively re-steers every ship whose anchor follows the given ship, then the ships
     * following those.
     */
    private void releaseDependents(AbstractShip ship) {
        int size = this.ships.size();

        for (int a = 0; a < size; a++) {
            AbstractShip other = ((AbstractShip) this.ships.get(a));
            StationKeeping anchor = other.getStationKeeping();
            if (anchor != null && anchor.getTarget() == ship) {
                anchor.steerToTarget();
                releaseDependents(other);
            }
        }
    }

    /**
     * Only ships whose fleet is this fleet and that were still listed are handled; repeat
     * calls do nothing.
     */
    private void onShipRemoved(Actor anchor) {
        if (anchor instanceof AbstractShip) {
            if (DebugLog.loggingEnabled) {
                DebugLog.logMessage("A.I.", "Ship handle disable " + anchor.hashCode());
            }

            AbstractShip ship = (AbstractShip) anchor;
            if (ship.fleet == this && this.ships.remove(ship)) {
                ship.fleet = null;
                // A live flagship leaving drops the whole fleet, which also empties the list and
                // triggers onEmpty below.
                if (!ship.isDead() && ship == this.flagship) {
                    if (DebugLog.loggingEnabled)
                        DebugLog.logMessage("A.I.", "Fleet popped from scene.");
                    removeAllShips();
                }

                if (this.ships.isEmpty()) {
                    this.game.smallList.scheduleListenerRemoval(this);
                    if (DebugLog.loggingEnabled)
                        DebugLog.logMessage("A.I.", "Fleet empty, end existance.");
                    if (this.onEmpty != null) {
                        this.onEmpty.run();
                    }
                } else if (DebugLog.loggingEnabled)
                    DebugLog.logMessage("A.I.", "Fleet changed, reclaculating formation.");

                // With an empty list this clears the flagship, so isDead becomes true.
                updateFormation();
            }
        }
    }

    @Override
    public boolean isDead() {
        // A fleet with no flagship counts as dead.
        return this.flagship == null || this.flagship.isDead();
    }

    @Override
    public boolean isEngaged() {
        return this.flagship != null && this.flagship.isEngaged();
    }

    @Override
    public boolean isActive() {
        return this.flagship != null && this.flagship.isActive();
    }

    @Override
    public void register() {
        updateFormation();
        if (!this.ships.isEmpty()) {
            DebugLog.setDebugOutput(this.flagship != null);
            // With ships present updateFormation has set the flagship, so it is non-null here.
            moveTo(this.flagship.getVelocity(), this.flagship.getBoundsWidth(), this.flagship.getRadius());

            int size = this.ships.size();
            for (int a = 0; a < size; a++) {
                ((AbstractShip) this.ships.get(a)).register();
            }
        }
    }

    @Override
    public float getScale() {
        return this.flagship == null ? 0 : this.flagship.getScale();
    }

    @Override
    public void initHealth() {
        setHealth(1);
    }

    public AbstractShip getFlagship() {
        return this.flagship;
    }

    public ArrayList getShips() {
        return this.ships;
    }

    /**
     * Must run after any change to ships; it picks index 0 as flagship and re-chains the rest
     * behind it.
     */
    protected void updateFormation() {
        if (this.ships.isEmpty()) {
            this.flagship = null;
            return;
        }
        setFlagship((AbstractShip) this.ships.get(0));

        float d = AbstractShip.hullLength;
        int a = 0;
        for (AbstractShip ship : (ArrayList<AbstractShip>) this.ships) {
            if (a != 0) {
                StationKeeping anchor = new StationKeeping(ship);
                // Ship a follows the flagship astern, about 180 degrees with jitter, at a times
                // the hull length.
                anchor.launch(getFlagship(), randomJitter(180, 15), a * d, 100, false);
                ship.actions.clear();
                ship.actions.add(anchor);
            }
            a++;
        }
    }

    /**
     * Searches the fleet for a carrier.
     *
     * @return The first carrier found, or null.
     */
    public Carrier findCapitalShip() {
        for (int a = 0; a < this.ships.size(); a++) {
            if (this.ships.get(a) instanceof Carrier) {
                return ((Carrier) this.ships.get(a));
            }
        }
        return null;
    }

    /**
     * Removes all ships from the fleet and from the game targets.
     */
    public void removeAllShips() {
        while (this.ships.size() > 0) {
            AbstractShip ship = (AbstractShip) this.ships.get(0);
            this.game.smallList.remove(ship);
            this.ships.remove(ship);
        }
        this.flagship = null;
    }

    /**
     * Loops until the offset is at least 3 away from zero, so rand must exceed 3 or this never
     * ends. For example center 180 and rand 15 give a value in 165 to 177 or 183 to 195.
     */
    protected float randomJitter(float center, float rand) {
        float offset = 0;
        while (Math.abs(offset) < 3) {
            offset = -rand + (2 * rand) * (float) Math.random();
        }
        return offset + center;
    }

    @Override
    public void addVelocity(Vector3 v) {
        updateFormation();
        if (!this.ships.isEmpty()) {
            DebugLog.setDebugOutput(this.flagship != null);
            this.flagship.getVelocity().copyFrom(v);
            register();
        }
    }

    public void moveTo(Vector3 anchor, float heading, float speed) {
        updateFormation();
        if (this.ships.isEmpty()) {
            return;
        }

        // Copied so the later offsets never change the caller's vector.
        anchor = anchor == null ? getMotion() : anchor;
        anchor = anchor.copy();

        this.flagship.autopilot.setTarget(heading);
        this.flagship.scaler.setTarget(speed);
        releaseDependents(this.flagship);

        // shift every ship by the offset between the anchor and the current position
        Vector3 offset = anchor.copy();
        offset.subtract(getMotion());
        for (AbstractShip ship : (ArrayList<AbstractShip>) this.ships) {
            ship.getVelocity().add(offset);
            ship.simulateWake();
        }

        if (DebugLog.loggingEnabled) {
            Vector3 delta = getMotion().copy();
            delta.subtract(anchor);
            // With logging on, a shift leaving the centroid more than 0.1 off in x or y throws.
            if (Math.abs(delta.xCoord) > 0.1f || Math.abs(delta.yCoord) > 0.1f) {
                throw new RuntimeException("ef:snto:deviation");
            }
        }
    }

    /**
     * Adds a ship to the fleet.
     *
     * @param ship The ship to add.
     */
    public void addShip(AbstractShip ship) {
        this.ships.add(ship);
        // Marks ownership; onShipRemoved ignores ships whose fleet is another fleet.
        ship.fleet = this;
        updateFormation();
    }

    @Override
    public void onEnter(Actor actor) {
        onShipRemoved(actor);
    }

    @Override
    public void onExit(Actor actor) {
    }

    /**
     * Promotes the ship to flagship, handing over the old flagship's actions, heading target and
     * speed limit.
     */
    protected void setFlagship(AbstractShip ship) {
        DebugLog.setVerbose(!ship.isDead());
        if (this.flagship != ship) {
            if (this.flagship != null) {
                this.flagship.setMarkerShown(false);
                if (DebugLog.loggingEnabled) {
                    DebugLog
                            .logMessage("A.I.", "Fleet has new flag: " + ship.name + " old was: " + this.flagship.name);
                }
                ship.actions.copyFrom(this.flagship.actions, ship);

                ship.scaler.setTarget(this.flagship.scaler.getTarget());
                ship.autopilot.setTarget(this.flagship.autopilot.getTarget());
            }

            this.flagship = ship;
            this.flagship.setMarkerShown(true);
            this.flagshipHeading = this.flagship.getHeading();
        }
    }

    /**
     * Sets {@code aaEnabled} on every surface ship in the fleet.
     *
     * @param enabled The new value.
     */
    public void setEscortActive(boolean enabled) {
        for (AbstractShip ship : (ArrayList<AbstractShip>) getShips()) {
            if (ship instanceof SurfaceShip) {
                ((SurfaceShip) ship).aaEnabled = enabled;
            }
        }
    }

    @Override
    public void onSelect(Actor actor) {
        onShipRemoved(actor);
    }

    @Override
    public float getRadius() {
        return this.flagship == null ? 0 : this.flagship.getRadius();
    }

    @Override
    public void onReset() {
        this.ships.clear();
        this.flagship = null;
    }

    @Override
    public boolean isSpawnedNow() {
        return false;
    }

    @Override
    public Vector3 getVelocity() {
        // mean of the ships' positions
        this.centroid.set(0, 0, 0);
        for (int a = 0; a < this.ships.size(); a++) {
            this.centroid.add(((AbstractShip) this.ships.get(a)).getMotion());
        }
        // An empty fleet divides by zero here, giving NaN components.
        this.centroid.scale(1.0f / this.ships.size());
        return this.centroid;
    }

    @Override
    public Vector3 getHeading() {
        return this.flagshipHeading;
    }

    @Override
    public void spawn() {
        throw new RuntimeException("virtual entity cannot be added");
    }

    @Override
    public Vector3 getCurrentHeading() {
        return this.flagship == null ? super.getCurrentHeading() : this.flagship.getCurrentHeading();
    }

    /**
     * For more than one ship this returns the largest XY distance from the centroid, not a speed;
     * index 0 is skipped.
     */
    @Override
    public float getSpeed() {
        float m;
        if (this.ships.size() == 1) {
            m = ((AbstractShip) this.ships.get(0)).getSpeed();
        } else {
            getVelocity(); // update the centroid

            // find the max distance
            m = 0;
            for (int i = 1; i < this.ships.size(); i++) {
                final Actor other = ((Actor) this.ships.get(i));
                final float v = other.getMotion().distanceXY(this.centroid);
                if (v > m)
                    m = v;
            }
        }
        return m;
    }
}
