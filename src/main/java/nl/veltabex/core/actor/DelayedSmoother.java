package nl.veltabex.core.actor;

/**
 * Delayed values do not target higher than their owner will allow them. (so you always have a delay,
 * and never a prediction);
 */
public class DelayedSmoother extends SmoothValue
{
    public float delay = 0;

    public DelayedSmoother(GraphicEntity owner, float speed)
    {
        super(owner, speed);
    }

    /**
     * Caps the target at the owner's max speed. This needs a non-null owner.
     */
    @Override
	public void setTarget(float target)
    {
		super.setTarget(Math.min(target, owner.getMaxSpeed()));
    }

    @Override
	public boolean update()
    {
        super.update();
        return !isAtTarget();
    }
}
