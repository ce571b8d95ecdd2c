/*
 * render is handed the texture cache, node factory and shader registry to draw with, and release
 * ends the object's use.
 */
package nl.veltabex.gfx.scene;

import nl.veltabex.gfx.android.render.NodeFactory;
import nl.veltabex.gfx.android.render.TextureCache;
import nl.veltabex.gfx.android.render.ShaderRegistry;

public interface Renderable {
    void render(TextureCache cache, NodeFactory objectFactory, ShaderRegistry shaderRegistry);

    void release();
}
