package nl.veltabex.gfx.android.render;

import nl.veltabex.api.gl.GlExtensions;

/******************************************************************************** 
 * Scene node that is not drawn itself and always picks its children.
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
	public boolean pick(Renderer renderer, float camDepth, boolean forceBoxes)
		{
		// Culls the children as if all were pickable and reports success even when nothing is hit.
		renderer.cullNodes(children,camDepth,forceBoxes,true);
		return true;
		}
	}
