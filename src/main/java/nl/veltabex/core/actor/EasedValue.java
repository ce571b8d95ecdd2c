/*
 * Eases toward the blended target by ramping speed through a separate accelerator that has no
 * owner, so this update drives it directly.
 */
package nl.veltabex.core.actor;

public class EasedValue extends SmoothValue
{
	private float lastSign;
	private boolean eased = true;
	private final SmoothValue accelerator;

	public EasedValue(GraphicEntity owner, float speed)
	{
		super(owner, speed);
		accelerator = new SmoothValue(null, 200);
	}

	@Override
	public boolean update()
	{
		if(!eased)
		{
			return super.update();
		}

		float target = getBlendedTarget();
		float delta = target - value;
		float sign = Math.signum(delta);
		if(sign != lastSign)
		{
			accelerator.jumpTo(0);
			lastSign = sign;
		}
		// Approach speed shrinks near the target: with speed 50 and delta 10 the accelerator aims
		// at 20; it restarts from zero whenever the direction flips or the target is reached.
		accelerator.setTarget(Math.min(Math.abs(delta * 2), speed));
		accelerator.update();
		float moveSpeed = accelerator.value * game.deltaTime;
		float distance = Math.abs(delta);

		if(distance <= moveSpeed || distance < 0.01f)
		{
			value = target;
		}
		else if(target > value)
		{
			value += moveSpeed;
		}
		else if(target < value)
		{
			value -= moveSpeed;
		}

		if(value == target)
		{
			accelerator.jumpTo(0);
		}

		return value != target;
	}

	public void setEased(boolean eased)
	{
		this.eased = eased;
	}
}
