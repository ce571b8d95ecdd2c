package nl.veltabex.pacf.c.c.fighterai;

import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.GameAssets;

/**
 * Torpedo attack on a target.
 */
public class TorpedoAttack extends Bombing {

    private final AiTorpedoBomber host;

    /**
     * Create a new bombing task
     */
    public TorpedoAttack(SpatialManager mgr, AiTorpedoBomber bomber, GraphicEntity target) {
        super(mgr, bomber, target);
        host = bomber;
    }

    @Override
    protected void randomizeAttackParams() {
        // Approach distance is random between 20 and 80% of the HUD ceiling; attack height is
        // fixed at 300.
        approachDistance = randomBetween(20, GameAssets.hud.ceilingHeight * 0.8f);
        attackHeight = 300f;
    }

    /**
     * Valid only while a torpedo is loaded.
     */
    @Override
    protected boolean isValidTarget() {
        return host.hasTorpedo();
    }

    @Override
    protected void beginApproach() {
        // A low fixed approach altitude, unlike the random 50 to 75 of the dive bombing run.
        zCoord = 3;
        // Give player a marker
        aircraft.tracker.target2 = getTarget().getSprite();
        aircraft.tracker.configure(10, 16f, "Torpedo run");
        // The marker is added to the state resolver on every approach start, including each
        // restart.
        game.getStateResolver().addCandidate(aircraft.tracker);
    }

    @Override
    protected boolean isReadyToFire() {
        GraphicEntity target = getTarget();
        // Find distance to target
        float distance = target.getMotion().distanceXY(aircraft.getMotion());
        // Aims where the target will be after travelling the current XY distance, at torpedo
        // altitude.
        Vector3 aim = target.getPositionAt(distance, GameAssets.Limits.torpedoDiveSpeed, 0);
        xCoord = aim.xCoord;
        yCoord = aim.yCoord;
        // Under 100 the run restarts and nothing is fired.
        if (distance < 100) {
            onStart();
            return false;
        }
        // Too far, or higher than 15, and the drop is abandoned.
        if (distance > 220 || aircraft.getMotion().zCoord > 15f) {
            abortAttack();
            return false;
        }
        return true;
    }

    @Override
    protected void fire() {

    }

    @Override
    protected void pursue() {
        aircraft.release(getTarget());
        aircraft.actions.pop();
    }
}
