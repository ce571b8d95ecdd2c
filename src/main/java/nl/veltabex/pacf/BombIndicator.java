/*
 * Adds a bomb landing marker to a water-terrain scene. The constructor builds the marker node once
 * and places it in the inherited scene ahead of the fog node. setBombMarker records whether the
 * marker should show, and where and how large it is. updatePosition applies that flag each time it
 * runs, combined with a static preference that loadPreferences reads from the settings, so a
 * change to either becomes visible only on the next updatePosition call.
 */
package nl.veltabex.pacf;

import nl.veltabex.core.DebugLog;
import nl.veltabex.gfx.android.render.Renderer;
import nl.veltabex.gfx.android.render.SceneNode;
import nl.veltabex.gfx.android.render.ShaderProgram;
import nl.veltabex.gfx.renderstate.RenderState;
import nl.veltabex.math.Vector3;
import nl.veltabex.pacf.environment.sky.WaterTerrain;
import nl.veltabex.settings.Settings;

public class BombIndicator extends WaterTerrain
{
    /** Whether or not the bomb marker is visible */
    private boolean bombVisible = false;
    /**
     * Marker node created once in the constructor and kept for the life of this terrain; only its
     * visibility, translation and scale change afterwards.
     */
    private final SceneNode indicatorObject;

    /**
     * Shared by every BombIndicator instance and written only by loadPreferences; it stays true
     * until loadPreferences is first called.
     */
    private static boolean markersEnabled = true;

    public BombIndicator(ShaderProgram shader, ShaderProgram waterShader)
    {
        super(shader, waterShader);
        indicatorObject = (SceneNode)DebugLog.coreInstance.getRenderer().createNamedNode(
                "raw/bombindicator_obj", shader, GameAssets.ingameSprite, null);
        indicatorObject.renderState = RenderState.noDepthTestNoWrite;
        indicatorObject.setLodRange(0.0f);
        // Inserting relative to the fog node puts the marker ahead of fog in the scene's child
        // order instead of at the end.
        scene.insertBefore(indicatorObject, fog);
    }

    public static void loadPreferences()
    {
        markersEnabled = Settings.getBoolean("checkboxBombMarker", true);
    }

    @Override
    public void updatePosition(Renderer renderer)
    {
        super.updatePosition(renderer);
        // The marker shows only when a bomb marker was requested and the preference allows
        // markers; for example, setBombMarker(true, ...) with the checkbox off still leaves it
        // hidden.
        indicatorObject.setVisible(this.bombVisible && markersEnabled);
    }

    public void setBombMarker(boolean visible, Vector3 position, float diameter)
    {
        // The flag is stored on every call, even when false, so hiding needs no position or
        // diameter.
        this.bombVisible = visible;
        if (visible)
        {
            indicatorObject.getLocalTranslation().copyFrom(position);
            // The scale vector carries the diameter in x and y. Position goes through
            // getLocalTranslation. When hidden, the old values are kept.
            indicatorObject.getScale().set(diameter, diameter, 1.0f); // used to pass marker diameter
        }
    }
}
