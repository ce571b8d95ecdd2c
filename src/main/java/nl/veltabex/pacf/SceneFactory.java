package nl.veltabex.pacf;

import nl.veltabex.gfx.android.render.ShaderProgram;
import nl.veltabex.gfx.environment.Environment;
import nl.veltabex.pacf.environment.sky.SceneProvider;

/**
 * Creates a new BombIndicator environment from the two shader programs each time a scene is
 * requested.
 */
class SceneFactory implements SceneProvider {
    private final ShaderProgram firstModel;
    private final ShaderProgram secondModel;

    SceneFactory(ShaderProgram ss, ShaderProgram tt) {
        this.firstModel = ss;
        this.secondModel = tt;
    }

    @Override
    public Environment getScene() {
        return new BombIndicator(this.firstModel, this.secondModel);
    }
}
