package nl.veltabex.app.render;

import nl.veltabex.resources.effects.EffectsManager;
import nl.veltabex.gfx.android.render.PickableNode;
import nl.veltabex.gfx.android.render.Renderer;

/**
 * A renderer node for the 'bwex' shader, only picked when effectsHigh is set
 */
public class BwexRenderer extends PickableNode
{
	public BwexRenderer()
	{
		super("renbwex");
	}

	@Override
	public boolean pick(Renderer renderer,float frameCount,boolean forceVisible)
	{
		// With high effects off the node reports picked without drawing anything.
		if(EffectsManager.effectsHigh) return super.pick(renderer,frameCount,forceVisible);
		return true;
	}
}
