package nl.veltabex.pacf.navy;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.ChildEntity;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.core.util.Timer;
import nl.veltabex.pacf.attack.TargetSelector;
import nl.veltabex.pacf.boatai.AbstractShip;

/**
 * This abstract class implements an 'approach target from the flanks' attack.
 */
public abstract class FlankAttack extends ChildEntity {

    /**
     * Sets how often the attacker is repositioned during transit; onStart rearms it with 3000 to
     * 3500 ms.
     */
    private final Timer attackTimer;
    protected float approachDistance, attackHeight;
    private float bearingOffset;
    private GraphicEntity target;
    private boolean retargeted = false;
    protected AttackPhase phase = AttackPhase.TRANSIT;
    /**
     * The owner's short range is stored here; positionAttacker sets the speed target to it, and
     * onStop moves it to the long range.
     */
    protected float transitSpeed;

    public FlankAttack(GraphicEntity a, GraphicEntity target) {
        super(DebugLog.coreInstance, a);
        this.target = target;
        attackTimer = new Timer(3000);

        if (target == null)
            throw new RuntimeException("FAA.ctNill " + getClass() + " " + a.getClass());

        transitSpeed = a.getShortRange();
    }


    /**
     * Set our position and heading.
     */
    private void positionAttacker() {
        set(0, attackHeight, approachDistance);
        // Rotating by the target's bounds width plus the offset puts the attacker on the chosen
        // flank.
        rotate(0, 0, target.getBoundsWidth() + bearingOffset);
        add(target.getVelocity());
        owner.scaler.setTarget(transitSpeed);
    }


    /**
     * Utility function.
     */
    protected float randomBetween(float x, float y) {
        // Gives a value in [x, y): randomBetween(40, 75) falls from 40 up to but not including 75.
        return ((y - x) * (float) Math.random()) + x;
    }


    protected void randomizeAttackParams() {
        // Subclasses may override this to vary the attack geometry; it runs last in onStart.
        approachDistance = randomBetween(40, 75);
        attackHeight = 120;
    }


    @Override
    public void onStart() {
        super.onStart();

        // set up the position
        if (target == null)
            throw new RuntimeException("BA.targnill");
        if (target.getVelocity() == null)
            throw new RuntimeException("BA.targhdng");
        if (actor == null)
            throw new RuntimeException("BA.plnnill");
        if (actor.getVelocity() == null)
            throw new RuntimeException("BA.plnpsnill");

        // see which side to start on
        bearingOffset = target.getVelocity().headingDelta(target.getBoundsWidth(), actor.getVelocity()) < 0 ? 270 : 90;
        bearingOffset -= 45;  // spread the start angle by up to 45 degrees either way
        bearingOffset += 90 * (float) Math.random();

        // restart the timer
        if (attackTimer == null)
            throw new RuntimeException("BA.plnpsnill");
        attackTimer.setDuration(3000 + (int) (500 * (float) Math.random()));
        attackTimer.start();

        // reset the flank attack mode
        phase = AttackPhase.TRANSIT;

        randomizeAttackParams();
    }


    protected abstract boolean isValidTarget();

    protected abstract void abortAttack();

    protected abstract void beginApproach();

    protected abstract boolean isReadyToFire();

    protected abstract void fire();

    protected abstract void pursue();


    @Override
    public void tick() {
        super.tick();

        // fail if the actor or its action list is missing
        if (actor == null)
            throw new RuntimeException("FAA.enill");
        if (actor.actions == null)
            throw new RuntimeException("FAA.eanill");

        if (!isValidTarget())
            actor.actions.pop();
        else if (target == null) {
            // Unreachable unless a retarget left target null.
            throw new RuntimeException("FAA.tnill" + getClass() + " " + actor.getClass() + " " + retargeted);
        } else if (!target.isEngaged()) {
            // look for a new target once the current one no longer qualifies
            if (!retarget()) {
                actor.actions.pop();
            } else
                onStart();
        } else {
            // in the transit phase, reposition the attacker each time the timer expires
            if (phase == AttackPhase.TRANSIT) {
                if (attackTimer == null)
                    throw new RuntimeException("FAA.utnill");

                if (attackTimer.isExpired())
                    positionAttacker();

                // An attacker more than 40 away from the approach point gives up the attack.
                if (!isNearXY(actor.getVelocity(), 40)) {
                    abortAttack();
                    return;
                }

                // go into the approach phase
                phase = AttackPhase.APPROACH;
                beginApproach();
            }

            // wait for a firing opportunity, then fire
            if (phase == AttackPhase.APPROACH) {
                if (!isReadyToFire())
                    return;
                // Fires once; the FIRE phase is never left, so later ticks only pursue.
                fire();
                phase = AttackPhase.FIRE;
            }
            pursue();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Ending the attack sets the owner's speed target to its long range.
        owner.scaler.setTarget(actor.getLongRange());
    }


    protected boolean retarget() {
        retargeted = true;

        // search for a target of the same kind; any ship counts as a ship
        Class base = target.getClass();
        // Ships can be swapped for any other ship; other targets only for the same class.
        if (AbstractShip.class.isInstance(target))
            base = AbstractShip.class;

        // Looks for a target within 2500 on team 1 if the actor is on team 0, otherwise on team 0.
        target = new TargetSelector(null, 0, base).findTarget(actor.getTeam() == 0 ? 1 : 0, actor.getMotion(), 2500);
        return target != null;
    }


    public GraphicEntity getTarget() {
        return target;
    }


    @Override
    public String toString() {
        return "Generic flank attack action";
    }

}
