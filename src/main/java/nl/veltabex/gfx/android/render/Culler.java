/*
 * Decides whether a scene node is drawn, first by its LOD range scaled for the field of view and
 * then by its distance from a camera point. configure sets the static camera point and the scale,
 * so it must run before isVisible for the results to be current.
 */
package nl.veltabex.gfx.android.render;

import nl.veltabex.gfx.scene.Projection;
import nl.veltabex.gfx.scene.SpatialInfo;
import nl.veltabex.math.Vector3;

public class Culler
{
	public static float cameraHeight = 0;
    public static final Vector3 cameraOffset = new Vector3();
	private float scale = 1;

	public Culler( Renderer renderer )
	{
	}


	public float getScale()
	{
		return scale;
	}


	public void configure( SpatialInfo spatials, Projection projection )
	{
		cameraHeight = 750.0f;
		
		cameraOffset.set( 0, cameraHeight, 0 );
        final Vector3 eye = spatials.getEye();
		// The point sits 750 units along the up axis, rotated by the pitch and heading from eye to
		// target, then moved to the eye.
		cameraOffset.rotate( eye.pitchTo( spatials.getTarget() ), 0, eye.headingTo( spatials.getTarget() ));
		cameraOffset.add( eye );
		// Scale is relative to a 60-degree field of view, which gives 1.
		scale = 60.0f / projection.getFieldOfView();
	}


	public boolean isVisible( SceneNode node, Vector3 position )
	{
		boolean visible = true;
		
		if( node.lodRange == 0 )
		{
			// a zero LOD range is always visible
			return true;
		}
		
		// With lodRange 100 and scale 1.33, nodes deeper than about 133 are hidden.
		if( node.depth > node.lodRange * scale )
		{
			return false;
		}

		Mesh m = node.getLodMesh(scale);
		// The reach is the mesh radius times the node's x scale, or 15 with no mesh, plus the
		// camera height.
		float distMax = m != null ? m.bounds.radius * node.getScale().xCoord : 15;
		
		distMax += cameraHeight;
		
		if( position.distance( cameraOffset ) > distMax )
		{
			// Zero ranges already returned above, so this always sets false.
			visible = node.lodRange == 0;
		}
		
		return visible;
	}
}
