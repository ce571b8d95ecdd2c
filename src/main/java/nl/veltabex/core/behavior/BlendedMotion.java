package nl.veltabex.core.behavior;

import java.util.ArrayList;

/**
 * Blends the motion states of its member behaviours into one, each weighted by its progress and
 * strength.
 */
public class BlendedMotion
{
	/**
	 * getMembers returns this very list, so callers see membership changes and can make them.
	 */
	private final ArrayList members = new ArrayList(4);
	private final MotionState state = new MotionState();
	private boolean active = true;

	public void addMember(AbstractBehavior behavior)
	{
		if (!members.contains(behavior))
		{
			members.add(behavior);
		}
	}

	public void removeMember(AbstractBehavior behavior)
	{
		members.remove(behavior);
	}

	public ArrayList getMembers()
	{
		return members;
	}

	public void clearMembers()
	{
		members.clear();
	}

	public void setEnabled(boolean active)
	{
		this.active = active;
	}

	public boolean isActive()
	{
		return active;
	}

	/**
	 * Updates every member and blends them: the direction is the weighted sum of the member
	 * directions, remaining the weighted mean of their speeds and progress the summed weight,
	 * capped at 1. An inactive motion, or one without weight, has progress 0.
	 */
	public MotionState getState()
	{
		state.clear();
		if (!active)
		{
			return state;
		}
		float total = 0;
		for (int i = 0; i < members.size(); i++)
		{
			AbstractBehavior b = (AbstractBehavior) members.get(i);
			// Every member updates on each call, even one whose weight turns out 0, so time-based
			// members keep counting.
			b.update();
			MotionState s = b.state;
			float w = s.progress * b.strength;
			// A weight of 0 or less adds nothing and does not count toward total.
			if (w <= 0)
			{
				continue;
			}
			state.add(s.xCoord * w, s.yCoord * w, s.zCoord * w);
			state.remaining += s.remaining * w;
			total += w;
		}
		if (total > 0)
		{
			state.normalize();
			// Weights 0.5 and 1 with speeds 1 and 0.4 give remaining (0.5 + 0.4) / 1.5 = 0.6 and
			// progress 1.
			state.remaining /= total;
			state.progress = Math.min(1f, total);
		}
		return state;
	}
}
