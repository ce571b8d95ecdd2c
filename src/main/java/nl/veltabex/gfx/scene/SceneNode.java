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

    boolean containsVertex(Vector3 loc);

    int findVertex(Vector3 loc);

    void removeChild(SceneNode n);

    int indexOfChild(SceneNode child);

    void addChild(SceneNode n);

    void setMaterial(Texture t);

    void setEnabled(boolean b);

    void addSound(SoundControl sound);

    void removeSound(SoundControl sound);

    void worldToLocal(Vector3 world, Vector3 result);

    void setLodRange(float range);

    void setIntProperty(String numRangeAscending, int i);

    void removeEntity(Entity entity);

    void setDepthMode(DepthMode depthMode);

    void setVisible(boolean visible);

    BoundingCube getChild(int position);

    Vector3 getPosition();

    void setLocalRotation(Vector3 rotation);

    void setLocalTranslation(Vector3 translation);

    void addEntity(Entity soundE);

    SceneNode getParent();

    BoundingCube getBounds();

    Vector3 getLocalTranslation();

    Vector3 getLocalRotation();

    Vector3 getScale();

    Vector3 getRotation();

    boolean isVisible();
}
