/*
 * Loads one shader's source text from an asset when constructed and compiles it into a GL shader
 * object on request. It keeps the handle so ShaderProgram can attach and delete it.
 */
package nl.veltabex.gfx.android.render;

import android.opengl.GLES20;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import nl.veltabex.core.DebugLog;
import nl.veltabex.api.gl.GlExtensions;
import nl.veltabex.resources3.Resources;

public class ShaderSource {
    private final String source;
    /**
     * Reads the asset line by line and ends every line, the last one included, with a newline.
     */
    private static CharSequence loadSource(String path) {
        StringBuilder builder = null;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(Resources.openAsset(path)));
            String line;
            builder = new StringBuilder();
            while ((line = in.readLine()) != null) {
                builder.append(line).append('\n');
            }
        } catch (IOException e) {
            if (DebugLog.loggingEnabled) e.printStackTrace();
            DebugLog.logEvent("SHADER", "Shader source file not found: '" + path + "'");
            // On a read error, the literal text FILE NOT FOUND is returned and later handed to
            // glShaderSource, so the failure surfaces as a compile error naming this path.
            return "FILE NOT FOUND";
        } finally {
            if (in!=null) {
                try {
                    in.close();
                } catch (IOException e) {
                    if (DebugLog.loggingEnabled) e.printStackTrace();
                }
            }
        }
        return builder;
    }

    private final String name;
    private final int type;
    protected int shaderHandle;

    public ShaderSource(String path, int type) {
        source = new StringBuilder(loadSource(path)).toString();
        name = path;
        this.type=type;
    }

    // returns shader handle
    protected int compile(GlExtensions gl) {
        DebugLog.logEvent("SHADER", "Compiling shader " + type + " " + name);
        shaderHandle = gl.glCreateShader(type);

        // glCreateShader returns 0 when it cannot create the object, which is fatal here.
        if (shaderHandle==0) {
            throw new RuntimeException("glCS failure (type=" + type + " name=" + name);
        }
        gl.glShaderSource(shaderHandle, source);

        gl.glCompileShader(shaderHandle);
        final int[] compileStatus = new int[1];
        gl.getShaderInts(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

        // A zero status means the compile failed; the info log is flattened to one line so the
        // exception message carries it intact.
        if (compileStatus[0] == 0) {
            String msg =
                gl.glGetShaderInfoLog(shaderHandle).replace("\n", "").replace("\r", "");

            throw new RuntimeException("Cfail(type=" + type + " name=" + name + ") rap(" + msg + ")");
        }
        return shaderHandle;
    }
}
