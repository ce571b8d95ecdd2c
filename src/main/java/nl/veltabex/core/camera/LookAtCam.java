package nl.veltabex.core.camera;

import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.math.Vector3;

/**
 * Aiming camera, order is: position, target, lookat
 */

public class LookAtCam extends FreeCam {
  public SceneNode lookAtNode;
  public Vector3 eyeOffset;

  public LookAtCam(GraphicEntity entity)
  {
    super(entity);
  }

  @Override
  public boolean update(float spf)
  {
    // Uses target.localToWorld(eyeOffset, position) to fill in position.
    target.localToWorld(eyeOffset, position );

    if (position.zCoord < 2)
      position.zCoord = 2;

    // lookAtNode must be non-null, and eyeOffset probably must be as well.
    lookAt.copyFrom(lookAtNode.getPosition());
    up.set(0, 0, 1);

    return true;
  }



  @Override
  public String toString()
  {
    return "LookAtFrom";
  }
}
