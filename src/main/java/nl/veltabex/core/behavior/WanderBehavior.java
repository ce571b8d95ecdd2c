package nl.veltabex.core.behavior;

import nl.veltabex.core.actor.GraphicEntity;

/**
 * Drifts in a slowly turning random direction for a set time, fading out as the time runs out.
 */
public class WanderBehavior extends AbstractBehavior
{
	private int duration;
	private int left;
	private float heading = (float) (Math.random() * 360);

	public WanderBehavior(GraphicEntity owner)
	{
		super(owner);
	}

	/** Starts wandering for the given milliseconds. */
	public void setDuration(int millis)
	{
		duration = millis;
		left = millis;
	}

	@Override
	protected void update()
	{
		state.clear();
		if (left <= 0)
		{
			return;
		}
		left -= owner.game.deltaMillis;
		// Turns by up to 10 degrees either way per update; adding 360 keeps the remainder
		// non-negative.
		heading = (heading + (float) (Math.random() - 0.5) * 20f + 360f) % 360f;
		state.set(0f, 1f, 0f);
		state.rotate(0f, 0f, heading);
		// Duration 2000 with 500 left gives 0.25; left above 0 means setDuration set a positive
		// duration.
		state.progress = Math.max(0f, (float) left / duration);
		state.remaining = state.progress;
	}
}
