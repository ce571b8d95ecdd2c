/*
 * Three depth settings that SceneNode.setDepthMode takes for a node.
 */
package nl.veltabex.gfx.scene;

public enum DepthMode {
    ALWAYS, CAMERA_Z_LARGER_0, CAMERA_Z_SMALLER_0
}
