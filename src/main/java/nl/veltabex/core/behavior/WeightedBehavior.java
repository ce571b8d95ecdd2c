package nl.veltabex.core.behavior;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.math.Vector3;

/**
 * Weighted avoidance of the members of a target group. Distances are measured in units of the
 * radius, less the padding: members inside the near zone count fully, and their weight falls to 0
 * at the far zone. Members inside the mid zone also brake: {@link #throttle} goes down to -brake
 * (0 is no change of speed, -1 a stop). {@link #weight} is the summed weight times the gain.
 * The group is weighed again every duration milliseconds (0: every frame), and the escape
 * direction is turned by the base offset in degrees so two actors do not meet head on.
 */
public class WeightedBehavior extends AbstractBehavior
{
	public float throttle;
	public float weight;
	private TargetGroup group;
	private WeightFunction weigher;
	private float radius = 1f, near, mid, far, brake, gain;
	private float padding;
	private int baseOffset;
	private int duration;
	private int waited;

	public WeightedBehavior(GraphicEntity owner)
	{
		super(owner);
	}

	public void launch(TargetGroup group, float radius, float near, float mid, float far, float brake, float gain)
	{
		this.group = group;
		this.radius = radius;
		this.near = near;
		this.mid = mid;
		this.far = far;
		this.brake = brake;
		this.gain = gain;
	}

	public void setWeigher(WeightFunction weigher)
	{
		this.weigher = weigher;
	}

	public void setBaseOffset(int degrees)
	{
		baseOffset = degrees;
	}

	public void setDuration(int millis)
	{
		duration = millis;
	}

	public void setPadding(float padding)
	{
		this.padding = padding;
	}

	@Override
	protected void update()
	{
		waited += owner.game.deltaMillis;
		// Between reweighs the state keeps the last result, so the blend goes on using it.
		if (waited < duration)
		{
			return;
		}
		waited = 0;
		state.clear();
		throttle = 0;
		float total = 0;
		Vector3 me = owner.getMotion();
		for (int i = 0; group != null && i < group.size(); i++)
		{
			Actor other = (Actor) group.get(i);
			float w = weigher == null ? 1f : weigher.weigh(other);
			// Distance 30, radius 10 and padding 0.5 give d = 2.5.
			float d = me.distance(other.getMotion()) / radius - padding;
			if (w <= 0 || d >= far)
			{
				continue;
			}
			// Linear fade: near 1, far 3 and d 2.5 give 0.25 of w; far must be greater than near.
			float c = w * (d <= near ? 1f : (far - d) / (far - near));
			Vector3 p = other.getMotion();
			// Points away from the other actor, scaled by its share.
			state.add((me.xCoord - p.xCoord) * c, (me.yCoord - p.yCoord) * c, (me.zCoord - p.zCoord) * c);
			total += c;
			if (d < mid)
			{
				// The strongest brake wins, never below -1.
				throttle = Math.max(-1f, Math.min(throttle, -brake * c));
			}
		}
		weight = total * gain;
		state.normalize();
		// Turned after normalizing, so baseOffset rotates the escape direction by whole degrees.
		state.rotate(0f, 0f, baseOffset);
		state.progress = Math.min(1f, weight);
		// Throttle -1 gives speed 0, throttle 0 full speed.
		state.remaining = 1f + throttle;
	}
}
