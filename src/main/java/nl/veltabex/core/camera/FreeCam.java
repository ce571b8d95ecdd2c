/*
 * Third-person camera that sits distance units behind a target scene node and looks at its
 * position. Drag input is held as pending yaw and pitch offsets: update applies them, and
 * endUpdate folds them into yaw and pitch, so update must run before endUpdate each frame.
 * Distances go through clampDistance, and zoom scales the distance captured at onEnter.
 */
package nl.veltabex.core.camera;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.core.DebugLog;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.math.Vector3;

/**
 * Free camera, order is: position, target
 */

public class FreeCam extends EntityCam {
  public float distance = 20, yaw = 0, pitch = -25, heading = 0;
  float yawInput = 0, pitchInput = 0, defaultDistance = 5f;
  float minDistance = 5;
  protected boolean rotating = false, zooming = false;
  Vector3 camPos = new Vector3();

  public FreeCam(Actor entity)
  {
    super(entity);
    name = "freeCam";
  }

  @Override
  public void drag(float x, float y)
  {
    rotating = true;
    this.yawInput = x;
    this.pitchInput = y;
  }

  public void follow(GraphicEntity entity, float distance)
  {
    this.entity = entity;
    setTarget(entity.getSprite(), distance);
  }

  public void setTarget(SceneNode target, float distance)
  {
    // The distance is clamped against the new target.
    final SceneNode old = this.target;
    this.target = target;
    distance = clampDistance(distance);

    // DebugLog's render is called only when the target or the clamped distance actually changed.
    if (old != target || this.distance != distance) //dirty
    {
      this.distance = distance;
      DebugLog.coreInstance.render();
    }
  }

  @Override
  public boolean update(float spf)
  {
    if (target==null)
    {
      position.zCoord = 2;
    }
    else
    {
      Vector3 dir = target.getRotation();
      heading = dir.xCoord;

      float pitch = this.pitch + pitchInput;
      // The angles are pitch, then the target's x rotation, then yaw, with pending input added.
      // Rotating unit y and scaling it by -distance puts the eye behind the target.
      camPos.set(this.pitch + pitchInput, heading, yaw + yawInput);
      position.set(0, 1, 0);
      position.rotateByAngles(camPos);
      position.scale(-distance);

      lookAt.copyFrom(target.getPosition());

      position.add(lookAt);

      // The eye stays at height 4 or above unless the camera is detached.
      if (position.zCoord < 4 && !detached) position.zCoord = 4;

      up.set(0, 0, 1);

      if (zooming || rotating)
        DebugLog.coreInstance.render();

      zooming = false;
    }

    return true;
  }

  @Override
  public void endUpdate()
  {
    if (rotating)
    {
      rotating = false;
      // Pending drag is committed here, and pitch is clamped to plus or minus 85. For example,
      // pitch -80 with input -10 becomes -85.
      yaw += yawInput;
      pitch += pitchInput;
      yawInput = 0;
      pitchInput = 0;

      if (pitch > 85) pitch = 85;
      else if (pitch < -85) pitch = -85;
    }
  }

  public void setMinDistance(float distance)
  {
    this.minDistance = distance;
  }

  @Override
  public void onEnter()
  {
    defaultDistance = distance;
  }

  @Override
  public void zoom(float delta)
  {
    // Zoom is relative to the distance captured at onEnter, so delta 2 with a captured 20 asks for
    // 40.
    setDistance(defaultDistance * delta);
    zooming = true;
  }

  @Override
  public void onExit()
  {
    zooming = false;
    endUpdate();
  }

  public void setDistance(float distance)
  {
    this.distance = clampDistance(distance);
  }

  /**
   * A distance below minDistance becomes minDistance, and the radius check is skipped. Otherwise,
   * with a target, the distance is raised to at least 1.3 times the target's bounding radius; a
   * radius of 10 turns 8 into 13.
   */
  protected float clampDistance(float distance)
  {
    if (distance < minDistance)
    {
      distance = minDistance;
    }
    else if (target != null)
    {
      float maxdist = target.getBounds().radius;
      maxdist *= 1.3f;

      if (distance < maxdist)
      {
        distance = maxdist;
      }
    }
    return distance;
  }
}
