package nl.veltabex.pacf.attack;

import java.util.ArrayList;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.math.Vector3;

/**
 * Finds the target for a mission. Either static or dynamic
 */
public class TargetSelector
{
	/**
	 * Reused between searches and cleared after each hit.
	 */
	final private ArrayList cache = new ArrayList(30);

	// static target
	protected final GraphicEntity fixedTarget;
	// dynamic search: class of the targets to look for
	protected final Class targetClass;
	// search radius
	protected final float radius;
	// search origin
	protected final Vector3 origin;

	public TargetSelector(GraphicEntity fixedTarget)
	{
		this.fixedTarget = fixedTarget;
		targetClass = null;
		origin = null;
		this.radius = 0;

	}

	/**
	 * Copies the origin so later changes to the caller's vector do not move the search.
	 */
	public TargetSelector(Vector3 origin, float radius, Class targetClass)
	{
		fixedTarget = null;
		this.targetClass = targetClass;
		this.origin = (origin != null) ? origin.copy() : null;
		this.radius = radius;
	}

	public GraphicEntity getTarget(int team)
	{
		// A fixed target always wins over the search.
		return fixedTarget != null ? fixedTarget : findTarget(team, origin, radius);
	}

	/**
	 * collects candidates of the given team near the origin and returns the first one
	 */
	@SuppressWarnings("unchecked")
	public GraphicEntity findTarget(int team, Vector3 origin, float radius)
	{
		if (fixedTarget != null)
			return fixedTarget;
		Vector3 searchOrigin = origin != null ? origin.copy() : null;

		GraphicEntity found = null;
		// Fills the cache with nearby entities of targetClass from the given team.
		DebugLog.coreInstance.smallLists[team].collectNearby(searchOrigin, radius, targetClass, cache, true);
		if (cache.size() > 0)
		{
			if ((int) (Math.random() * cache.size()) >= cache.size())
			{
			}
			// Always the first candidate; returns null when nothing was found.
			found = (GraphicEntity) cache.get(0);
			cache.clear();
		}
		return found;
	}
}
