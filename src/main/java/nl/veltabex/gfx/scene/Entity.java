/*
 * Colored, scalable scene item with settable opacity, made by SceneManager.createEntity and
 * attached to a node through SceneNode.addEntity.
 */
package nl.veltabex.gfx.scene;

import nl.veltabex.core.color.Color;
import nl.veltabex.math.Vector3;

public interface Entity {

    Color getColor();

    void setOpacity(float opacity);

    float getOpacity();

    Vector3 getPosition();

    Vector3 getScale();

    boolean isVisible();
}
