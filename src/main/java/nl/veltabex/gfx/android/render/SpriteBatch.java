/*
 * Keeps Billboard sprites in a list sorted by texture sort key and, on each render, turns them
 * into camera-facing quads. The quads are drawn in one batch per run of sprites that share a
 * texture. buildBatch writes positions into vertexData and tile UVs into the texture's own buffer.
 * flush then copies both into the shared mesh and issues a draw. uploadMesh must run with changed
 * set so that the quad indices reach the mesh.
 */
package nl.veltabex.gfx.android.render;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import nl.veltabex.gfx.renderstate.RenderState;
import nl.veltabex.math.Vector3;
import nl.veltabex.api.gl.GlExtensions;

/**
 * facilitates batch rendering of 2D sprites
 * 
 */
public class SpriteBatch extends ArrayList
{
	/* batch mesh **/
	private final Mesh mesh;
	private final FloatVertexBuffer vertices;
	private final ShortIndexBuffer indices;
	final float[] vertexData;
	private final ShaderProgram shader;

	private int maxFlushed = 0, maxSize = 0;
	private final Renderer scene;
	Comparator sortKeyOrder = new SortKeyComparator(this);

	/**
	 * creates a new sprite batch.
	 * 
	 */
	public SpriteBatch(final Renderer scene, final CompositeRenderer renderer,
			final ShaderProgram program)
	{
		// Everything is sized for 500 quads: 12 position floats each, so 6000 floats.
		super(500);
		indices = new ShortIndexBuffer(1000);
		vertices = new FloatVertexBuffer(3 * 4 * 500);
		vertexData = new float[3 * 4 * 500];

		mesh = new Mesh(2000, 1000, true, false, true, false);

		this.shader = program;
		this.scene = scene;

		// two triangles per quad, for 500 quads
		
		for (int i = 0; i < 500; i = i + 1)
		{
			// Quad i owns vertices 4i to 4i+3, covered by triangles (0,3,2) and (0,2,1). For quad
			// 1 that gives 4,7,6 and 4,6,5.
			indices.addIndices((short) (0 + 4 * i), (short) (3 + 4 * i), (short) (2 + 4 * i));
			indices.addIndices((short) (0 + 4 * i), (short) (2 + 4 * i), (short) (1 + 4 * i));
		}
	}

	private void buildBatch(final float delta)
	{
		final long ms = (int) (delta * 1000);
		FloatVertexBuffer vertexArray = null;
		final Vector3 eye = scene.getViewSettings().getEye();
		final Vector3 poi = scene.getViewSettings().getTarget();
		int batchSize = 0;
		final float x = eye.xCoord - poi.xCoord;
		final float y = eye.yCoord - poi.yCoord;
		// Camera heading in degrees from the eye-to-target offset in x-y; 57.3 approximates
		// 180/pi.
		final float angle = (float) Math.atan2(x, y) * 57.3f;
		// An angle of -90 becomes 90, and an angle of 90 becomes 270.
		float angle2 = (angle < 0 ? angle + 180 : (angle + 180) % 360);
		// Converted to radians (0.017453292 is pi/180), this sine and cosine turn each quad's
		// width to face the camera.
		final float s = (float) Math.sin((360 - angle2) * 0.017453292f);
		final float c = (float) Math.cos((360 - angle2) * 0.017453292f);

		int type = -1;
		int j, batchCount = 0;
		float cx, cy, cz, a, b;

		int[] index = null;
		int n, maxIndex = this.size();
		if (maxIndex > maxSize)
			maxSize = maxIndex;

		// Only the first 500 entries are visited, which is the capacity of vertexData and
		// slotIndex.
		for (int i = 0; i < Math.min(500, maxIndex); i++)
		{
			final Billboard item = (Billboard) this.get(i);

			// item has been removed..
			if (!item.active)
			{
				// The i-- makes the loop revisit this index, which now holds the next sprite.
				this.remove(i--);
				maxIndex--;
				item.queued = false;
				if (i >= maxIndex)
					break;
				continue;
			}

			// n is 0 when eye.isNearXY accepts the sprite, at a range of 1000 for sprites taller
			// than 1 and 400 otherwise.
			n = eye.isNearXY(item, item.height > 1 ? 1000.0f : 400.0f) ? 0 : 1;
			// Layer bit 1 is required for drawing; sprites without it fall through to the updater
			// check below.
			if ((item.layer & 1) != 0 && n == 0)
			{
				// layer 2 sprites are hidden close to the eye
				if ((item.layer & 2) == 2 && eye.isNear(item, 60.0f))
				{
					continue;
				}

				// start a new batch when the texture changes
				if (item.getSortKey() != type)
				{
					// register a new batch pass..
					batchCount++;
					// Draws the previous texture run before switching. The first call has size 0
					// and a null array, so it draws nothing.
					flush(batchSize, vertexArray);
					batchSize = 0;
					vertexArray = item.texture.buffer;
					vertexArray.getRewoundView();

					type = item.getSortKey();
					// Records which tile each batch slot held last time, so unchanged UVs need not
					// be rewritten.
					index = item.texture.slotIndex;
					scene.bindTexture(item.texture.getGlId());
				}

				// A sprite whose updater has not elapsed is updated and removed instead of drawn.
				if (item.updater != null)
					if (!item.updater.hasElapsed(ms))
					{
						item.updater.update();
						this.remove(i--);
						maxIndex--;
						item.active = false;
						item.queued = false;
						if (i >= maxIndex)
							break;
						continue;
					}
				// draw..

				cx = item.xCoord;
				cy = item.yCoord;
				cz = item.zCoord;
				a = item.width * 0.5f;
				b = item.height * 0.5f;
				// The corners sit at center ± (c·a, s·a) in x-y, with the top at z plus half the
				// height and the bottom at z minus half the height.
				final float dx = c * a;
				final float dy = s * a;
				a = cx - dx;
				float y1 = cy - dy;
				float x2 = cx + dx;
				float y2 = cy + dy;
				cx = cz + b;
				cy = cz - b;

				// Twelve floats per quad, in corner order left-top, right-top, right-bottom,
				// left-bottom.
				j = batchSize * 12;
				vertexData[j + 0] = a;
				vertexData[j + 1] = y1;
				vertexData[j + 2] = cx;

				vertexData[j + 3] = x2;
				vertexData[j + 4] = y2;
				vertexData[j + 5] = cx;

				vertexData[j + 6] = x2;
				vertexData[j + 7] = y2;
				vertexData[j + 8] = cy;

				vertexData[j + 9] = a;
				vertexData[j + 10] = y1;
				vertexData[j + 11] = cy;

				// Frame 10 on a 4-tile texture uses tile 2.
				final int l = item.frame % item.texture.tileCount;
				// The slot already holds this tile's 8 UVs from an earlier frame, so only the
				// buffer position advances.
				if (index[batchSize] == l)
				{
					batchSize++;
					j = vertexArray.getPosition();
					vertexArray.setPosition(j + 8);
				}
				else
				{
					// Copies the 8 UVs of tile l, which start at l*8 in uvs.
					vertexArray.append(item.texture.uvs, (l) * 8, 8);
					index[batchSize] = l;
					batchSize++;
				}
				continue;
			}
			// not drawn: removed once its updater has expired
			if (item.updater == null || item.updater.hasElapsed(ms))
			{
				continue;
			}
			item.updater.update();
			this.remove(i--);
			maxIndex--;
			item.active = false;
			item.queued = false;
			if (i >= maxIndex)
				break;
		}
		// Flushes the last run; maxFlushed keeps the highest batch count seen.
		batchCount++;
		flush(batchSize, vertexArray);

		if (batchCount > maxFlushed)
			maxFlushed = batchCount;
	}

	public void render(final float delta)
	{
		// The shader and state are set first, because flush draws while the batch is being built.
		scene.renderWithShader(shader, RenderState.noDepthWrite);
		buildBatch(delta);
	}

	void flush(final int size, final FloatVertexBuffer vertexArray)
	{
		if (size <= 0 || vertexArray == null)
			return;

		vertices.getRewoundView();
		vertices.append(vertexData, 0, size * 12);
		mesh.vertices.updateRange(0,(size * 12), vertices);
		vertexArray.getRewoundView();
		mesh.uvs.updateRange(0, (size * 8), vertexArray);

		scene.bindGeometry(mesh.indices);
		shader.bindMesh(mesh, scene.getFrameCount());
		// Two triangles per quad.
		scene.drawElements(size * 2);
	}

	/**
	 * adds a {@link Billboard} instance, so it is rendered by the batch.
	 * 
	 * @param instance
	 *            sprite to add
	 */
	public void addSprite(final Billboard instance)
	{
		// An already active sprite is ignored. A deactivated sprite that is still queued is only
		// reactivated, so no second entry is added.
		if (!instance.active)
		{
			if (!instance.queued)
			{
				// Uses Billboard.compareTo. A result of -3 means insertion point 2, which keeps
				// the list sorted.
				int index = Collections.binarySearch(this, instance);
				if (index < 0)
					index = -index - 1;
				add(index, instance);
				instance.queued = true;
			}
			instance.active = true;
		}
	}

	public void uploadMesh(final boolean changed, final GlExtensions f, final BaseRenderer renderer)
	{
		// Set buffer usage
		if (changed)
		{
			mesh.vertices.setUsage(GLES20.GL_DYNAMIC_DRAW);
			mesh.uvs.setUsage((GLES20.GL_DYNAMIC_DRAW));
		}

		// Upload the mesh buffers
		mesh.upload(changed, f,  renderer);

		// Upload the quad indices
		if (changed)
		{
			indices.getShortBuffer().rewind();
			// 3000 = 500 quads × 6 indices.
			mesh.indices.updateRange(0, 3000, indices);
		}
	}

	/**
	 * removes a {@link Billboard} instance from the rendering pool.
	 * 
	 * @param instance
	 *            sprite to remove
	 */
	public void removeSprite(final Billboard instance)
	{
		// Only sets a flag; buildBatch removes the sprite on its next pass and clears queued.
		instance.active = false;
	}

	@Override
	public void clear()
	{
		// Resets both flags so that these sprites can be added again later.
		for (final Billboard item : (Iterable<Billboard>) this)
		{
			item.queued = false;
			item.active = false;
		}
		super.clear();
	}
}
