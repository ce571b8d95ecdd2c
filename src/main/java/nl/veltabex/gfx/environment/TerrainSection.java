package nl.veltabex.gfx.environment;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.sampling.SampleResult;
import nl.veltabex.api.gl.GlExtensions;
import nl.veltabex.api.image.Image;
import nl.veltabex.gfx.android.render.BaseRenderer;
import nl.veltabex.gfx.android.render.SceneNode;
import nl.veltabex.gfx.android.render.ShaderProgram;
import nl.veltabex.gfx.android.render.Texture;
import nl.veltabex.gfx.android.render.WaveGrid;
import nl.veltabex.gfx.renderstate.RenderState;
import nl.veltabex.math.Vector3;

/**
 * Represents a terrain map section.
 * 
 */
public class TerrainSection extends SceneNode
{
	private final SampleResult sampleResult = new SampleResult();
	public String sectionName;
	private final float width, height;
	private final Vector3 origin;
	Vector3 localPoint = new Vector3();

	public TerrainSection(ShaderProgram program, Texture material, Vector3 min, float width, float height)
	{
		// Built from a 3 by 3 grid; depth testing is disabled so sections draw in list order.
		super("tsec", new WaveGrid(width, height, 3, 3, 0xffa3a3a3, false, 0, 0, 0f, false, false), program, material);
		this.shader = program;
		this.renderState = RenderState.noDepthTest;
		// The shared texture passed in is changed here, affecting every user of it.
		material.setScaledSize(64);

		// origin is the top-left corner: min is taken as the centre, shifted left by half the
		// width and up by half the height.
		origin = min.copy();
		origin.xCoord -= width / 2;
		origin.yCoord += height / 2;
		this.width = width;
		this.height = height;
		this.label = "Terrain section";
		this.lodRange = 0;
		this.getLocalTranslation().copyFrom(min);
	}

	/**
	 * Get a 3d point on this terrain section, expressed in %
	 * @param x [0..100] width percentage
	 * @param y [0..100] height percentage
	 */
	public Vector3 pointAt(float x, float y)
	{
		// Example: with width 100, x = 50 gives origin.x + 50; y grows downward from the top edge.
		return new Vector3(this.origin.xCoord + (x / 100) * width, this.origin.yCoord - (y / 100) * height, 0);
	}

	@Override
	public void	uploadAll(boolean upload, GlExtensions gl, BaseRenderer renderer)
	{
		super.uploadAll(upload, gl, renderer);
		DebugLog.logEvent("SIMGAME", "tsec bind "  + upload);
	}
	
	/**
	 * Convert a global point to local one. Returns <code>null</code> if the point falls outside of the bounds of this
	 * terrain section.
	 * @param ip
	 */
	public Vector3 toLocal(Vector3 ip)
	{
		// The returned vector is one shared instance reused on every call, so callers must use it
		// before the next call.
		localPoint.xCoord = ip.xCoord - this.origin.xCoord;
		// Local y is measured up from the bottom edge, which is origin.y minus height.
		localPoint.yCoord = ip.yCoord - (this.origin.yCoord - this.height);
		if (localPoint.xCoord < 0 || localPoint.xCoord > this.width ||
				localPoint.yCoord < 0 || localPoint.yCoord > height)
		{
			return null;
		}
		return localPoint;
	}
	
	/**
	 * Sample the alpha of the texture at a given point.
	 * The point should be on the map, and already transformed to be between 0/0 and width/height.
	 * The image is expected to be square; its width is used for both axes.
	 * @param p
	 */
	public SampleResult sampleAlpha(Vector3 p)
	{
		Image bmp = getTexture().getScaledCopy();
		int bw = bmp.getWidth();
		int bh = bmp.getHeight();
		
		DebugLog.check(bw == bh);
		float x = ((p.xCoord/width) * bw);
		// Image rows run top-down, so y is flipped; the width is used for both axes, matching the
		// square-image rule.
		float y = ((1 - p.yCoord/height) * bw);
		
		// Clamps to the last pixel so points on the far edge, where x equals bw, stay in range.
		if (x < 0)
			x = 0;
		else if (x >= bw)
			x = bw-1;
		if (y < 0)
			y = 0;
		else if (y >= bw)
			y = bw-1;
		
		int pixel = bmp.getPixel((int) x, (int) y);
		// Returns the same shared result object each time; its contents change on the next sample.
		sampleResult.setValue(pixel);
		return sampleResult;
	}
}
