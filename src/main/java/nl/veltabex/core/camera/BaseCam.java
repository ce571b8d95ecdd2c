package nl.veltabex.core.camera;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.gfx.scene.Projection;
import nl.veltabex.gfx.scene.SceneNode;
import nl.veltabex.gfx.scene.SpatialInfo;
import nl.veltabex.math.Vector3;

/**
 * Camera base, default cam is like a free cam, and is detached from any entity
 */

public class BaseCam implements SpatialInfo {

  String name = "worldCam";
  protected boolean detached = false;

  public Vector3 up = new Vector3(0, 0, 1);
  public Vector3 position = new Vector3(0, 0, 0);
  public Vector3 lookAt = new Vector3(0, 1, 0);

  /**
   * Drag the cam around entity axis, or yaw/pitch depending on implementation
   * @param x - degrees for yaw
   * @param y - degrees for pitch
   */
  public void drag(float x, float y)
  {
    //noop
  }


  public Actor getEntity()
  {
    return null;
  }


  protected SceneNode target = null;
  /**
   * A lower value is preferred in CamSelector, and 100 is the default.
   */
  int priority = 100;     //lower value is picked first
  /**
   * This value is in seconds, and CamSelector drops non-default cameras once it falls below 2.5.
   */
  float timeLeft = 3;   //remaining time in this mode
  /**
   * This is true while the camera is in CamSelector's queue, and it blocks adding the same camera
   * twice.
   */
  boolean queued = false;


  public void configure(int aPriority, float aTtlInSecs, String name)
  {
    this.name = name;
    priority = aPriority;
    timeLeft = aTtlInSecs;
  }

  public void setView(Vector3 eye, Vector3 target)
  {
    // The target goes into lookAt, which acts as the look-at point throughout.
    position.copyFrom(eye);
    lookAt.copyFrom(target);
  }

  public boolean update(float spf)
  {
    if (position.zCoord < 2)
      position.zCoord = 2;

    return true;
  }



  public void endUpdate()
  {
    //noop
  }

  public void onEnter()
  {
    //noop
  }

  public void zoom(float delta)
  {
    //noop
  }

  public void onExit()
  {
    //noop
  }

  public boolean isQueued()
  {
    return queued;
  }

  /**
   * The SpatialInfo accessors map getTarget to lookAt (the look-at point), getUp to up
   * (the up vector), and getEye to the eye position.
   */
  @Override
  public Vector3 getTarget()
  {
    return lookAt;
  }

  @Override
  public Vector3 getUp()
  {
    return up;
  }

  @Override
  public Vector3 getEye()
  {
    return position;
  }

  @Override
  public Projection getProjection()
  {
    return null;
  }

  @Override
  public String toString() {
    return name;
  }
}
