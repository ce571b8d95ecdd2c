package nl.veltabex.app.render;

import nl.veltabex.resources.effects.EffectsManager;
import nl.veltabex.gfx.android.render.PickableNode;
import nl.veltabex.gfx.android.render.Renderer;

/**
 * A renderer node for the 'bwex' shader, only drawn when effectsHigh is set
 */
public class BwexRenderer extends PickableNode
{
	public BwexRenderer()
	{
		super("renbwex");
	}

	@Override
	public boolean renderCustom(Renderer renderer,float depth,boolean culling)
	{
		// With high effects off the node reports itself drawn without drawing anything.
		if(EffectsManager.effectsHigh) return super.renderCustom(renderer,depth,culling);
		return true;
	}
}
