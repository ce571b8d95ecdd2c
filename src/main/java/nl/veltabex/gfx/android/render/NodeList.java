/*
 * Holds a node's ordered children in a list that is only allocated on the first add. size, indexOf
 * and remove treat the missing list as empty, but get throws. uploadAll and clearAll recurse into
 * each child, and addSorted places children by binary search, which relies on SceneNode's natural
 * ordering.
 */
package nl.veltabex.gfx.android.render;

import java.util.ArrayList;
import java.util.Collections;
import nl.veltabex.core.DebugLog;
import nl.veltabex.api.gl.GlExtensions;

public class NodeList
{
	// null until the first child is added
	protected ArrayList children;
	protected SceneNode owner = null;
	public String name = null;

	private void ensureChildren()
	{
		if( children == null )
			children = new ArrayList(4);
	}


	public int indexOf( SceneNode child )
	{
		return children == null ? -1 : children.indexOf( child );
	}


	public void insertBefore( SceneNode newChild, SceneNode refChild )
	{
		ensureChildren();
		// A refChild that is not present gives -1, and the ArrayList add then throws
		// IndexOutOfBoundsException.
		int i = indexOf( refChild );
		children.add( i, newChild );
	}


	public void uploadAll( boolean upload, GlExtensions gl, BaseRenderer renderer )
	{
		if( children != null )
		{
			// The size is read once, before the loop.
			final int size = size();

			for( int t = 0; t < size; t++ )
			{
				SceneNode child = (SceneNode) children.get( t );
				child.uploadAll( upload, gl, renderer );
			}
		}
	}


	public void clearAll()
	{
		if( children != null )
		{
			final int childCount = size();

			for( int t = 0; t < childCount; t++ )
			{
				SceneNode child = (SceneNode) children.get( t );
				// Each child's subtree is cleared before the list is emptied, and the list is then
				// dropped, so the next add allocates a new one.
				child.clearAll();
			}

			children.clear();
		}

		children = null;
	}


	public void removeAt( int i )
	{
		if( children != null )
			children.remove( i );
	}

	

	public void addSorted( SceneNode newChild )
	{
        // This strict debug check requires a mesh at LOD scale 1 that has vertices or normals.
        if (DebugLog.loggingEnabled && DebugLog.strict)
		{
			Mesh newMesh = newChild.getLodMesh( 1); 
			if( newMesh == null || (newMesh.vertices == null && newMesh.normals == null) )
			{
				throw new RuntimeException( "c3d:addo:invalid" );
			}
		}
		
		ensureChildren();
		int index = Collections.binarySearch(children, newChild);
		// binarySearch returns minus the insertion point minus one when the node is absent, so -3
		// becomes index 2.
		if (index < 0) index = -index - 1;
		children.add( index, newChild );
	}


    public void insertAfter( SceneNode newChild, SceneNode refChild )
	{
		ensureChildren();
		int i = indexOf( refChild );
		// A missing refChild gives -1 + 1, so the child is inserted at the front.
		children.add( i + 1, newChild );
	}


    public int size()
	{
		return children == null ? 0 : children.size();
	}


	public SceneNode get( int i )
	{
        if( children == null )
		{
			// get throws here even though size reports 0.
			throw new RuntimeException("o3d:nochild");
		}

		return (SceneNode) children.get(i);
	}


    public boolean remove( SceneNode child )
	{
		return children == null ? false : children.remove(child);
	}


    public void add( SceneNode child )
	{
		ensureChildren();
		children.add( child );
	}	
	
}
