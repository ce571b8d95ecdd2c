/*
 * Declares a single method that supplies the Environment a sky is drawn into.
 */
package nl.veltabex.pacf.environment.sky;

import nl.veltabex.gfx.environment.Environment;

public interface SceneProvider
{
    Environment getScene();
}
