package nl.veltabex.core.listener;

import nl.veltabex.core.actor.Actor;

/**
 * Receives the changes of an EntityList: ADDED calls onExit, REMOVED calls onEnter, DESTROYED
 * calls onSelect, and clearing the list calls onReset.
 */
public interface TargetListener
{
	void onEnter(Actor actor);

	void onExit(Actor actor);

	void onSelect(Actor actor);

	void onReset();
}
