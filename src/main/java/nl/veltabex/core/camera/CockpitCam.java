package nl.veltabex.core.camera;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.math.Vector3;

/**
 * Cockpit cam. Looks outward from cockpit position.
 */

public class CockpitCam extends EntityCam {
  Vector3 scratch = new Vector3();

  public CockpitCam(Actor entity)
  {
    super(entity);
    name = "cockpitCam";
  }

  @Override
  public boolean update(float spf)
  {
    // Pitch and roll come from the entity's direction, but the x angle is taken from its facing.
    scratch.copyFrom(entity.getDirection());
    Vector3 origin = entity.getMotion();
    scratch.xCoord = entity.getFacing().xCoord;
    position.set(0, 0, 0.1f);
    position.rotateByAngles(scratch);
    position.add(origin);

    // The look-at point is 60 units ahead along the rotated local y axis.
    lookAt.set(0, 60, 0);
    lookAt.rotateByAngles(scratch);
    lookAt.add(origin);

    up.set(0, 0, 1);
    up.rotateByAngles(scratch);

    return true;
  }


}
