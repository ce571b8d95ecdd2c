/*
 * A sky manager that also owns an island texture and can place an island layer in the scene. The
 * constructor hands the base a SceneFactory built from the two shaders and stores itself as the
 * static instance. render loads the island texture after the sky assets. Every sky preset hides
 * the island, and selectSkyWithIsland selects a sky, shows the island and adds a CompoundMapLayer.
 * islandTexture is set only in render, so render must come before applyPreset or
 * selectSkyWithIsland.
 */
package nl.veltabex.pacf;

import nl.veltabex.core.DebugLog;
import nl.veltabex.gfx.android.render.NodeFactory;
import nl.veltabex.gfx.android.render.TextureCache;
import nl.veltabex.gfx.android.render.ShaderProgram;
import nl.veltabex.gfx.android.render.ShaderRegistry;
import nl.veltabex.gfx.android.render.Texture;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.environment.sky.SkyManager;
import nl.veltabex.resources2.Drawables;

public class IslandScene extends SkyManager {
    private static IslandScene instance;
    public Texture islandTexture;
    /**
     * The base shader, reused for the island layer; the water shader goes only to the
     * SceneFactory.
     */
    private final ShaderProgram islandShader;

    public IslandScene(ShaderProgram shader, ShaderProgram waterShader) {
        super(new SceneFactory(shader, waterShader));
        // The last constructed instance wins; each new IslandScene replaces the one getInstance
        // returns.
        instance = this;
        this.islandShader = shader;
    }

    public static IslandScene getInstance() {
        return instance;
    }

    @Override
    protected void applyPreset(int hour) {
        super.applyPreset(hour);
        // Every sky preset turns the island texture off; selectSkyWithIsland turns it back on after
        // selecting the sky.
        this.islandTexture.setActive(false);
    }

    @Override
    public void render(TextureCache textureFactory, NodeFactory modelFactory, ShaderRegistry loader) {
        super.render(textureFactory, modelFactory, loader);
        this.islandTexture = textureFactory.getOrAddTexture(Drawables.islanda, "isa");
    }

    public void selectSkyWithIsland(int timeHr) {
        selectSky(timeHr);
        this.islandTexture.setActive(true);
        Vector3 pos = new Vector3(5000.0f, 5000.0f, 0.0f);
        CompoundMapLayer s = new CompoundMapLayer(this.islandShader, this.islandTexture, pos, 800.0f, 1000.0f);
        // A new layer is created and added on each call, so calling twice adds two island
        // sections.
        this.scene.addSection(s);
        DebugLog.logEvent("MEM", "TSA:" + this.scene.hashCode() + " SEC:" + s.hashCode());
    }
}
