package nl.veltabex.pacf.navy;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.resources.StringIds;

/**
 * A class to represent a Battleship.
 */
public class Battleship extends SurfaceShip {

    /**
     * Class contructor.
     *
     * @param team       Owning actor.
     * @param model_name Model file to load to represent the view in 3D.
     * @param wakeOffset Offset of the wake along the hull.
     */
    public Battleship(Actor team, String model_name, float wakeOffset) {
        // Passes 0.9 as the throttle gain, where a carrier passes 0.8; scale and range below then
        // override what SurfaceShip set.
        super(team, model_name, 0.9f, wakeOffset);

        scale = 22.0f;
        range = 1600.0f;

        wake.setParams(1.3f, 3.0f);
        // The display name comes from the message table, so it follows the active language.
        name = MessageManager.formatMessage(StringIds.battleship, null);
    }

    @Override
    public void initHealth() {
        setHealth(GameAssets.Limits.BATTLESHIP_HULL);
    }

}
