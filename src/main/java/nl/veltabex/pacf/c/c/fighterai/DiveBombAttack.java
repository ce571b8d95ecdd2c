package nl.veltabex.pacf.c.c.fighterai;

import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.math.Vector3;

/**
 * Dive bombing attack on a target.
 */
public class DiveBombAttack extends Bombing {

    /**
     * Milliseconds left before the next release may fire; tick counts it down by
     * deltaMillis and it may go negative.
     */
    int cooldown = 0;

    /**
     * Create a new bombing task
     */
    public DiveBombAttack(SpatialManager mgr, AiBomber bomber, GraphicEntity target) {
        super(mgr, bomber, target);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarting the run clears the cooldown, so a restarted dive can release at once.
        cooldown = 0;
    }

    @Override
    public void tick() {
        if (cooldown > 0) {
            cooldown -= game.deltaMillis;
        }
        super.tick();
    }

    /**
     * Valid only while bombs are left.
     */
    @Override
    protected boolean isValidTarget() {
        return aircraft.getBombCount() > 0;
    }

    @Override
    protected void beginApproach() {
        aircraft.scaler.setTarget(aircraft.getShortRange());
        // Reached from super.onStart(), so pursue() calling onStart() also rolls a new approach
        // altitude here.
        zCoord = randomBetween(50, 75);
    }

    @Override
    protected boolean isReadyToFire() {
        // Aim at the target's current position
        Vector3 motion = getTarget().getMotion();
        xCoord = motion.xCoord;
        yCoord = motion.yCoord;
        if (isNearXY(aircraft.getVelocity(), 60)) {
            return true;
        }
        // Called only when the velocity check fails, so the attack drops rather than waiting.
        abortAttack();
        return false;
    }

    @Override
    protected void fire() {
        super.fire();
        aircraft.scaler.setTarget(60f);
    }

    @Override
    protected void pursue() {
        aircraft.rollServo.setTarget(0f);

        set(0, getTarget().getRadius() * 4f, 0);
        float headingDelta;
        float theta;

        rotate(0, 0, getTarget().getBoundsWidth());
        add(getTarget().getVelocity());

        headingDelta = aircraft.getVelocity().headingDelta(aircraft.getBoundsWidth(), this);
        theta = aircraft.getVelocity().pitchTo(this);

        // Restart the run when too low, too steep or off heading
        if (aircraft.getVelocity().zCoord < 10 || theta < -80 || headingDelta < -90 || headingDelta > 90) {
            // Restarts through onStart(), which resets the cooldown too; this is how a failed dive
            // begins again.
            onStart();
        } else {
            aircraft.rollServo.setTarget(headingDelta / 2);

            // Each bomb used adds 4 to the pitch target, e.g. theta 30 with 2 bombs left gives 30 -
            // 8 + 8 = 30, plus 20 gives 50.
            float pitch = theta - 8 + (4 - aircraft.getBombCount()) * 4;
            aircraft.pitchServo.setTarget(pitch + 20);

            // Releases only once the pitch servo is within 3 of its target, then waits 400 ms
            // before the next release.
            if (aircraft.pitchServo.getDistance() < 3 && cooldown <= 0) {
                aircraft.release(getTarget());
                cooldown = 400;
            }
        }
    }

    @Override
    public String toString() {
        return "DIVB";
    }

}
