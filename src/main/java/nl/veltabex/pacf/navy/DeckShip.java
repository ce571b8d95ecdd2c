package nl.veltabex.pacf.navy;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.gfx.android.render.BoundingCube;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.ai.AiHost;
import nl.veltabex.pacf.c.c.fighterai.Aircraft;

/**
 * A class to represent a ship with a deck.
 */
public abstract class DeckShip extends SurfaceShip implements AiHost {

    /**
     * Not touched by any code here.
     */
    static int instanceCount = 0;
    public float cruiseAltitude = 5;

    // relative offset of the ship's deck
    Vector3 deckOffset = new Vector3();

    // result vector for deck offset
    Vector3 deckOffsetResult = new Vector3();

    /**
     * Class constructor.
     *
     * @param team         Owning actor.
     * @param model_name   Model file to load to represent the ship in 3D.
     * @param throttleGain Turn speed of the autopilot per unit of throttle.
     * @param wakeOffset   Offset of the wake along the hull.
     */
    public DeckShip(Actor team, String model_name, float throttleGain, float wakeOffset) {
        super(team, model_name, throttleGain, wakeOffset);

        swayAmount = 0;
        kills = 100;

        // Enables the hull box before reading child 1; the deck offset is taken from that cube.
        graphics.setHitBoxIndex("box_hull", 1);
        BoundingCube d = graphics.getHitBox(1);
        // A model without the deck cube cannot place aircraft, so construction fails at once.
        if (d == null)
            throw new RuntimeException("esa:nodeck");
        // The deck sits 3 units above the cube's top corner, at the z of its first corner.
        deckOffset.set(0, d.corner4.yCoord + 3, d.corner0.zCoord);
    }


    @Override
    public void hit(Actor flare, int area) {
        // hits from aircraft that are still attached are ignored
        if (!(flare instanceof Aircraft) || !((Aircraft) flare).isAttached())
            super.hit(flare, area);
    }


    @Override
    public Vector3 projectToMap(float f) {
        // Reuses one result vector, so each call overwrites the vector returned before.
        deckOffsetResult.copyFrom(deckOffset);
        deckOffsetResult.zCoord += f;
        graphics.localToWorld(deckOffsetResult, deckOffsetResult);
        return deckOffsetResult;
    }

}
