/*
 * Side camera that keeps the eye 12 units from the target and looks at it. The eye's heading comes
 * from the rotation of the target's parent. When the target or its parent is missing, it zeroes
 * its remaining time and returns false.
 */
package nl.veltabex.core.camera;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.math.Vector3;

/**
 * Aim cam, FPS cam from side that locks onto entity
 */

public class AimCam extends FreeCam {
  public float angle = 0;

  public AimCam(Actor entity)
  {
    super(entity);
  }

  @Override
  public boolean update(float spf)
  {
    position.set(0, 1, 0);

    if (target!=null && target.getParent()!=null)
    {
      Vector3 dir = target.getParent().getRotation();
      // The heading is the parent's z rotation moved 35 degrees toward the side the target sits on
      // locally. For example, z 340 with a negative local x gives 305, and with a non-negative x
      // gives 375, which the next line wraps to 15.
      float heading = target.getLocalTranslation().xCoord < 0 ? dir.zCoord - 35f : dir.zCoord + 35f;
      heading %= 360f;
      if (heading<0) heading += 360;
      position.rotate(0, 0, heading);

      position.scale(12);
      position.add(target.getPosition());

      if (position.zCoord<2) position.zCoord = 2;

      // The look-at point is kept in lookAt, which BaseCam.getPosition returns.
      lookAt.copyFrom(target.getPosition());
      up.set(0, 0, 1);

      return true;
    }
    else
    {
      position.zCoord = 2;
      timeLeft = 0;
      return false;
    }
  }

  @Override
  public String toString()
  {
    return "AimAA";
  }

}
