/*
 * Moves value toward a target, optionally blended with a second value, at a fixed rate per second
 * of game time. Changing the target, blend or autoAdd registers it with the owner's behaviors
 * while it still has distance to cover; jumpTo snaps it and unregisters it.
 */
package nl.veltabex.core.actor;

public class SmoothValue extends Behavior
{
    protected float value = 0, target = 0;
    protected float from, blend;
	protected float speed = 1;
    protected boolean autoAdd = true;

    /**
     * Creates a new SmoothValue that can control it's target at a specified speed.
     * @param owner the owner game object.
     * @param speed the speed at which the target is achieved.
     */
    public SmoothValue(GraphicEntity owner, float speed)
    {
        super(owner);
        this.speed = speed;
    }

    private void notifyOwner()
    {
        // A not-yet-started value with an owner is added to the owner; with a null owner, updates
        // are left to the caller.
        if(autoAdd && !started && owner != null && !isAtTarget())
        {
            owner.addBehavior(this);
        }
    }

	public void setTarget(float target)
    {
        if(this.target != target)
        {
            this.target = target;
            notifyOwner();
        }
    }
    
    public void setBlend(float from, float blend)
    {
        this.from = from;
        this.blend = blend;
        notifyOwner();
    }
	
	public void setAutoAdd(boolean value)
	{
		autoAdd = value;
		notifyOwner();
	}

	@SuppressWarnings({"EmptyCatchBlock"})
	@Override
	public boolean update()
    {
		float target = getBlendedTarget();
		float moveValue = speed * game.deltaTime;
		// Snaps when the gap is within one step: speed 4 and deltaTime 0.25 give a step of 1, so a
		// gap of 0.6 closes at once.
		if(getDistance() <= moveValue)
		{
			value = target;
		}
		else if(target > value)
		{
			value += moveValue;
		}
		else if(target < value)
		{
			value -= moveValue;
		}
		return value != target;
    }

    public void setSpeed(float speed)
    {
        this.speed = speed;
    }
	
    public void jumpTo(float value)
    {
        this.value = value;
        target = value;
        blend = 0;
        if(started && owner != null && started && autoAdd && isAtTarget())
        {
            owner.removeBehavior(this);
        }
    }

	public float getSpeed()
	{
		return speed;
	}

	public float getTarget()
	{
		return target;
	}
	
	public boolean isAtTarget()
	{
		return value == getBlendedTarget();
	}

    public float getDistance()
    {
		return Math.abs(value - getBlendedTarget());
    }

	public float getBlendedTarget()
	{
		// With target 10, from 0 and blend 0.25 the blended target is 7.5.
		return blend == 0 ? target : target * (1 - blend) + from * blend;
	}

	public float getValue()
	{
        return value;
    }
}
