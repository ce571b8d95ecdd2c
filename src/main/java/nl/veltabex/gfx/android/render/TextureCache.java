package nl.veltabex.gfx.android.render;

import java.util.ArrayList;

/**
 * <p>A cache of <code>Texture</code> instances.</p>
 */
public class TextureCache
{
	/**
	 * Starts dirty so the first rebind call binds every texture, even if markDirty was never
	 * called.
	 */
	private boolean dirty = true;
	/**
	 * Holds Texture entries in insertion order; rebind and detachAll walk it. The capacity of 50
	 * only presizes the list, which grows past it.
	 */
	private final ArrayList items = new ArrayList(50);


    /**
     * Adds a tiled texture to the cache if no equal texture exists, otherwise returns the existing one.
     *
     * @return A <code>TiledTexture</code>
     */

	public synchronized TiledTexture getOrAddTiled( int dataId, String options, int vertTiles, int horizTiles )
	{
		// The candidate is built before the search so sameAs can compare it; it is dropped when an
		// equal texture is already cached.
		Texture newItem = new TiledTexture( this, dataId, options, vertTiles, horizTiles );

		for( int t = 0; t < items.size(); t++ )
		{
			final Texture texture = (Texture)items.get(t);

			// A linear scan, so each lookup costs one sameAs call per cached texture.
			if( texture.sameAs( newItem ))
				return (TiledTexture)items.get(t);
		}

		items.add( newItem );
		return (TiledTexture)newItem;
	}


    /**
     * Adds a texture to the cache if no equal texture exists, otherwise returns the existing one.
     *
     * @return A <code>Texture</code>
     */

	public synchronized Texture getOrAddTexture( int dataId, String options )
	{
		// Unlike the tiled variant, the match returned here may be any cached Texture that sameAs
		// accepts.
		Texture newItem = new Texture( this, dataId, options );

		for( int t = 0; t < items.size(); t++ )
		{
			final Texture texture = (Texture)items.get(t);

			if( texture.sameAs( newItem ))
				return (Texture) items.get(t);
		}

		items.add( newItem );
		return newItem;
	}


    /**
     * Adds a texture to the cache if no equal texture exists, otherwise returns the existing one.
     *
     * @param newItem A <code>Texture</code> instance
     * @return A <code>Texture</code>
     */

	public synchronized Texture getOrAdd( Texture newItem )
	{
		// The given instance itself is stored, not a copy; on a match it is left out and the
		// cached texture is returned instead.
		for( int t = 0; t < items.size(); t++ )
		{
			final Texture texture = (Texture)items.get(t);

			if( texture.sameAs( newItem ))
				return (Texture) items.get(t);
		}

		items.add( newItem );
		return newItem;
	}


    /**
     * Marks the cache as needing a rebind.
     * @see #rebind()
     */

	synchronized void markDirty()
	{
		// Only sets the flag; binding happens on the next rebind call, under the same lock.
		dirty = true;
	}


    /**
     * Rebinds all cached textures if the cache is marked dirty.
     *
     * @return True if the textures were rebound. False otherwise.
     * @see #markDirty()
     */

	synchronized boolean rebind()
	{
		// Clean cache: nothing is rebound, so repeated calls per frame stay cheap.
		if( !dirty )
			return false;

		// Cleared before binding, so a markDirty during the loops does not force a second pass.
		dirty = false;

		// First every texture is bound with false, then all with true in reverse order, each pass
		// followed by a garbage collection.
		for( int t = 0; t < items.size(); t++ )
		{
			final Texture texture = (Texture)items.get(t);
			texture.bind(false);
		}

		Runtime.getRuntime().gc();

		// The second pass runs from last to first, so the earliest cached texture is bound with
		// true last.
		for( int t = items.size()-1; t >= 0; t-- )
		{
			final Texture texture = (Texture)items.get(t);
			texture.bind(true);
		}

		Runtime.getRuntime().gc();
		return true;
	}


    /**
     * Detaches all cached textures and marks the cache dirty.
     */

	synchronized void detachAll()
	{
		// Sets dirty afterwards so the next rebind call rebinds every detached texture.
		for( int t = 0; t < items.size(); t++ )
		{
			final Texture texture = (Texture)items.get(t);
			texture.detach();
		}

		dirty = true;
	}
}
