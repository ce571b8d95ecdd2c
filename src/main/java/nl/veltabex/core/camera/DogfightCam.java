package nl.veltabex.core.camera;

import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.math.Vector3;

/**
 * Dogfight camera, order is: position, target
 */

public class DogfightCam extends FreeCam {
  public SceneNode lookAtNode;

  public DogfightCam(GraphicEntity entity)
  {
    super(entity);
  }

  @Override
  public boolean update(float spf)
  {
    Vector3 p = target.getPosition();
    Vector3 p2 = lookAtNode.getPosition();
    // Heading and pitch are measured from target toward lookAtNode, and the eye is placed on the
    // opposite side at the given distance.
    float heading = p.headingTo(p2);
    float pitch = p.pitchTo(p2);

    position.set(0, 1, 0);
    position.rotate(0, pitch, heading);
    position.scale(-distance);
    position.add(p);
    // Lifts the eye by a quarter of the distance, so a distance of 20 adds 5.
    position.zCoord +=  distance/4;

    lookAt.copyFrom(p2);

    if (position.zCoord < 2)
      position.zCoord = 2;

    up.set(0, 0, 1);
    up.rotateByAngles(target.getRotation());

    return true;
  }


  @Override
  public String toString()
  {
    return "Dogfight";
  }
}
