package nl.veltabex.core.game;

import nl.veltabex.core.actor.Action;
import nl.veltabex.core.actor.Actor;

/**
 * Receives the start, stop and per-tick events of every Action (Action.listener).
 */
public interface ActionListener
{
    /**
     * Fires for every actor's actions, so a listener has to filter by actor itself.
     */
    void actionStarted(Actor actor, Action action);

    void actionStopped(Actor actor, Action action);

    void actionTicked(Actor actor, Action action);
}
