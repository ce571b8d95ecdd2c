package nl.veltabex.gfx.android.render;

/**
 * Texture divided into a grid of tiles, holding the texture coordinates of
 * each tile.
 * 
 */
public class TiledTexture extends Texture
{
	protected float[] uvs;
	/**
	 * Shared texture-coordinate buffer, filled by SpriteBatch while drawing sprites of this
	 * texture.
	 */
	protected final FloatVertexBuffer buffer = new FloatVertexBuffer(4000);
	protected int[] slotIndex;
	protected int tileCount;

	/**
	 * Constructor
	 * 
	 * @param manager
	 *            cache owning the texture
	 * @param uid
	 *            of the resource
	 * @param name
	 *            of the resource
	 * @param horizontalTileCount
	 *            tiles per row
	 * @param verticalTileCount
	 *            tiles per column
	 */
	public TiledTexture(final TextureCache manager, final int uid, final String name, 
			final int horizontalTileCount, final int verticalTileCount)
	{
		super(manager, uid, name);
		buildTiles(manager, name, horizontalTileCount, verticalTileCount);
	}

	private void buildTiles(final TextureCache manager, final String name, 
			final int hz, final int vt)
	{
		// Tracks which tile each batch position holds, so unchanged coordinates are not appended
		// again; sized to the 500-sprite batch limit.
		slotIndex = new int[500];
		resetSlotIndex();
		tileCount = hz * vt;
		int j = 0;
		uvs = new float[hz * 8 * vt];

		// Insets each tile by 0.005 so filtering does not sample the neighbouring tile; with 4
		// columns a tile spans u 0.005 to 0.245.
		final float marge = 0.005f;
		for (int y = 0; y < vt; y++)
			for (int x = 0; x < hz; x++)
			{
				float uL = x * (1.0f / hz);
				float vL = y * (1.0f / vt);
				float uR = uL + (1.0f / hz);
				float vR = vL + (1.0f / vt);
				uL += marge;
				vL += marge;
				uR -= marge;
				vR -= marge;
				// Eight values per tile: the four corners in order top-left, top-right,
				// bottom-right, bottom-left.
				uvs[j++] = uL;
				uvs[j++] = vL;
				uvs[j++] = uR;
				uvs[j++] = vL;
				uvs[j++] = uR;
				uvs[j++] = vR;
				uvs[j++] = uL;
				uvs[j++] = vR;
			}
	}

	private void resetSlotIndex()
	{
		for (int i = 0; i < slotIndex.length; i++)
			slotIndex[i] = -1;
	}
}
