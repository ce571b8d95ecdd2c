/*
 * Camera placed behind the target and facing along the heading from the target toward aimTarget,
 * raised above it and looking at aimTarget. aimTarget must be set whenever a target is.
 */
package nl.veltabex.core.camera;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.gfx.scene.SceneNode;

/**
 * Aiming camera targetting entity that locks onto motion vector
 */

public class TargettingCam extends FreeCam {
  public SceneNode aimTarget = null;
  public float leadFactor = 0.90f;

  public TargettingCam(Actor entity)
  {
    super(entity);
  }

  @Override
  public boolean update(float spf)
  {
    position.set(0, 1, 0);  //base offset direction
    if (target != null)
      position.rotate(0, 0, target.getPosition().headingTo(aimTarget.getPosition() ) );

    if (target == null)
    {
      position.zCoord = 2;
      // A zero time makes CamSelector drop this camera as expired.
      timeLeft = 0; //invalid target
      return false;
    }
    else
    {
      SceneNode node = target.getParent() == null ? target : target.getParent();
      float minDistance = node.getBounds().radius * 2;
      // The distance starts at twice the bounding radius of the parent node, or of the target if
      // it has none, and is then clamped against the target. For example, radius 10 gives 20, and
      // the eye is raised 9 with leadFactor 0.9.
      position.scale(-clampDistance(minDistance));
      position.zCoord += node.getBounds().radius * leadFactor;
      position.add(node.getPosition());

      if (position.zCoord < 2)
        position.zCoord = 2;

      lookAt.copyFrom(aimTarget.getPosition());
      up.set(0, 0, 1);
      return true;
    }
  }



  @Override
  public String toString()
  {
    return "Targetting";
  }
}
