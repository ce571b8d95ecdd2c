package nl.veltabex.core.behavior;

import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.math.Vector3;

/**
 * Steers toward a destination at a given speed fraction. {@link #progress} is the distance left in
 * units of the radius, capped at 1, so it falls below 1 once the actor is inside the radius.
 */
public class InterpolateBehavior extends AbstractBehavior
{
	public float progress = 1f;
	private Vector3 destination;
	private float radius = 1f;
	private float speed;

	public InterpolateBehavior(GraphicEntity owner)
	{
		super(owner);
	}

	/**
	 * @param destination the point to reach (kept by reference, so it may move)
	 * @param radius the distance over which progress falls from 1 to 0
	 * @param speed the wanted fraction of full speed
	 */
	public void launch(Vector3 destination, float radius, float speed)
	{
		this.destination = destination;
		this.radius = radius;
		this.speed = speed;
		// Computes progress at once, so it holds before the first blend.
		update();
	}

	@Override
	protected void update()
	{
		if (destination == null)
		{
			state.clear();
			return;
		}
		float distance = pointAt(destination.xCoord, destination.yCoord, destination.zCoord);
		// Radius 10 and distance 4 give 0.4; from distance 10 outward it stays 1.
		progress = Math.min(1f, distance / radius);
		state.progress = progress;
		// The speed fraction is wanted whatever the distance; only the weight falls near the
		// destination.
		state.remaining = speed;
	}
}
