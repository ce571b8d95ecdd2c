/*
 * Keeps eight corner points and a bounding radius in step with the inherited box, because every
 * inherited change (extend, expand, shift) ends in onChanged, which rebuilds them. By the box's
 * convention min holds the smallest x but the largest y and z, so corners 0 to 3 share the largest
 * y and corners 4 to 7 the smallest.
 */
package nl.veltabex.gfx.android.render;

import nl.veltabex.math.Vector3;

public class BoundingCube extends BoundingBox
{
	public float radius = 0;
	
	public final Vector3 corner0 = new Vector3();
	public final Vector3 corner1 = new Vector3();
	public final Vector3 corner2 = new Vector3();
	public final Vector3 corner3 = new Vector3();
	public final Vector3 corner4 = new Vector3();
	public final Vector3 corner5 = new Vector3();
	public final Vector3 corner6 = new Vector3();
	public final Vector3 corner7 = new Vector3();
	
	public int index = -1;
	
	public BoundingCube(String name)
	{
		super(name);
		// The base constructor does not call onChanged, so without this call the corners would
		// stay at zero; the box is still empty here, so radius becomes 0.
		onChanged();
	}


	public BoundingCube( BoundingBox b, String name )
	{
		super(name);
		// Copying the corners directly bypasses extend, so onChanged must be called by hand
		// afterwards.
		min.copyFrom( b.min );
		max.copyFrom( b.max );
		onChanged();
	}

	@Override
	public Object clone()
	{
		return copy();
	}


	@Override
	protected void onChanged()
	{
		corner0.set(getMinX(), getMinY(), getMinZ());
		corner1.set(getMaxX(), getMinY(), getMinZ());
		corner3.set(getMaxX(), getMinY(), getMaxZ());
		corner2.set(getMinX(), getMinY(), getMaxZ());		
		
		corner4.set(getMinX(), getMaxY(), getMinZ());
		corner5.set(getMaxX(), getMaxY(), getMinZ());
		corner7.set(getMaxX(), getMaxY(), getMaxZ());
		corner6.set(getMinX(), getMaxY(), getMaxZ());
		
		
		// For a box spanning 0 to 2 on each axis the center is (1,1,1) and both corner distances
		// are about 1.73, which becomes the radius.
		if( isEmpty() )
			radius = 0;
		else
		{
			Vector3 center = getCenter();
			float dist1 = center.distance( min );
			float dist2 = center.distance( max );
			radius = Math.max( dist1, dist2 );
		}
	}


	public BoundingCube copy()
	{
		return new BoundingCube( this, getName() );
	}
}
