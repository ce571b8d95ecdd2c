package nl.veltabex.pacf.boatai;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.core.behavior.TrackingBehavior;
import nl.veltabex.math.Vector3;

/**
 * Action that tracks a target ship. onReached fires once; when lifetime is nonzero, onExpired
 * fires that many seconds after reaching, and the action is then removed.
 */
public class StationKeeping extends ShipComponent {
    private final TrackingBehavior guidance;
    public int lifetime;
    private long elapsedMs;
    private boolean reached;
    private final Vector3 targetPose;
    public Runnable onReached;
    public Runnable onExpired;

    public StationKeeping(AbstractShip actor) {
        super(DebugLog.coreInstance, actor);
        this.lifetime = 0;
        this.elapsedMs = 0;
        this.reached = false;
        this.targetPose = new Vector3();
        guidance = new TrackingBehavior(this.ship);
    }

    public void launch(Actor target, float bearing, float distance, float closingSpeed, boolean autonomous) {
        bearing = Vector3.normalizeAngle(bearing);
        guidance.launch(target, distance, bearing, 50f);
        if (autonomous) {
            Fleet fleet = ship.fleet;
            if (fleet != null && fleet.flagship == ship) {
                fleet.moveTo(null, fleet.getMotion().headingTo(target.getMotion()), target.getRadius());
            } else {
                ship.autopilot.jumpTo(ship.getMotion().headingTo(target.getMotion()));
                ship.scaler.jumpTo(target.getRadius());
                ship.simulateWake();
            }
        }
    }

    @Override
    protected void setActor(GraphicEntity graphicEntity) {
        super.setActor(graphicEntity);
        guidance.setTarget(graphicEntity);
    }

    @Override
    public void onStart() {
        super.onStart();
        guidance.setEnabled(true);
    }

    @Override
    public void tick() {
    	DebugLog.setVerbose(guidance.isEnabled());
        super.tick();
        // If the target becomes inactive the action removes itself immediately, without calling
        // either callback.
        if (!guidance.getTarget().isActive()) {
            actor.actions.pop();
            return;
        }
        if (!reached && guidance.isTriggered()) {
            reached = true;
            if (onReached != null)
                onReached.run();
        }
        // A lifetime of 0 means the station is kept for good. Whole seconds are used, so with a
        // lifetime of 2 it expires at 2000 ms.
        if (lifetime != 0 && reached) {
            elapsedMs += game.deltaMillis;
            if (elapsedMs / 1000 >= lifetime) {
                if (onExpired != null)
                    onExpired.run();
                actor.actions.pop();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        guidance.setEnabled(false);
    }

    public Actor getTarget() {
        return guidance.getTarget();
    }

    public void steerToTarget() {
        Actor t = guidance.getTarget();
        targetPose.set(0f, guidance.getHeight(), 0f);
        // The offset of the given height is rotated by the guidance angle plus the target's
        // heading, so the point keeps its place relative to the target as the target turns.
        targetPose.rotate(0f, 0f, (guidance.getAngle() + t.getBoundsWidth()) % 360);
        targetPose.add(t.getMotion());
        Fleet f = ship.fleet;
        // A fleet flagship moves the whole fleet; a lone ship is placed and turned directly.
        if (f != null && f.flagship == ship) {
            f.moveTo(targetPose, targetPose.headingTo(t.getMotion()), t.getRadius());
        } else {
            ship.getVelocity().copyFrom(targetPose);
            ship.autopilot.jumpTo(t.getBoundsWidth());
            ship.scaler.jumpTo(t.getRadius());
            ship.simulateWake();
        }
    }

    public Vector3 getPose() {
        return guidance.getOffset();
    }
}
