/*
 * Holds four sky textures and switches among them. render loads each texture from the cache, tags
 * it with its source id and leaves it inactive. release fetches the current Environment from the
 * provider. selectSky then sets that environment on the renderer, activates one texture, writes
 * matching static colors and an origin into ShaderProgram, and places the camera. Because
 * applyPreset reads both the textures and scene, render and release must each have run before the
 * first selectSky call, or it hits a null.
 */
package nl.veltabex.pacf.environment.sky;

import nl.veltabex.core.DebugLog;
import nl.veltabex.gfx.android.render.NodeFactory;
import nl.veltabex.gfx.android.render.TextureCache;
import nl.veltabex.gfx.android.render.Renderer;
import nl.veltabex.gfx.android.render.ShaderProgram;
import nl.veltabex.gfx.android.render.ShaderRegistry;
import nl.veltabex.gfx.android.render.Texture;
import nl.veltabex.gfx.environment.Environment;
import nl.veltabex.gfx.scene.Renderable;
import nl.veltabex.pacf.resources.DrawableIds;

public class SkyManager implements Renderable
{
        /**
         * Indexed by preset id 0 to 3, and filled only by render.
         */
        private final Texture[] skydomes = new Texture[4];
        private final SceneProvider provider;
        /**
         * Null until release assigns it from the provider.
         */
        public Environment scene;

        public SkyManager(SceneProvider sceneProvider)
        {
            this.provider = sceneProvider;
        }

        protected void applyPreset(int id)
        {
            // The renderer comes from a global held by DebugLog and is cast, so that global must
            // be a Renderer.
            Renderer renderer = (Renderer) DebugLog.coreInstance.getRenderer();
            renderer.setEnvironment(scene);
            scene.clearSections();
            // Only ids of 4 or more are clamped: 7 becomes 3, while ids 0 to 3 pass unchanged.
            if (id >= skydomes.length)
                id = skydomes.length - 1; // silently correct them!
            DebugLog.logMessage("SKY", "Setting SKY terrain:" + id);
            scene.setSkyTexture(skydomes[id]);

            // disable other skies then switch to the selected one.
            for (int i = 0; i < skydomes.length; i++)
                skydomes[i].setActive(id == i);

            // These values are static fields of ShaderProgram, so every program sees them until
            // the next preset overwrites them.
            switch (id)
            {
                case 0: // day with clouds
                    ShaderProgram.blackColor.set(128, 128, 128, 255);
                    ShaderProgram.clearColor.set(150, 128, 128, 255);
                    ShaderProgram.whiteColor.set(172, 227, 254, 255);
                    ShaderProgram.origin.set(1.0f, 2.0f, 3.0f);
                    break;
                case 1:
                    ShaderProgram.blackColor.set(64, 64, 64, 255);
                    ShaderProgram.clearColor.set(128, 128, 128, 255);
                    ShaderProgram.whiteColor.set(180, 197, 223, 255);
                    ShaderProgram.origin.set(3.0f, 2.0f, 1.0f);
                    break;
                case 2:
                    ShaderProgram.blackColor.set(64, 64, 64, 255);
                    ShaderProgram.clearColor.set(90, 90, 90, 255);
                    ShaderProgram.whiteColor.set(62, 68, 79, 255);
                    ShaderProgram.origin.set(1.0f, 2.0f, 3.0f);
                    break;
                case 3:
                    ShaderProgram.blackColor.set(64, 64, 50, 255);
                    ShaderProgram.clearColor.set(150, 128, 108, 255);
                    ShaderProgram.whiteColor.set(165, 68, 27, 255);
                    ShaderProgram.origin.set(4.0f, 2.0f, 1.0f);
                    break;
                default:
                    break;
            }

            // The target sits 10 units along x from the eye at the same height of 20, so the
            // camera looks horizontally along +x from (10000, 10000, 20).
            renderer.getViewSettings().getEye().xCoord = 10000;
            renderer.getViewSettings().getEye().yCoord =  10000;
            renderer.getViewSettings().getEye().zCoord = 20;
            renderer.getViewSettings().getTarget().xCoord = 10010;
            renderer.getViewSettings().getTarget().yCoord = 10000;
            renderer.getViewSettings().getTarget().zCoord = 20;
        }

        @Override
        public void render(TextureCache cache, NodeFactory factory, ShaderRegistry registry)
        {
            // Each texture is looked up or added under a short key, then given its source drawable
            // id.
            skydomes[0] = cache.getOrAddTexture(DrawableIds.fb_skydome_day_clouds, "scl");
            skydomes[0].setSourceId(DrawableIds.skydome_day_clouds);

            skydomes[1] = cache.getOrAddTexture(DrawableIds.fb_skydome_day_dark, "sdk");
            skydomes[1].setSourceId(DrawableIds.skydome_day_dark);

            skydomes[2] = cache.getOrAddTexture(DrawableIds.fb_skydome_day_storm, "sst");
            skydomes[2].setSourceId(DrawableIds.skydome_day_storm);

            skydomes[3] = cache.getOrAddTexture(DrawableIds.fb_skydome_dawn_red, "srd");
            skydomes[3].setSourceId(DrawableIds.skydome_dawn_red);

            // All four start with smoothing off and inactive; applyPreset later activates exactly
            // one.
            for (int i = 0; i < skydomes.length; i++)
            {
                skydomes[i].setSmooth(false);
                skydomes[i].setActive(false);
            }
        }

        public void selectSky(int id)
        {
            applyPreset(id);
        }

        @Override
        public void release()
        {
            this.scene = provider.getScene();
        }
    }
