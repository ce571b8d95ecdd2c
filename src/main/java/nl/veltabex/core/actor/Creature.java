/*
 * Actor whose speed is a settable field and whose health is one point, so getHealthPercent reads
 * 100 while alive.
 */
package nl.veltabex.core.actor;

/**
 * Actor that has its own speed.
 */
public abstract class Creature extends Actor {

	protected float currentSpeed;

    public Creature(Actor parent)
	{
		super(parent);
    }

    @Override
    public float getCurrentSpeed()
    {
        return currentSpeed;
    }

	@Override
	public void initHealth() {
		setHealth(1);
	}
}
