/*
 * Steers a ship toward the point held in this action itself. On start it launches an
 * InterpolateBehavior aimed at this action, with 100 and 0.75. Each tick it pops the action once
 * the progress falls below 0.75, and stopping disables the steering.
 */
package nl.veltabex.pacf.boatai;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.core.behavior.InterpolateBehavior;

public class ShipWaypoint extends ShipComponent {
    protected final InterpolateBehavior steering;

    public ShipWaypoint(SpatialManager manager, AbstractShip actor) {
        super(manager, actor);
        steering = new InterpolateBehavior(this.ship);
    }

    @Override
    protected void setActor(GraphicEntity graphicEntity) {
        super.setActor(graphicEntity);
        // Retargets the steering whenever the action moves to another entity.
        steering.setTarget(graphicEntity);
    }

    @Override
    public void onStart() {
        super.onStart();
        steering.launch(this, 100f, 0.75f);
        steering.setEnabled(true);
    }

    @Override
    public void tick() {
    	DebugLog.haltUnless(steering.isEnabled());
        super.tick();
        // Subclasses override onArrived, so reaching the point need not end the action.
        if (steering.progress < 0.75f) {
            onArrived();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        steering.setEnabled(false);
    }

    protected void onArrived() {
        ship.actions.pop();
    }
}
