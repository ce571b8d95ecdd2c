/*
 * Chase camera that puts the eye behind the entity and aims slightly ahead. Both points are built
 * in entity space, rotated by the entity's direction angles and offset by its motion position.
 */
package nl.veltabex.core.camera;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.math.Vector3;

/**
 * Tail cam. Follows behind the entity
 */

public class TailCam extends EntityCam {
  protected float tailDistance = 8;
  protected float tailHeight = 5, tailDrop = 30;

  public TailCam(Actor entity)
  {
    super(entity);
  }


  @Override
  public boolean update(float spf)
  {
    Vector3 dir = entity.getDirection();
    Vector3 p = entity.getMotion();
    float height = tailHeight;

    // Below height 14 the pitch term grows by the shortfall, so at height 10 a tailHeight of 5
    // becomes 9.
    if (p.zCoord<14)
    {
      height += (14-p.zCoord);
    }

    float pitch = height + entity.getFacing().xCoord;
    // Angles of 180 or more become negative, so 350 becomes -10 and the small offsets lean the
    // right way.
    if (!(pitch < 180))
      pitch = -(360 - pitch);

    float heading = dir.yCoord;
    if (!(heading < 180))
      heading = -(360 - heading);

    position.set( 0.0025f * heading,-1, 0.2f+(0.005f * pitch));
    position.rotateByAngles(dir);

    position.scale(tailDistance);
    position.add(p);

    if (position.zCoord < 2)
      position.zCoord = 2;

    lookAt.set(heading * 0.02f, tailDrop, -pitch*0.05f);
    lookAt.rotateByAngles(dir);
    lookAt.add(p);

    up.set(0, 0, 1);
    up.rotateByAngles(dir);

    return true;
  }

  @Override
  public String toString()
  {
    return "Tail";
  }
}
