/*
 * Node of the scene tree that also carries entities, sounds, a material texture, a depth mode and
 * an LOD range. localToWorld and worldToLocal write the converted point into the caller's result
 * vector instead of returning a new one. Hit tests go by index: hitIndexAt and hitIndexWith return
 * an int, getHitBox fetches the BoundingCube for an index, and setHitBoxIndex assigns an index
 * from a name part.
 */
package nl.veltabex.gfx.scene;

import nl.veltabex.gfx.android.render.BoundingCube;
import nl.veltabex.gfx.android.render.Texture;
import nl.veltabex.math.Vector3;
import nl.veltabex.render.SoundControl;

/**
 * Node in the scene tree with children, entities, material and transform. getLocalTranslation,
 * getLocalRotation and getScale return the node's local transform.
 */
public interface SceneNode {

    void localToWorld(Vector3 local, Vector3 result);

    boolean containsPoint(Vector3 point);

    int hitIndexAt(Vector3 point);

    void removeChild(SceneNode child);

    int hitIndexWith(SceneNode other);

    void addChild(SceneNode child);

    void setMaterial(Texture texture);

    void setEnabled(boolean enabled);

    void addSound(SoundControl sound);

    void removeSound(SoundControl sound);

    void worldToLocal(Vector3 world, Vector3 result);

    void setLodRange(float range);

    void setHitBoxIndex(String namePart, int index);

    void removeEntity(Entity entity);

    void setDepthMode(DepthMode depthMode);

    void setVisible(boolean visible);

    BoundingCube getHitBox(int index);

    Vector3 getPosition();

    void setLocalRotation(Vector3 rotation);

    void setLocalTranslation(Vector3 translation);

    void addEntity(Entity entity);

    SceneNode getParent();

    BoundingCube getBounds();

    Vector3 getLocalTranslation();

    Vector3 getLocalRotation();

    Vector3 getScale();

    Vector3 getRotation();

    boolean isVisible();
}
