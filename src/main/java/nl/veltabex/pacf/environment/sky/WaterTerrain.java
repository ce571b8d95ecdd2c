/*
 * Builds a water environment. The constructor adds a trail renderer and a BwexRenderer to the
 * scene ahead of the inherited fog node, and a PickableNode to the overlay. The add and remove
 * methods route callers' nodes into the latter two. createBase supplies a wide, flat water grid as
 * the base layer, which updatePosition re-centers under the eye whenever it drifts too far.
 * release clears all three child containers after the parent release.
 */
package nl.veltabex.pacf.environment.sky;

import nl.veltabex.resources.effects.EffectsManager;
import nl.veltabex.app.render.BwexRenderer;
import nl.veltabex.app.render.TrailRenderer;
import nl.veltabex.gfx.android.render.PickableNode;
import nl.veltabex.gfx.android.render.Renderer;
import nl.veltabex.gfx.android.render.ShaderProgram;
import nl.veltabex.gfx.android.render.Texture;
import nl.veltabex.gfx.environment.Environment;
import nl.veltabex.gfx.renderstate.RenderState;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.math.Vector3;

/**
 * Environment with a 'dull water' base layer, plus the water trail and
 * water sprite renderers.
 */
public class WaterTerrain extends Environment
{
    /**
     * Scratch vector reused by updatePosition, so no Vector3 is allocated per call.
     */
    private final Vector3 delta = new Vector3();
    private final TrailRenderer   trail; // the water trail emitter
    private final BwexRenderer bwex;
    private final PickableNode pickable;

    public WaterTerrain(ShaderProgram defaultEffect, ShaderProgram clipEffect)
    {
        super(defaultEffect, clipEffect);
        trail = new TrailRenderer(EffectsManager.splashEffect, EffectsManager.trailSprite);
        // Both renderers are placed ahead of the inherited fog node in the scene's order.
        scene.insertBefore(trail, fog);

        bwex = new BwexRenderer();
        pickable = new PickableNode("boww");
        scene.insertBefore(bwex, fog);
        overlay.add(pickable);
    }

    public void addBwexNode(SceneNode childNode)
    {
        // The node must be the render-package SceneNode subtype, or the cast throws
        // ClassCastException; the other add and remove methods share this rule.
        bwex.add((nl.veltabex.gfx.android.render.SceneNode) childNode);
    }

    /**
     * Moves the base layer back under the camera once it has drifted more
     * than 1000 units away horizontally.
     */
    @Override
    public void updatePosition(Renderer parent)
    {
        super.updatePosition(parent);
        Vector3 pos = parent.getViewSettings().getEye();
        // delta is the base position minus the eye. For example, a base at (0, 0) and an eye at
        // (1200, 50) give an x of -1200, which is past 1000, so the base moves to (1200, 50). Its
        // z is left unchanged.
        delta.copyFrom(base.getLocalTranslation());
        delta.subtract(pos);

        if (Math.abs(delta.xCoord) > 1000 || Math.abs(delta.yCoord) > 1000)
        {
            base.getLocalTranslation().xCoord = pos.xCoord;
            base.getLocalTranslation().yCoord = pos.yCoord;
        }
    }

    public void removeBwexNode(SceneNode childNode)
    {
        bwex.remove((nl.veltabex.gfx.android.render.SceneNode) childNode);
    }

    public void addOverlayNode(SceneNode childNode)
    {
        pickable.add((nl.veltabex.gfx.android.render.SceneNode) childNode);
    }

    @Override
    protected nl.veltabex.gfx.android.render.SceneNode createBase()
    {
        // 2100 plus 3000 gives a 5100 by 5100 grid split 16 by 16.
        float surfaceWidth = 2100;
        surfaceWidth += 3000;
        int surfaceResolution = 16;
        int surfaceInstances = nl.veltabex.gfx.android.render.SceneNode.instanceCount;
        // The grid is tinted with the ARGB color 0xffc3c3c3 and drawn with the flat effect and the
        // water sprite texture.
        final nl.veltabex.gfx.android.render.WaveGrid mesh = new nl.veltabex.gfx.android.render.WaveGrid(surfaceWidth, surfaceWidth,
                surfaceResolution, surfaceResolution, 0xffc3c3c3, false, 0, 0, 0, true, true);
        final ShaderProgram effect = EffectsManager.flatEffect;
        final Texture texture = EffectsManager.waterSprite;
        final nl.veltabex.gfx.android.render.SceneNode surface = new nl.veltabex.gfx.android.render.SceneNode("terbasl", mesh, effect, texture);
        // The base is drawn without depth testing.
        surface.renderState = RenderState.noDepthTest;
        surface.label = "dullwater";
        // A LOD range of 0 turns LOD off, so the base always draws its full mesh.
        surface.setLodRange(0.000f);

        return surface;
    }

    public void removeOverlayNode(nl.veltabex.gfx.scene.SceneNode childNode)
    {
        pickable.remove((nl.veltabex.gfx.android.render.SceneNode) childNode);
    }

    @Override
    public void release()
    {
        super.release();
        // The child containers are emptied only after the parent release has run.
        pickable.clearAll();
        bwex.clearAll();
        trail.clearAll();
    }
}
