/*
 * Follow action set up for AbstractShip targets, with 800 passed to FollowAction alongside the
 * class.
 */
package nl.veltabex.pacf.boatai;

import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.FollowAction;

public class ShipDetector extends FollowAction {
    public ShipDetector(SpatialManager manager, AbstractShip actor) {
        super(manager, actor, AbstractShip.class, 800f);
    }
}
