/*
 * A waypoint that walks a zigzag course. Each point lies legLength further along baseHeading from
 * where the heading was last set, and points alternate sideOffset to either side. Arriving moves
 * the point on to the next leg instead of popping, so the zigzag runs until stopped.
 */
package nl.veltabex.pacf.boatai;

import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.util.Timer;
import nl.veltabex.math.Vector3;

public class ShipZigzag extends ShipWaypoint {
    private static final Vector3 tmpOffset = new Vector3();
    float baseHeading;
    boolean turnRight = false;
    Vector3 basePose = new Vector3();
    float legLength = 500f;
    float sideOffset = 100f;
    int legIndex = 0;
    Timer legTimer = new Timer(15000);

    public ShipZigzag(SpatialManager manager, AbstractShip actor, float baseHeading, float legLength, float sideOffset) {
        super(manager, actor);
        setBaseHeading(baseHeading);
        this.legLength = legLength;
        this.sideOffset = sideOffset;
    }

    public void setBaseHeading(float baseHeading) {
        this.baseHeading = baseHeading;
        // Legs are measured from the ship's position at this call, and legIndex restarts so that
        // the next point is one leg out.
        basePose.copyFrom(actor.getPosition());
        legTimer.reset();
        legIndex = 0;
        nextLeg();
    }

    @Override
    public void onStart() {
        setBaseHeading(baseHeading);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onArrived() {
        nextLeg();
    }

    // Moves the waypoint further along the base heading and shifts it to alternating sides
    void nextLeg() {
        legIndex++;
        set(0f, legLength * legIndex, 0f);
        rotate(0f, 0f, baseHeading);
        add(basePose);
        tmpOffset.set(0f, sideOffset, 0f);
        // turnRight is not reset by setBaseHeading, so the side keeps alternating across resets.
        // With legLength 500 and sideOffset 100, leg 2 lies 1000 along the heading and 100 to one
        // side.
        tmpOffset.rotate(0f, 0f, baseHeading + (turnRight ? -90 : 90));
        turnRight = !turnRight;
        add(tmpOffset);
    }
}
