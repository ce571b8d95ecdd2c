package nl.veltabex.gfx.environment;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.sampling.SampleResult;
import nl.veltabex.gfx.android.render.NodeList;
import nl.veltabex.gfx.android.render.Renderer;
import nl.veltabex.gfx.android.render.SceneNode;
import nl.veltabex.gfx.android.render.ShaderProgram;
import nl.veltabex.gfx.android.render.Texture;
import nl.veltabex.gfx.android.render.WaveGrid;
import nl.veltabex.gfx.renderstate.RenderState;
import nl.veltabex.math.Vector3;

/**
 * Represents the environment in which the game is played.
 * The "Environment" is not an object as such, but a composite of all background objects and terrain art.
 * 
 */
public abstract class Environment
{
	/**
	 * The scene for this environment
	 */
	protected NodeList scene = new NodeList();
	protected NodeList overlay = new NodeList();

	protected final SceneNode sky;
	protected final SceneNode base;
	protected final SceneNode fog;
	protected ShaderProgram skyShader;
	protected ShaderProgram fogShader;

	/**
	 * The create methods run during construction, so subclass overrides run before subclass fields
	 * are initialised; skyShader and fogShader are set first because createSky and createFog use
	 * them.
	 */
	public Environment(ShaderProgram skyShader, ShaderProgram fogShader)
	{
		this.skyShader = skyShader;
		this.fogShader = fogShader;
		sky = createSky();
		// The sky sits slightly below zero so it lies under the fog layer, which updatePosition
		// places at zero.
		sky.getLocalTranslation().zCoord = -0.1f;
		sky.setLodRange(0);
		sky.label = "sky";
		sky.renderState = RenderState.noDepthTestNoWrite;
		base = createBase();
		base.renderState = RenderState.noDepthTest;
		base.setLodRange(0);
		base.label = "base";
		fog = createFog();
		fog.setLodRange(0);
		fog.label = "fog";

		// Insertion order sets draw order; addSection puts terrain sections directly after base,
		// so they render before fog and sky.
		scene.add(base);
		scene.add(fog);
		scene.add(sky);

	}

	public NodeList getScene()
	{
		return scene;
	}

	/**
	 * Returns the first section whose name matches, or null when none does.
	 */
	public TerrainSection findSection(String name)
	{
		for (int i = 0; i < scene.size(); i++)
		{
			SceneNode node = scene.get(i);
			if (node instanceof TerrainSection)
			{
				TerrainSection tsec = (TerrainSection) node;
				// A section with a null sectionName throws here.
				if (tsec.sectionName.equals(name))
					return tsec;
			}
		}
		return null;
	}

	/**
	 * Keeps sky and fog centred under the view in x and y each frame, preserving their fixed
	 * heights.
	 */
	public void updatePosition(Renderer renderer)
	{
		Vector3 vs = renderer.getViewSettings().getEye();
		sky.getLocalTranslation().set(vs.xCoord, vs.yCoord, -0.1f);
		fog.getLocalTranslation().set(vs.xCoord, vs.yCoord, 0);
	}

	public void setSkyTexture(Texture skytex)
	{
		sky.setMaterial(skytex);

	}

	public void addSection(TerrainSection terrainSection)
	{
		// Each new section goes right after base, so the latest added ends up first among
		// sections.
		scene.insertAfter(terrainSection, base);
	}

	/**
	 * Release internal resources.
	 */
	public void release()
	{
		clearSections();
	}

	/**
	 * Returns the sample from the first section whose bounds contain the point, or null when no
	 * section contains it.
	 */
	private SampleResult sampleTerrain(Vector3 ip)
	{
		for (int i = 0; i < scene.size(); i++)
		{
			SceneNode sn = scene.get(i);
			if (sn instanceof TerrainSection)
			{
				TerrainSection tsec = (TerrainSection) sn;
				Vector3 lp = tsec.toLocal(ip);
				if (lp != null)
				{
					return tsec.sampleAlpha(lp);
				}
			}
		}
		return null;
	}

	public boolean isClearAt(Vector3 ip)
	{
		SampleResult tv = sampleTerrain(ip);
		// A point outside every section counts as clear; inside one, alpha below 127 counts as
		// clear.
		return tv == null || tv.alpha < 127;
	}

	public void clearSections()
	{
		for (int i = 0; i < scene.size(); i++)
		{
			SceneNode e = scene.get(i);
			if (e instanceof TerrainSection)
			{
				DebugLog.logEvent("MEM", "TSR:" + hashCode() + " SEC:" + e.hashCode());
				// The index is stepped back after removal so the element that shifted into this
				// slot is not skipped.
				scene.removeAt(i--);
			}
		}
	}

	/**
	 * Returns the overlay node list.
	 */
	public NodeList getOverlay()
	{
		return overlay;
	}

	/**
	 * Create the sky node
	 */
	protected SceneNode createSky()
	{
		int squareSize = 250;
		// 250 / 32 = 7.8125, scaled by 0.95 to about 7.42, used for all three axes of the dome.
		float size = squareSize / 32.f;
		float scale = size * 0.95f;
		// a dome
		SceneNode pt = (SceneNode) DebugLog.coreInstance.getRenderer().createNamedNode("raw/domehq_obj", skyShader, null, null);
		pt.getScale().set(scale, scale, scale);
		return pt;
	}

	/**
	 * Creates the Base grid.
	 */
	abstract protected SceneNode createBase();

	/**
	 * Creates the Fog layer.
	 */
	protected SceneNode createFog()
	{
		int squareSize = 16;
		float size2 = 3000;

		// A 3000 by 3000 grid split into 16 by 16 squares.
		WaveGrid meshFn = new WaveGrid(size2, size2, squareSize, squareSize, 0xffa3a3a3, false, 0, 0, 0f, true, true);
		SceneNode pt = new SceneNode("fogl", meshFn, fogShader, null);
		pt.renderState = RenderState.noDepthTestNoWrite;
		pt.label = "flat fog layer";
		pt.setLodRange(0);
		return pt;
	}
}
