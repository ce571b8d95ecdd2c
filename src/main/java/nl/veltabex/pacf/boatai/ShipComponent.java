/*
 * Base action for ship behaviours: it keeps a typed ship reference next to the generic actor and
 * starts with ready cleared.
 */
package nl.veltabex.pacf.boatai;

import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.Action;
import nl.veltabex.core.actor.GraphicEntity;

public class ShipComponent extends Action {
    AbstractShip ship;

    public ShipComponent(SpatialManager manager, AbstractShip actor) {
        super(manager, actor);
        this.ship = actor;
        ready = false;
    }

    @Override
    protected void setActor(GraphicEntity graphicEntity) {
        super.setActor(graphicEntity);
        // The cast throws for any entity that is not an AbstractShip.
        ship = (AbstractShip) graphicEntity;
    }
}
