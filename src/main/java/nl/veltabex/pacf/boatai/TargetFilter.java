/*
 * Returns 0 for non-ships, for ships in a fleet whose flagship is the owner, and for
 * TargetingSolver ships of another team. Every other ship weighs 1, cut to 0.25 when a carrier or
 * battleship owner weighs a ship that is neither, or when the target is keeping station on the
 * owner.
 */
package nl.veltabex.pacf.boatai;

import nl.veltabex.core.actor.Action;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.behavior.WeightFunction;
import nl.veltabex.pacf.navy.Battleship;
import nl.veltabex.pacf.navy.Carrier;
import nl.veltabex.pacf.boatai.aim.TargetingSolver;

// Weighs other ships as targets for the owner
class TargetFilter implements WeightFunction {
    final AbstractShip ship;
    private final Actor owner;

    TargetFilter(AbstractShip ship, Actor owner) {
        this.ship = ship;
        this.owner = owner;
    }

    @Override
    public float weigh(Actor target) {
        if (!(target instanceof AbstractShip)) {
            return 0f;
        }
        AbstractShip shipTarget = (AbstractShip) target;
        // AbstractShip builds this filter with itself as both ship and owner, so the team and
        // owner checks refer to the same ship.
        if (shipTarget.fleet != null && shipTarget.fleet.getFlagship() == owner) {
            return 0f;
        }
        if (target instanceof TargetingSolver && target.getTeam() != ship.getTeam()) {
            return 0f;
        }
        float r = 1f;
        boolean ownerTop = owner instanceof Carrier || owner instanceof Battleship;
        boolean targetTop = target instanceof Carrier || target instanceof Battleship;
        Action action = target.actions.peek();
        // When the target has no action, peek's result fails instanceof and stationLocked stays
        // false.
        boolean stationLocked = action instanceof StationKeeping && ((StationKeeping) action).getTarget() == owner;
        if (ownerTop && !targetTop || stationLocked)
            r = 0.25f;
        return r;
    }
}
