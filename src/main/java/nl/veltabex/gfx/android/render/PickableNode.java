package nl.veltabex.gfx.android.render;

import nl.veltabex.api.gl.GlExtensions;

/******************************************************************************** 
 * Scene node that is not drawn itself; its renderCustom culls and draws its children.
 ********************************************************************************/
public class PickableNode extends SceneNode 
	{
	public PickableNode(String name) 
		{
		super(name);
		}

	@Override
	public void uploadAll(boolean upload, GlExtensions caps, BaseRenderer r) {}
	
	@Override
	public boolean renderCustom(Renderer renderer, float camDepth, boolean forceBoxes)
		{
		// Culls and draws the children as nodes of a frame, and reports the node handled even when none is drawn.
		renderer.cullNodes(children,camDepth,forceBoxes,true);
		return true;
		}
	}
