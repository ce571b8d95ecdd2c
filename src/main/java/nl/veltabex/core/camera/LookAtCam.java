package nl.veltabex.core.camera;

import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.math.Vector3;

/**
 * Aiming camera, order is: position, target, lookat
 */

public class LookAtCam extends FreeCam {
  public SceneNode target3;
  public Vector3 lookAt;

  public LookAtCam(GraphicEntity entity)
  {
    super(entity);
  }

  @Override
  public boolean update(float spf)
  {
    // Uses target.localToWorld(lookAt, position) to fill in position.
    target.localToWorld(lookAt, position );

    if (position.zCoord < 2)
      position.zCoord = 2;

    // target3 must be non-null, and lookAt probably must be as well.
    up.copyFrom(target3.getPosition());
    forward.set(0, 0, 1);

    return true;
  }



  @Override
  public String toString()
  {
    return "LookAtFrom";
  }
}
