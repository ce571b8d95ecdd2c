/*
 * Abstract ObjectGroup base for mission events that adds no members of its own.
 */
package nl.veltabex.pacf.attack;

import nl.veltabex.core.game.ObjectGroup;

@SuppressWarnings("unchecked")
public abstract class MissionEvent extends ObjectGroup
{

}
