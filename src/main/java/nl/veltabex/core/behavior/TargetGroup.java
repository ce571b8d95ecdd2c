package nl.veltabex.core.behavior;

import java.util.ArrayList;

import nl.veltabex.core.actor.Actor;

/**
 * The active actors near an owner: of a given class (or any, for null) and team (or any, for -1),
 * within a range. Filled by {@link #populate()} and by the owner's proximity notifications, and
 * pruned by {@link #update()}.
 */
public class TargetGroup extends ArrayList
{
	private final Actor owner;
	private final float range;
	private final Class type;
	private final int team;

	/**
	 * @param register true to add the group to the owner's event groups, which feed and prune it
	 */
	public TargetGroup(Actor owner, boolean register, float range, Class type, int team)
	{
		super(8);
		this.owner = owner;
		this.range = range;
		this.type = type;
		this.team = team;
		if (register)
		{
			owner.getEvents().add(this);
		}
	}

	private boolean accepts(Actor other)
	{
		// The owner never joins its own group.
		return other != owner && other.isActive()
				&& (type == null || type.isInstance(other))
				&& (team == -1 || other.getTeam() == team);
	}

	/** Fills the group from the world's actors in range. */
	public void populate()
	{
		ArrayList found = new ArrayList();
		// The range goes to collectNearby; collect then gets distance 0, which always passes the
		// range test.
		owner.game.smallList.collectNearby(owner.getMotion(), range, type, found, true);
		for (int i = 0; i < found.size(); i++)
		{
			collect((Actor) found.get(i), 0);
		}
	}

	/** Adds the actor when it matches and lies within range. */
	public void collect(Actor other, float distance)
	{
		// Duplicates are skipped, so repeated notifications leave one entry per actor.
		if (distance < range && accepts(other) && !contains(other))
		{
			add(other);
		}
	}

	/** A group is itself, whatever it holds: two empty groups are not the same group. */
	@Override
	public boolean equals(Object other)
	{
		// Identity equality lets TargetGroupList's contains and remove tell groups apart, even
		// empty ones.
		return other == this;
	}

	@Override
	public int hashCode()
	{
		return System.identityHashCode(this);
	}

	/** Drops members that are no longer active or have left the range. */
	public void update()
	{
		// Runs backward so remove(i) shifts only entries already visited.
		for (int i = size() - 1; i >= 0; i--)
		{
			Actor other = (Actor) get(i);
			if (!accepts(other) || !other.getMotion().isNear(owner.getMotion(), range))
			{
				remove(i);
			}
		}
	}
}
