package nl.veltabex.pacf.attack;

import java.util.ArrayList;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.listener.TargetListener;
import nl.veltabex.math.Vector3;

/**
 * event that tracks a group of entities until all of them are gone
 */
@SuppressWarnings("unchecked")
public abstract class EntityEvent extends MissionEvent implements TargetListener
{
	/** number of entities before the first was destroyed */
	protected int startCount;
	/** number of entities destroyed  */
	protected int destroyedCount;

	/** keep track of entities in transit */
	ArrayList entities = new ArrayList(10);

	protected boolean active = true;
	final AttackTask template;

	public EntityEvent(AttackTask template)
	{
		this.template = template;
		this.template.event = this;
	}

	/**
	 * Builds the entities, launches them and starts tracking; returns false without registering
	 * when launch declines.
	 */
	@Override
	public boolean trigger()
	{
		// Verbose logging is on only while nothing is tracked.
		DebugLog.setVerbose(getEntityCount() == 0);

		active = true; //keep it alive until all dead

		if (DebugLog.loggingEnabled)
			DebugLog.logMessage("SIMGAME", "EntityEvent " + hashCode() + " activated.");

		buildEntities();
		// Recorded after building, so it counts the entities actually created.
		startCount = entities.size();

		if (launch())
		{
			// Activated only after a successful launch, so the task sees the launched entities.
			template.activate();
			// Registering starts onEnter callbacks for this event.
			game.smallList.addListener(this);
			super.trigger();
			return true;
		}
		else
			return false;
	}

	/**
	 * create the entities being tracked by this event 
	 */
	protected abstract void buildEntities();

	/**
	 * launch ships, planes and strike missions when this returns we start tracking entities
	 * @return true if we have entities to track; false to abort, do not track
	 */
	protected abstract boolean launch();

	/**
	 * Counts a tracked entity that is dead as a kill; the event finishes once the list is empty.
	 */
	@Override
	public void onEnter(Actor target)
	{
		// remove returns false for entities not tracked, so repeats and strangers are ignored.
		if (active && entities.remove(target))
		{
			// when the entity goes this way, it's a kill
			if (target.isDead())
				destroyedCount++;

			if (DebugLog.loggingEnabled && target.isDead())
				DebugLog.logMessage("SIMGAME", "EntityEvent " + hashCode() + " removedEntity " + target.hashCode() + " entity " + (target.isDead() ? "destroyed." : "finalized.")
					+ " Entities remaining in event:" + getEntityCount());

			// Ends the event when the last tracked entity leaves.
			active = this.entities.size() > 0;
			if (!active)
			{
				finish();
			}
		}
	}

	@Override
	public void onExit(Actor target)
	{
	}

	@Override
	public boolean isReady()
	{
		// Not ready again while it tracks entities: the event ends once they are all gone.
		return getEntityCount() == 0 && super.isReady();
	}

	@Override
	public void onSelect(Actor target)
	{
	}

	@Override
	public boolean isActive()
	{
		return active;
	}

	/**
	 * remove from world manager
	 */
	@Override
	public void dispose()
	{
		if (DebugLog.loggingEnabled)
			DebugLog.logMessage("SIMGAME", "EntityEvent " + hashCode() + " event ended and removed permanently.");
		game.smallList.scheduleListenerRemoval(this);
	}

	/**
	 * Returns 0 instead of failing when the list is null.
	 */
	public int getEntityCount()
	{
		return (entities == null) ? 0 : entities.size();
	}

	public abstract Vector3 getPosition();

}
