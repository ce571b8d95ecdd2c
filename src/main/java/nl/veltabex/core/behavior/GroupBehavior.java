/*
 * Each update points the state at the nearest group member, with progress and remaining both 1;
 * with no group or no member in range, the state stays cleared.
 */
package nl.veltabex.core.behavior;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.math.Vector3;

/**
 * Steers toward the closest member of a target group within range, at full speed.
 */
public class GroupBehavior extends AbstractBehavior
{
	private TargetGroup group;
	private float range;

	public GroupBehavior(GraphicEntity owner)
	{
		super(owner);
	}

	public void launch(TargetGroup group, float range)
	{
		this.group = group;
		this.range = range;
	}

	@Override
	protected void update()
	{
		state.clear();
		if (group == null)
		{
			return;
		}
		Vector3 me = owner.getMotion();
		Actor closest = null;
		// Starting best at range makes range a strict cut-off: at range 50, members at 60 and at
		// 50 are skipped and one at 30 is chosen.
		float best = range;
		for (int i = 0; i < group.size(); i++)
		{
			Actor other = (Actor) group.get(i);
			float d = me.distance(other.getMotion());
			if (d < best)
			{
				best = d;
				closest = other;
			}
		}
		if (closest != null)
		{
			Vector3 p = closest.getMotion();
			pointAt(p.xCoord, p.yCoord, p.zCoord);
			state.progress = 1f;
			state.remaining = 1f;
		}
	}
}
