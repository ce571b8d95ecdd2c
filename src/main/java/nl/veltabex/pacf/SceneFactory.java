/*
 * Supplies environments to the sky manager: each getScene call builds a new BombIndicator from the
 * two shaders given at construction, so separate calls get separate environments.
 */
package nl.veltabex.pacf;

import nl.veltabex.gfx.android.render.ShaderProgram;
import nl.veltabex.gfx.environment.Environment;
import nl.veltabex.pacf.environment.sky.SceneProvider;

class SceneFactory implements SceneProvider {
    private final ShaderProgram shader;
    private final ShaderProgram waterShader;

    SceneFactory(ShaderProgram shader, ShaderProgram waterShader) {
        this.shader = shader;
        this.waterShader = waterShader;
    }

    @Override
    public Environment getScene() {
        return new BombIndicator(this.shader, this.waterShader);
    }
}
