/*
 * Chooses which camera to show each frame from a queue of up to 10 candidate cameras. select is
 * the per-frame entry. While the world is paused it plays the head of the queue until that
 * camera's time runs out. Otherwise pickBest ages every candidate, drops expired ones and keeps
 * the lowest priority value; an empty queue is refilled with a random spawned entity's observer
 * camera, and in manual mode a choice is held for 2.5 seconds. Each camera's queued flag is kept
 * in step with list membership by addCandidate and dropCandidate.
 */
package nl.veltabex.core.camera;

import java.util.ArrayList;

import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.actor.GraphicEntity;
import nl.veltabex.math.Vector3;

/**
 * Selects a camera param (eye, zoom etc) given a list of situations that occurred this frame
 */

public class CamSelector {
  private BaseCam current;
  private float holdTime;
  private final ArrayList candidates = new ArrayList(10);
  private final SpatialManager world;
  private boolean manual = false;
  Vector3 scratch = new Vector3();

  public CamSelector(SpatialManager world)
  {
    this.world = world;
  }

  private BaseCam pickBest(float deltaTime, BaseCam defaultCam)
  {
    BaseCam bestCam = null;

    for (int i = 0, camsSize = candidates.size(); i < camsSize; i++)
    {
      BaseCam cam = (BaseCam) candidates.get(i);
      cam.timeLeft -= deltaTime;

      // A non-default camera expires once its time drops below 2.5, so one configured with 3
      // seconds lasts about 0.5 seconds of frames. If the default camera's time is exactly zero,
      // every candidate is dropped.
      boolean expired = cam.timeLeft < 2.5f && cam != defaultCam;
      if (expired || defaultCam.timeLeft == 0)
      {
        // Decrementing i and camsSize keeps the loop on the element that slid into the removed
        // slot.
        dropCandidate(i--); //drop timed out cameras
        camsSize--;
      }
      else if (bestCam == null || cam.priority < bestCam.priority)
      {
        bestCam = cam; //get highest priority
      }
    }
    return bestCam;
  }


  private void dropCandidate(int i)
  {
    ((BaseCam) candidates.get(i)).queued = false;
    candidates.remove(i);
  }

  public BaseCam select(BaseCam defaultCam, float deltaTime)
  {
    BaseCam cam = defaultCam;

    if (world.isPaused())
    {
      cam = pickFromQueue(cam, deltaTime);
    }
    else
    {
      //always run prioritisation
      BaseCam most = pickBest(deltaTime, defaultCam);

      if (candidates.isEmpty())
      {
        BaseCam p = findRandomTarget();

        if (p!=null)
        {
          addCandidate(p);
          most = p;
        }
      }

      // Only manual mode holds the current camera. Outside it the default camera is returned every
      // frame, although pickBest still ages the queue.
      if (holdTime > 0 && isManual())
      {
        holdTime -= deltaTime;
        cam = current;
      }
      else
      {
        holdTime = 2.5f; //hold for this time

        if (isManual())
        {
          //pick a random candidate when enough are queued
          if (candidates.size() > 5)
          {
            int pos = (int) (Math.random()* candidates.size());
            most = (BaseCam)candidates.get( pos );
          }

          if (most!=null)
            cam = most;
        }
      }

      cam.update(deltaTime);

      if (current!=cam && current!=null)
      {
        current.onExit();
      }
      current = cam;
    }

    return cam;
  }

  public void addCandidate(BaseCam cam)
  {
    if (cam.queued || world.isPaused())
      return;

    // When the queue is full the oldest candidate is evicted. Duplicates are already refused
    // through the queued flag.
    if (candidates.size() >= 10)
    {
      dropCandidate(0);
    }

    candidates.add(cam);
    cam.queued = true;
  }

  public void setManual(boolean manual)
  {
    this.manual = manual;
    holdTime = 0;
  }

  public boolean isManual()
  {
    return manual;
  }

  protected BaseCam pickFromQueue(BaseCam cam, float deltaTime)
  {
    if (candidates.size() > 0)
    {
      BaseCam disp = (BaseCam) candidates.get(0);
      // Only the head is aged. Once its time is below zero it is dropped, and the next candidate
      // is shown without being aged this frame.
      disp.timeLeft -= world.deltaTime;

      if (disp.timeLeft < 0)
      {
        dropCandidate(0);

        if (candidates.size() <= 0)
          return cam; //no more casters

        disp = (BaseCam) candidates.get(0);
      }

      disp.update(deltaTime);
      cam = disp;
    }
    return cam;
  }

  public void clear()
  {
    candidates.clear();
    holdTime = 0;
  }

  protected BaseCam findRandomTarget()
  {
    GraphicEntity p1;
    if (!world.smallList.isEmpty())
    {
      // Makes up to 50 random probes and returns null if none hits a spawned GraphicEntity.
      for (int i = 0; i < 50; i++)
      {
        int ei = (int) (world.smallList.size() * Math.random());
        if (world.smallList.get(ei) instanceof GraphicEntity)
        {
          p1 = (GraphicEntity) world.smallList.get(ei);
          if (p1.isSpawned())
          {
            return p1.getObserverCam();
          }
        }
      }
    }
    return null;
  }
}
