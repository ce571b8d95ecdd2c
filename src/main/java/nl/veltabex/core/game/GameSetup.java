package nl.veltabex.core.game;

import nl.veltabex.gfx.android.render.NodeFactory;
import nl.veltabex.gfx.android.render.TextureCache;
import nl.veltabex.gfx.android.render.ShaderRegistry;

/**
 * The game's part of the boot: loadAssets before the core exists, initialize after it, then the
 * start activity is launched.
 */
public interface GameSetup
{
    /**
     * Runs before the core exists, so it cannot rely on the core.
     */
    void loadAssets(TextureCache textureFactory, NodeFactory modelFactory, ShaderRegistry loader);

    void initialize();

    /**
     * Launched after initialize returns.
     */
    Class getStartActivity();
}
