/*
 * Base scene setup for the game. loadAssets loads effects first, then creates GameAssets with the
 * extended flag given to the constructor and has it load its textures and models. initialize
 * resets game state through that GameAssets, so it needs loadAssets to have run first.
 */
package nl.veltabex.pacf;

import nl.veltabex.core.game.GameSetup;
import nl.veltabex.gfx.android.render.NodeFactory;
import nl.veltabex.gfx.android.render.TextureCache;
import nl.veltabex.gfx.android.render.ShaderRegistry;
import nl.veltabex.resources.effects.EffectsManager;

public abstract class GameScene implements GameSetup {
    private GameAssets assets;
    private final boolean extended;

    public GameScene(boolean withExtended) {
        this.extended = withExtended;
    }

    @Override
    public void loadAssets(TextureCache textureFactory, NodeFactory modelFactory, ShaderRegistry loader) {
        EffectsManager.getInstance().render(textureFactory, modelFactory, loader);
        // A new GameAssets on every load; the static fields it fills are overwritten each time.
        this.assets = new GameAssets(this.extended);
        this.assets.render(textureFactory, modelFactory, loader);
    }

    @Override
    public void initialize() {
        this.assets.release();
    }
}
