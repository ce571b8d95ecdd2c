/*
 * Fades a sprite's color toward black over a number of milliseconds, then takes it out of its
 * scene node. start adds the sprite to the node if it is hidden and snapshots its current color as
 * the fade base. update, called repeatedly, scales the color object fetched at construction by the
 * time left and removes the sprite once time runs out.
 */
package nl.veltabex.app.cache;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.color.Color;
import nl.veltabex.gfx.scene.Entity;
import nl.veltabex.gfx.scene.SceneNode;

/**
 * An effect timer for fading a sprite out and then removing it
 */
public class EffectTimer
{
	private final Entity sprite;
	private final SceneNode node;
	private final Color color;
	private final Color scratch = new Color();
	private int duration;
	private int remaining;
	
	public EffectTimer(Entity sprite,SceneNode node)
	{
		this.sprite = sprite;
		this.node = node;
		this.color = sprite.getColor();
	}
	
	public void start(int duration)
	{
		this.duration = duration;
		this.remaining = duration;
		if(!sprite.isVisible())
		{
			node.addEntity(sprite);
		}
		scratch.set(sprite.getColor());
	}
	
	public boolean update()
	{
		boolean ret = false;
		if(sprite.isVisible())
		{
			if(this.remaining <= 0)
			{
				node.removeEntity(sprite);
			}
			else
			{
				// factor falls from 1 toward 0: duration 1000 with 250 left gives 0.25, so a base
				// red of 0.8 becomes 0.2. A zero duration never reaches here, because start sets
				// remaining to 0 and the removal branch runs instead.
				final float factor =(float) remaining / (float) duration;
				color.r =(scratch.r * factor);
				color.g =(scratch.g * factor);
				color.b =(scratch.b * factor);
				remaining -= DebugLog.coreInstance.deltaMillis;
				ret = true;
			}
		}
		return ret;
	}
}
