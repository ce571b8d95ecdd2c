package nl.veltabex.core.camera;

import nl.veltabex.core.actor.Actor;

/**
 * A camera that is attached to an entity. Current position of entity is always queryable
 * through getMotion().
 */

public class EntityCam extends BaseCam {
  protected Actor entity;

  public EntityCam(Actor entity)
  {
    this.entity = entity;
  }

  @Override
  public Actor getEntity()
  {
    return entity;
  }

  public void setEntity(Actor entity)
  {
    this.entity = entity;
  }

  @Override
  public boolean update(float spf)
  {
    // The floor at z 2 is skipped for detached cameras, and the look point follows the entity's
    // getMotion.
    if (!detached && position.zCoord<2)
      position.zCoord = 2;

    if (entity != null)
      lookAt.copyFrom(entity.getMotion());

    return true;
  }

  @Override
  public String toString()
  {
    return "entitycam";
  }
}
