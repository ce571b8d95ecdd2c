/*
 * Tail camera tuned for bombing: it stays 12 units back, adds 55 to the pitch term and aims only 8
 * units ahead.
 */
package nl.veltabex.core.camera;

import nl.veltabex.core.actor.Actor;

/**
 * Bombing camera
 */

public class TailBombCam extends TailCam {
  public TailBombCam(Actor entity)
  {
    super(entity);
    tailDistance = 12;
    tailHeight = 55;
    tailDrop = 8;
  }

  @Override
  public String toString()
  {
    return "TailBomb";
  }
}
