package nl.veltabex.core.behavior;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.math.Vector3;

/**
 * Steers toward a point held relative to a target actor: height units out, at the given angle off
 * the target's heading. Triggered once the actor is within the trigger distance of that point.
 */
public class TrackingBehavior extends AbstractBehavior
{
	private Actor target;
	private float height, angle, triggerDistance;
	/**
	 * Reused by getOffset: the returned vector changes on the next call, so copy it to keep it.
	 */
	private final Vector3 offset = new Vector3();

	public TrackingBehavior(GraphicEntity owner)
	{
		super(owner);
	}

	public void launch(Actor target, float height, float angle, float triggerDistance)
	{
		this.target = target;
		this.height = height;
		this.angle = angle;
		this.triggerDistance = triggerDistance;
	}

	@Override
	protected void update()
	{
		// launch must come first; getOffset reads the target.
		Vector3 point = getOffset();
		pointAt(point.xCoord, point.yCoord, point.zCoord);
		state.progress = 1f;
		state.remaining = 1f;
	}

	/** The tracked point in world space. */
	public Vector3 getOffset()
	{
		offset.set(0f, height, 0f);
		// Rotated about z by angle plus the target's heading in degrees: angle 90 and heading 300
		// give 30.
		offset.rotate(0f, 0f, (angle + target.getHeadingAngle()) % 360);
		offset.add(target.getMotion());
		return offset;
	}

	public boolean isTriggered()
	{
		return owner.getMotion().isNear(getOffset(), triggerDistance);
	}

	public Actor getTarget()
	{
		return target;
	}

	public float getHeight()
	{
		return height;
	}

	public float getAngle()
	{
		return angle;
	}
}
