/*
 * Keeps shader programs in a map by their concrete class and in a list, plus two separately set
 * slots for a lit and a basic program. initAll initialises the map entries and resetAll clears
 * uniforms for the list entries.
 */
package nl.veltabex.gfx.android.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import nl.veltabex.core.DebugLog;
import nl.veltabex.api.gl.GlExtensions;

public class ShaderRegistry {
    private final Map shaderByClass = new HashMap();
    private final ArrayList shaders = new ArrayList(40);

    private ShaderProgram litShader, basicShader;

    public ShaderProgram getLitShader() {
        return litShader;
    }

    public ShaderProgram getShader(Class shaderClass) {
        ShaderProgram p = (ShaderProgram) shaderByClass.get(shaderClass);
        // With logging on, this halts unless the lookup found a program.
        DebugLog.haltUnless(p != null);
        return p;
    }

    /**
     * The lit and basic slots are independent of register, so a program can sit in a slot without
     * being in the map or list.
     */
    public void setLitShader(ShaderProgram newProgram) {
        litShader = newProgram;
    }

    public void initAll(BaseRenderer renderer, GlExtensions gl) {
        for (Object shaderProgram : shaderByClass.values()) {
            ((ShaderProgram) shaderProgram).init(renderer, gl);
        }
    }

    public ShaderProgram getBasicShader() {
        return basicShader;
    }

    public void setBasicShader(ShaderProgram newProgram) {
        basicShader = newProgram;
    }

    public void resetAll() {
        int sz = shaders.size();
        for (int x = 0; x < sz; x++) {
            ((ShaderProgram) shaders.get(x)).resetUniforms();
        }
    }

    /**
     * The map holds one program per class, so registering a second instance of the same class
     * replaces the map entry while the list keeps both; initAll then reaches only the newer one,
     * and resetAll reaches both.
     */
    public void register(ShaderProgram shader) {
        shaderByClass.put(shader.getClass(), shader);
        if (!shaders.contains(shader)) shaders.add(shader);
    }

    public void unregister(ShaderProgram shader) {
        shaderByClass.remove(shader.getClass());
        shaders.remove(shader);
    }
}
