/*
 * Cycles a ship through stored positions. Each time the patrol starts, it builds a ShipWaypoint
 * for the next position and pushes it above itself on the ship's action stack. That waypoint then
 * steers the ship until it pops itself.
 */
package nl.veltabex.pacf.boatai;

import java.util.ArrayList;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.math.Vector3;

public class ShipPatrol extends ShipComponent {
    ArrayList waypoints;
    int currentIndex;

    public ShipPatrol(SpatialManager manager, AbstractShip actor) {
        super(manager, actor);
        waypoints = new ArrayList();
        // Starts at -1 so that the first onStart advances to index 0.
        currentIndex = -1;
    }

    public void addWaypoint(Vector3 position) {
        waypoints.add(position);
    }

    @Override
    public void onStart() {
        super.onStart();
        ShipWaypoint waypoint = new ShipWaypoint(game, ship);
        currentIndex++;
        // Wraps back to the first position after the last one; with an empty list, get(0) throws.
        if (currentIndex >= waypoints.size())
            currentIndex = 0;
        waypoint.copyFrom((Vector3) waypoints.get(currentIndex));
        if (DebugLog.loggingEnabled)
        	DebugLog.logMessage("actions", "inActivate New waypoint " + waypoint.toString());
        ship.actions.push(waypoint);
    }

    @Override
    public void tick() {
        super.tick();
        if (ship.actions.size() < 2 && DebugLog.loggingEnabled) throw new RuntimeException("saronav:act<2");
    }
}
