/*
 * Free camera that circles its target on its own. Each update adds orbitSpeed times spf to yaw and
 * fixes pitch at -10 before FreeCam places the eye. Drag, endUpdate and setDistance do nothing.
 */
package nl.veltabex.core.camera;

import nl.veltabex.core.actor.Actor;

/**
 * Orbiting cam about a target
 */

public class OrbitCam extends FreeCam {
  float orbitSpeed = 10;
  public OrbitCam(Actor entity)
  {
    super(entity);
  }


  @Override
  public void drag(float dx, float dy)
  {
    //noop
  }

  @Override
  public void endUpdate()
  {
    //noop
  }

  @Override
  public void setDistance(float distance)
  {
    //noop
  }

  @Override
  public boolean update(float spf)
  {
    yaw += orbitSpeed * spf;
    pitch = -10;
    return super.update(spf);
  }

  @Override
  public String toString()
  {
    return "Orbit";
  }
}
