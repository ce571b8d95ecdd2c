/*
 * Creates particle-effect scene nodes for fire, explosions, splashes, trails and smoke, and owns
 * the shader programs and sprite textures they draw with. The render callback has to run first: it
 * stores the shader registry, fetches every sprite from the texture cache, registers the shaders
 * that are always on and preloads the quad particle models. applyOptions and all spawn and create
 * methods then rely on those static sprites and that registry. applyOptions reads the settings and
 * switches between a pair of high-effects shaders and a single low-effects trail shader. Each
 * spawn method gets the renderer from DebugLog.coreInstance, builds a node, sets its position,
 * size and LOD range, and links it into the scene.
 */
package nl.veltabex.resources.effects;

import nl.veltabex.core.DebugLog;
import nl.veltabex.gfx.android.render.NodeFactory;
import nl.veltabex.gfx.android.render.TextureCache;
import nl.veltabex.gfx.android.render.ShaderProgram;
import nl.veltabex.gfx.android.render.ShaderRegistry;
import nl.veltabex.gfx.android.render.Texture;
import nl.veltabex.gfx.scene.Renderable;
import nl.veltabex.gfx.scene.SceneManager;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.math.Vector3;
import nl.veltabex.resources.ResourceIds;
import nl.veltabex.shaders.FogShader;
import nl.veltabex.shaders.flat.FlatShader;
import nl.veltabex.shaders.lit.BasicShader;
import nl.veltabex.shaders.lit.LitShader;
import nl.veltabex.shaders.lit.LitexShader;
import nl.veltabex.app.effects.BlendWaveShader;
import nl.veltabex.app.effects.ExplodeDistortShader;
import nl.veltabex.app.effects.FireShader;
import nl.veltabex.app.effects.FlakShader;
import nl.veltabex.app.effects.GlowBlobShader;
import nl.veltabex.app.effects.GspShader;
import nl.veltabex.app.effects.MiniExplodeShader;
import nl.veltabex.app.effects.ShipTrailShader;
import nl.veltabex.app.effects.SplashShader;
import nl.veltabex.app.effects.WaveExplodeShader;
import nl.veltabex.app.effects.XpShader;
import nl.veltabex.app.text.GlobalAlphaFontShader;
import nl.veltabex.settings.Settings;

/**
 * Implements Renderable, so the renderer's callback hands it the texture cache, model factory and
 * shader registry; release frees nothing.
 */
public class EffectsManager implements Renderable
{
	/**
	 * Built during class initialization; because the constructor also assigns this field, the most
	 * recently constructed manager replaces it.
	 */
	public static EffectsManager instance = new EffectsManager();
	/**
	 * These stay null until render fills them from the texture cache.
	 */
	public static Texture trailSprite,fireSprite,explosionSprite,waterSprite,bwexSprite,exBlastSprite;
	/**
	 * Defaults to true until applyOptions reads the setting; it picks the 30-particle or
	 * 10-particle quad model and the branch spawnTrail takes.
	 */
	public static boolean effectsHigh = true;
	private static boolean usePointLights = true;

	/**
	 * Created when the class is initialized; all of these except pointLights are registered in
	 * render, while pointLights is added or removed only by applyOptions.
	 */
	public final static ShaderProgram 
			effectBase = new LitShader(), pointLights = new LitexShader(),
			basicEffect = new BasicShader(),
			flatEffect = new FlatShader(), 
			fogEffect = new FogShader(), splashEffect=new ShipTrailShader()
			,fontEffect=new GlobalAlphaFontShader();
	/**
	 * highSmokeEffect, debrisEffect and shellTrailEffect are never registered by render; only
	 * applyOptions registers them, one side at a time.
	 */
	public final static ShaderProgram bombExplodeEffect=new FireShader(),
			torpedoEffect=new FlakShader(),
			shellTrailEffect=new XpShader(),
			shellExplodeEffect=new SplashShader(),
			waterSplashEffect=new GlowBlobShader(),
			smokeTrailEffect=new BlendWaveShader(),
			bwexEffect=new WaveExplodeShader(),
			dropSplashEffect=new GspShader(),
			highSmokeEffect=new MiniExplodeShader(),
			debrisEffect=new ExplodeDistortShader();
	/**
	 * Reloads all options based on settings
	 */
	@SuppressWarnings("unchecked")
	public static void applyOptions()
	{
		// Both settings default to true when no value is stored.
		EffectsManager.effectsHigh=Settings.getBoolean("effectsHigh", true);
		usePointLights=Settings.getBoolean("usePointLights", true);
		// With point lights on, the lit shader is registered and set as the renderer's program;
		// with them off it is unregistered and the program is cleared to null.
		if (usePointLights)
		{
			shaderRegistry.register(pointLights);
			DebugLog.coreInstance.getRenderer().setProgram(pointLights);
		}
		else
		{
			shaderRegistry.unregister(pointLights);
			DebugLog.coreInstance.getRenderer().setProgram(null);
		}
		// The high and low paths are mutually exclusive, matching the two branches of spawnTrail:
		// high registers the smoke and debris shaders and drops the shell trail shader, and low
		// does the opposite.
		if (effectsHigh)
		{
			shaderRegistry.register(highSmokeEffect);
			shaderRegistry.register(debrisEffect);
			shaderRegistry.unregister(shellTrailEffect);
			// exBlastSprite is drawn only by the high-effects smoke node in spawnTrail, so it is
			// active only in that mode.
			EffectsManager.exBlastSprite.setActive(true);
		}
		else
		{
			shaderRegistry.unregister(highSmokeEffect);
			shaderRegistry.unregister(debrisEffect);
			shaderRegistry.register(shellTrailEffect);
			EffectsManager.exBlastSprite.setActive(false);
		}
	}
	
	public EffectsManager()
	{
		instance = this; 
		// Java runs the instance field initializers before this check, so it sees the real
		// ResourceIds values; a zero in any of the six checked ids aborts construction.
		if (waterTextureId == 0 || waterMip0Id == 0 || trailTextureId == 0 || fireSmokeTextureId == 0 || explodeTextureId == 0 || explosionBlastTextureId==0)
		{
			throw new RuntimeException(
					"Platform implementation should prepare resourceID's for effectsfactory"
							);
		}
	}

	public static EffectsManager getInstance()
	{
		// instance is assigned during class initialization, so a new manager is built here only if
		// something has set the field to null.
		return instance==null?(new EffectsManager()):instance;
	}

	
	public static boolean isUsePointLights() {
		return usePointLights;
	}

	/* TEXTURES! */
	private final int waterTextureId = ResourceIds.fb_water_xp, waterMip0Id = ResourceIds.water_xp_mip_0,
					waterMip1Id = ResourceIds.water_xp_mip_1, waterMip2Id = ResourceIds.water_xp_mip_2,
					waterMip3Id = ResourceIds.water_xp_mip_3, waterMip4Id = ResourceIds.water_xp_mip_4,
					waterMip5Id = ResourceIds.water_xp_mip_5, waterMip6Id = ResourceIds.water_xp_mip_6,
					waterMip7Id = ResourceIds.water_xp_mip_7, waterMip8Id = ResourceIds.water_xp_mip_8,
					waterMip9Id = ResourceIds.water_xp_mip_9;
	private final int trailTextureId = ResourceIds.trail;
	private final int fireSmokeTextureId = ResourceIds.firesmoke;
	private final int explodeTextureId = ResourceIds.explode;
	private final int bwexTextureId = ResourceIds.bwex;
	private final int explosionBlastTextureId=ResourceIds.myexblst;
	/**
	 * Set by render and then used by applyOptions; it stays null until render has run.
	 */
	private static ShaderRegistry shaderRegistry;
	
	private String getQuad1Model()
	{
		return "raw/quad1particles_obj";
	}
	
	private String getQuad10Model()
	{
		return "raw/quad10particles_obj";
	}
	
	/**
	 * Read on every spawn, so changing effectsHigh affects only nodes created afterwards.
	 */
	private String getDefaultQuadModel()
	{
		// more particles per quad when high effects are enabled
		return EffectsManager.effectsHigh?("raw/quad30particles_obj"):getQuad10Model();
	}

	/**
	 * Attaches a burning particle effect to the given node.
	 * 
	 * @param owner
	 *            The node which owns this effect
	 * @param offset
	 *            The offset to attach the effect at
	 * @param size
	 *            The size of the effect
	 * @return The effect object
	 */
	public SceneNode spawnAttached(SceneNode owner, Vector3 offset, float size)
	{
		// Unlike the other spawns, this one does no visibility test and always returns the node.
		SceneManager so = DebugLog.coreInstance.getRenderer();
		SceneNode pl = so.createNode(getDefaultQuadModel(), getQuad10Model(), bombExplodeEffect, fireSprite, null);
		// The node is linked under owner, so offset is taken in the owner's local space.
		pl.getLocalTranslation().copyFrom(offset);
		// Only the x component of the scale is set; the size is carried in that single value.
		pl.getScale().xCoord=size;
		so.linkNodes(pl, owner);
		// The LOD range is the visibility distance, as the spawn methods pass the same value to
		// isPointVisible and setLodRange.
		pl.setLodRange(1500);
		pl.getBounds().radius=15;
		return pl;
	}
	
	public void spawnShellExplosion(Vector3 offset,float size)
	{
		SceneManager so = DebugLog.coreInstance.getRenderer();
		// The node is created only when isPointVisible returns false for an 800-unit distance;
		// otherwise nothing happens.
		if (!so.isPointVisible(offset, 800))
		{
			SceneNode pl = so.createNode(getDefaultQuadModel(), getQuad10Model(), shellExplodeEffect, explosionSprite, null);
			pl.getLocalTranslation().copyFrom(offset);
			// z is forced to 0 after the copy, so the explosion sits at z = 0 whatever height the
			// offset had.
			pl.getLocalTranslation().zCoord=0;
			pl.getScale().xCoord=size;
			pl.setLodRange(800);
			// A null parent links the node without an owner, so the offset is used as given.
			so.linkNodes(pl,null);
		}
	}
	
	public void spawnWaterSplash(Vector3 offset,Vector3 rotation,float size)
	{
		SceneManager so = DebugLog.coreInstance.getRenderer();
		if (!so.isPointVisible(offset, 750))
		{
			SceneNode pl = so.createNamedNode(getQuad10Model(), waterSplashEffect, explosionSprite, null);
			pl.getLocalTranslation().copyFrom(offset);
			// The rotation is reset first, then filled from rotation.z and rotation.x; rotation.y
			// is never read.
			pl.getLocalRotation().set(0,1,0);
			Vector3.setFromAngles(rotation.zCoord, rotation.xCoord, pl.getLocalRotation(), false);
			pl.getScale().xCoord=size;
			pl.setLodRange(750);
			pl.getBounds().radius=10f;
			so.linkNodes(pl, null);
		}
	}
	
	@Override
	public void render(TextureCache cache, NodeFactory factory, ShaderRegistry reg)
	{
		// Stored before anything else because applyOptions and later registrations depend on this
		// registry.
		shaderRegistry=reg;
		/* ASSIGN SPRITES */
		trailSprite = cache.getOrAddTexture(trailTextureId, "trl");
		fireSprite = cache.getOrAddTexture(fireSmokeTextureId, "fir");
		// The explosion sprite is split into 4 by 4 tiles.
		explosionSprite = cache.getOrAddTiled(explodeTextureId, "ex2", 4, 4);
		waterSprite = cache.getOrAddTexture(waterTextureId, "wat"); 
		exBlastSprite=cache.getOrAddTexture(explosionBlastTextureId, "mexb");
		
		// Water mip ids go in order from level 0 to level 9.
		waterSprite.setSourceIds(new int[]
		{ waterMip0Id, waterMip1Id, waterMip2Id, waterMip3Id, waterMip4Id, waterMip5Id, waterMip6Id, waterMip7Id, waterMip8Id, waterMip9Id });
		bwexSprite=cache.getOrAddTexture(bwexTextureId, "bwex");

		/* REGISTER ALL REQUIRED PROGRAMS */
		shaderRegistry.register(flatEffect);
		shaderRegistry.register(effectBase);
		shaderRegistry.register(basicEffect);
		shaderRegistry.register(splashEffect);
		shaderRegistry.register(fogEffect);
		shaderRegistry.register(bombExplodeEffect);
		shaderRegistry.register(torpedoEffect);
		shaderRegistry.register(shellExplodeEffect);
		shaderRegistry.register(waterSplashEffect);
		shaderRegistry.register(smokeTrailEffect);
		shaderRegistry.register(bwexEffect);
		shaderRegistry.register(dropSplashEffect);
		shaderRegistry.register(fontEffect);
		// Fixes which registered programs act as the registry's default basic and lit shaders.
		shaderRegistry.setBasicShader(basicEffect);
		shaderRegistry.setLitShader(effectBase);
		
		// All four quad models are preloaded, including the 40-particle one that only spawnTrail's
		// debris node uses.
		factory.loadModel("raw/quad40particles_obj");
		factory.loadModel("raw/quad30particles_obj");
		factory.loadModel("raw/quad10particles_obj");
		factory.loadModel("raw/quad1particles_obj");
	}
	
	
	public void spawnTorpedoExplosion(Vector3 offset,float size)
	{
		SceneManager so = DebugLog.coreInstance.getRenderer();
		if (!so.isPointVisible(offset, 800))
		{
			SceneNode pl = so.createNode(getDefaultQuadModel(), getQuad10Model(), torpedoEffect, fireSprite, null);
			pl.getLocalTranslation().copyFrom(offset);
			pl.setLodRange(800);
			pl.getScale().xCoord=size;
			so.linkNodes(pl,null);
		}
	}
	public void spawnTrail(SceneNode owner,Vector3 offset,float size)
	{
		SceneManager so = DebugLog.coreInstance.getRenderer();
		// The same distance serves both the visibility test and the LOD range: 1500 with high
		// effects, 800 without.
		float visDistance=effectsHigh?1500:800;
		if (!so.isPointVisible(offset, visDistance))
		{
			if (owner!=null)
			{
				// With an owner, the offset is replaced by a vector that worldToLocal fills from it; a
				// null owner keeps the world offset.
				Vector3 sz=new Vector3();
				owner.worldToLocal(offset, sz);
				offset=sz;
			}
			// The low path adds one shell trail node; the high path adds two nodes to the same
			// owner.
			if (!effectsHigh)
			{
				SceneNode pl = so.createNode(getDefaultQuadModel(), getQuad10Model(), shellTrailEffect, explosionSprite, null);
				pl.getLocalTranslation().copyFrom(offset);
				pl.getScale().xCoord=size;
				pl.setLodRange(visDistance);
				so.linkNodes(pl,owner);
			}
			else
			{
				// The blast node is doubled in both scale and bounds: with size 5 the x scale is
				// 10 and the radius is 10.
				SceneNode pl = so.createNode(getQuad1Model(), getQuad1Model(), highSmokeEffect, exBlastSprite, null);
				pl.getLocalTranslation().copyFrom(offset);
				pl.getScale().xCoord=size*2;
				pl.setLodRange(visDistance);
				pl.getBounds().radius=size*2;
				so.linkNodes(pl, owner);

				// The debris node uses the 40-particle model and the fire sprite at the plain
				// size.
				pl = so.createNode("raw/quad40particles_obj", "raw/quad40particles_obj", debrisEffect, fireSprite, null);
				pl.getLocalTranslation().copyFrom(offset);
				pl.getScale().xCoord=size;
				pl.setLodRange(visDistance);
				so.linkNodes(pl,owner);
			}
		}
	}
	
	public SceneNode createDarkSmoke()
	{
		SceneManager so = DebugLog.coreInstance.getRenderer();
		// The node is neither positioned nor linked here; the caller must place it and link it
		// into the scene.
		SceneNode pl = so.createNode(getDefaultQuadModel(), getQuad10Model(), smokeTrailEffect, explosionSprite, null);
		pl.setLodRange(700);
		return pl;
	}
	
	public void spawnDropSplash(Vector3 offset,float size)
	{
		SceneManager so = DebugLog.coreInstance.getRenderer();
		float visDist=500;
		if (!so.isPointVisible(offset, visDist))
		{
			SceneNode pl = so.createNamedNode(getQuad10Model(), dropSplashEffect, explosionSprite, null);
			pl.getLocalTranslation().copyFrom(offset);
			// A random a in [0, 90) gives the rotation (3a, 1.7a, a); with a = 20 that is (60, 34,
			// 20).
			float all=(float)Math.random()*90;
			pl.getLocalRotation().set(all*3,all*1.7f,all);
			// A uniform scale of 0.2 is set on all three axes, unlike the other spawns, which set
			// only x.
			pl.getScale().set(0.2f ,0.2f,0.2f);
			pl.setLodRange(visDist);
			so.linkNodes(pl, null);
		}
	}
	
	public SceneNode createBwex()
	{
		// Like createDarkSmoke, this returns an unlinked node that the caller has to position and
		// link.
		SceneNode pl = DebugLog.coreInstance.getRenderer().createNamedNode("raw/bwex_obj", bwexEffect, bwexSprite, null);
		pl.setLodRange(700);
		return pl;
	}

	/**
	 * Nothing is released; the static sprites and shader programs stay referenced.
	 */
	@Override
	public void release()
	{
	}
}
