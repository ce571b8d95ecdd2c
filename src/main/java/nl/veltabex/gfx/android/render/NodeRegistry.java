/*
 * Keeps one shared list of scene nodes sorted by the draw order of their meshes, so walking the
 * list visits nodes from the lowest draw order to the highest.
 */
package nl.veltabex.gfx.android.render;

import java.util.ArrayList;
import nl.veltabex.core.DebugLog;

/******************************************************************************** 
 * Registry of screen-space nodes, kept sorted by draw order.
 ********************************************************************************/
public class NodeRegistry 
	{
	private static NodeRegistry instance=new NodeRegistry();
	public static NodeRegistry getInstance()
		{
		return instance;
		}
	
	private final ArrayList nodes=new ArrayList(50);
	public void clear() { nodes.clear(); }
	
	public void register(SceneNode node, boolean register)
		{
		if (DebugLog.loggingEnabled)
			{
			if (node==null) throw new RuntimeException("OGLUI:ACM:AN");
            // When debug logging is on, a null node or a second registration of the same node
            // throws at once.
            if (register && register==nodes.contains(node)) throw new RuntimeException("OGLUI:ACM:AA");
			}

		if (register)
			{
			// The node must have a mesh. It is inserted before the first node with a strictly
			// greater draw order, so equal orders keep arrival order: with orders 1,3 and a new 3,
			// it lands after the existing 3.
			final int depth = node.getContainer().getDrawOrder();
			for (int i=0;i<nodes.size();i++)
				{
				if (depth < ((SceneNode)nodes.get(i)).getContainer().getDrawOrder())
					{
					nodes.add(i,node);
					return;
					}
				}
			nodes.add(node);
			}
		else nodes.remove(node);		
		}

	/**
	 * Returns the live list itself, so callers see later registrations and removals.
	 */
	protected ArrayList getNodes() { return nodes; }
	}
