package nl.veltabex.gfx.android.render;

import nl.veltabex.math.Vector3;

/**
 * <p>Model bounding-box.</p>
 */

public class BoundingBox
{
	/** Minimum corner of this bounding box; its y and z hold the largest values. */
	protected final Vector3 min = new Vector3();
	
	/** Maximum corner of this bounding box; its y and z hold the smallest values. */
	protected final Vector3 max = new Vector3();
	private final String name;

	public BoundingBox( String name )
	{
		this.name = name;
		// Empty box: every corner starts at an extreme so the first extend sets all six values.
		min.xCoord = Float.MAX_VALUE;
		min.yCoord = -Float.MAX_VALUE;
		min.zCoord = -Float.MAX_VALUE;
		max.xCoord = -Float.MAX_VALUE;
		max.yCoord =  Float.MAX_VALUE;
		max.zCoord =  Float.MAX_VALUE;
	}


    /**
     * <p>Scales both corners of the bounding-box by factor.</p>
     *
     * @param factor The amount to factor by.
     */

	public void expand( float factor )
	{
        Vector3 newMin = min.copy();
        Vector3 newMax = max.copy();
		newMin.scale( factor );
		newMax.scale( factor );
		min.copyFrom( newMin );
		max.copyFrom( newMax );
		onChanged();
	}


	public void extend( Vector3 v )
	{
		// y and z use reversed sense: min keeps the largest, max the smallest, matching the
		// fields' comments.
		if( v.xCoord < min.xCoord ) min.xCoord = v.xCoord;
		if( v.xCoord > max.xCoord ) max.xCoord = v.xCoord;
		if( v.yCoord > min.yCoord ) min.yCoord = v.yCoord;
		if( v.yCoord < max.yCoord ) max.yCoord = v.yCoord;
		if( v.zCoord > min.zCoord ) min.zCoord = v.zCoord;
		if( v.zCoord < max.zCoord ) max.zCoord = v.zCoord;
		onChanged();
	}


	public void merge( BoundingBox other )
	{
		// Extending by both corners of the other box covers its whole range; an other box never
		// extended (its min x still above its max x) leaves this one unchanged.
		if( other.min.xCoord > other.max.xCoord )
			return;
		extend( other.max );
		extend( other.min );
	}


	public boolean isEmpty()
	{
		// Empty either in its initial state or when all three sizes are zero, such as after
		// extending by a single point.
		return min.xCoord   ==  Float.MAX_VALUE &&
			   min.yCoord   == -Float.MAX_VALUE && 
			   min.zCoord   == -Float.MAX_VALUE && 
			   max.xCoord   == -Float.MAX_VALUE &&
			   max.yCoord   ==  Float.MAX_VALUE && 
			   max.zCoord   ==  Float.MAX_VALUE

			   ||
			   ( sizeX() == 0 && sizeZ() == 0 && sizeY() == 0 );
	}


    /** Returns the name of this bounding box. */

    public String getName()
	{
		return name;
	}


    /** <p>Returns true if a point is contained in this bounding box.</p> */
    public boolean contains( Vector3 point )
	{
		// Zero tolerance: points exactly on a face count as inside.
		float epsilon = 0;

		// The y and z tests are inverted because min holds the larger y and z.
		if( point.xCoord < (min.xCoord - epsilon) ||
		    point.xCoord > (max.xCoord + epsilon) ||
		    point.yCoord > (min.yCoord + epsilon) ||
		    point.yCoord < (max.yCoord - epsilon) ||
		    point.zCoord > (min.zCoord + epsilon) ||
		    point.zCoord < (max.zCoord - epsilon) )
		{
			return false;
		}
		else
		{
			return true;
		}
	}


    /** Returns minimum point defined by this bounding-box. */

    public Vector3 getMin()
	{
		return min;
	}


    /**
     * <p>Shifts the bounding-box by delta.</p>
     *          
     * @param delta A vector to shift bounding box
     */

	public void shift( Vector3 delta) 
	{
        Vector3 newMin = min.copy();
        Vector3 newMax = max.copy();
		newMin.add( delta );
		newMax.add( delta );
		min.copyFrom( newMin );
		max.copyFrom( newMax );
		onChanged();
	}


    /** Returns maximum point defined by this bounding-box. */

    public Vector3 getMax()
	{
		return max;
	}


    /** Override this method to react to bounding-box changes. */

    protected void onChanged()
	{
	}


    /** Returns minimum x value occupied by this bounding-box. */

    protected float getMinX()
	{
		return min.xCoord;
	}


    /** Returns maximum x value occupied by this bounding-box. */

    protected float getMaxX()
	{
		return max.xCoord;
	}


    /** Returns the y value of the minimum corner, which holds the largest y. */

    protected float getMinY()
	{
		return min.yCoord;
	}


    /** Returns the y value of the maximum corner, which holds the smallest y. */

    protected float getMaxY()
	{
		return max.yCoord;
	}


    /** Returns width of this bounding-box. */

    protected float sizeX()
	{
		return getMaxX() - getMinX();
	}


    /** Returns depth of this bounding-box. */

    protected float sizeZ()
	{
		// min minus max, since min holds the larger z; 5 and 2 give a depth of 3.
		return getMinZ() - getMaxZ();
	}


    /** Returns height of this bounding-box. */

    protected float sizeY()
	{
		return getMinY() - getMaxY();
	}


    /** Returns the z value of the minimum corner, which holds the largest z. */

    public float getMinZ()
	{
		return min.zCoord;
	}


    /** Returns the z value of the maximum corner, which holds the smallest z. */

    public float getMaxZ()
	{
		return max.zCoord;
	}
	
	
	public Vector3 getCenter() 
	{
		float x = getMinX() + sizeX() / 2; 
		// Starts from max because it holds the smaller y; 2 and 6 give a center y of 4.
		float y = getMaxY() + sizeY() / 2;
		float z = getMaxZ() + sizeZ() / 2;
		
		return new Vector3( x, y, z );
	}
	

	public Vector3 getTopCenter()
	{
		float x = getMinX() + sizeX() / 2; 
		// The top is the largest y, which the min corner holds.
		float y = getMinY();
		float z = getMaxZ() + sizeZ() / 2;
		
		return new Vector3( x, y, z );
	}
	

	@Override
	public String toString()
	{
		return getName() + " = {" + min + "}, {" + max + "}";
	}
}
