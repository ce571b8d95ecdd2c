/*
 * A sprite whose position is the Vector3 it extends. SpriteBatch draws it as a camera-facing quad
 * and reads its package-private fields directly. Its sort key is the texture's resource id, so
 * sorting by compareTo groups sprites that share a texture into one draw batch.
 */
package nl.veltabex.gfx.android.render;

import nl.veltabex.core.DebugLog;
import nl.veltabex.gfx.scene.Sprite;
import nl.veltabex.gfx.scene.Updater;
import nl.veltabex.math.Vector3;

/**
 * 2d player for billboard images. Used to support lightweight 2d sprites. <br/>
 * Rendered in batches by {@link SpriteBatch}.
 * 
 */
public class Billboard extends Vector3 implements Comparable, Sprite
{
	/**
	 * Copied from the texture's resource id in the constructor. SpriteBatch starts a new batch
	 * wherever consecutive sprites differ in this key.
	 */
	int sortKey;
	final TiledTexture texture;
	int frame = 0;
	Updater updater = null;

	/** renderlayer = flags to control exclusion in various contexts. **/
	int layer = 1;
	public boolean active = false;
	/**
	 * True while the sprite sits in a SpriteBatch list. It can stay true after active is cleared,
	 * until the batch drops the sprite.
	 */
	boolean queued = false;

	/** width and height **/
	float width, height;

	public Billboard(final TiledTexture texture, final Updater updater)
	{
		this.texture = texture;
		this.updater = updater;
		this.sortKey = texture.getResourceId();
		if (updater != null)
			updater.attachSprite(this);
	}

	public int compareKey(final Billboard other)
	{
		// Difference of the two keys, so a key of 12 against 7 gives 5 and lower keys sort first.
		return sortKey - other.sortKey;
	}

	@Override
	public Vector3 getPosition()
	{
		return this;
	}

	@Override
	public void setSize(final float width, final float height)
	{
		this.width = width;
		this.height = height;
	}

	@Override
	public void setFrame(final int frame)
	{
		this.frame = frame;
		// The frame is stored before the check, and a negative value only throws when logging is
		// enabled.
		if (frame < 0)
			if (DebugLog.loggingEnabled)
				throw new RuntimeException("s2d:fr:<0");
	}

	public int getSortKey()
	{
		return sortKey;
	}

	@Override
	public void setLayer(final int layer)
	{
		this.layer = layer;
	}

	@Override
	public int getLayer()
	{
		return layer;
	}

	@Override
	public int compareTo(final Object another)
	{
		return compareKey((Billboard) another);
	}
}
