package nl.veltabex.core.behavior;

import java.util.ArrayList;

import nl.veltabex.core.actor.Actor;

/**
 * The target groups of one actor.
 */
public class TargetGroupList
{
	private final ArrayList groups = new ArrayList(4);

	public void add(TargetGroup group)
	{
		// contains uses TargetGroup's identity equals, so two separate empty groups both register.
		if (!groups.contains(group))
		{
			groups.add(group);
		}
	}

	public void remove(TargetGroup group)
	{
		groups.remove(group);
	}

	/** Empties every group; the groups stay registered. */
	public void clear()
	{
		// Emptied in place; populate and collect refill them.
		for (int i = 0; i < groups.size(); i++)
		{
			((TargetGroup) groups.get(i)).clear();
		}
	}

	/** Offers an actor at the given distance to every group. */
	public void collect(Actor other, float distance)
	{
		for (int i = 0; i < groups.size(); i++)
		{
			((TargetGroup) groups.get(i)).collect(other, distance);
		}
	}

	/** Drops the members that left their group's range or are no longer active. */
	public void updateAll()
	{
		for (int i = 0; i < groups.size(); i++)
		{
			((TargetGroup) groups.get(i)).update();
		}
	}
}
