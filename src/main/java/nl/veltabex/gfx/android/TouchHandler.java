/*
 * Routes touch events from one view to a list of touch sources, each wrapped in a TouchTarget. A
 * down action creates a TouchPointer in the first target whose isInside accepts the point. A move
 * updates each tracked pointer's offset and drag flags, then hands it to its target. An up action
 * removes the pointer from its target, and a cancel resets every target. List order decides
 * priority: addSource appends, onDetached inserts at the front, onAttached removes the matching
 * target, and the constructor installs this object as the view's touch listener.
 */
package nl.veltabex.gfx.android;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;

import java.util.ArrayList;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.listener.MotionListener;
import nl.veltabex.core.listener.TouchSource;

public class TouchHandler implements View.OnTouchListener, MotionListener
{
  private final View         view;
  private final ArrayList    targets = new ArrayList(10);
  public        float        touchSlop = 8;

  public TouchHandler(Context ctx, View view)
  {
    DisplayMetrics metrics = new DisplayMetrics();
    WindowManager wm       = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

    wm.getDefaultDisplay().getMetrics(metrics);

    // The DPI is divided as an int before widening, so 320 dpi gives 40 and 480 gives 60; this
    // replaces the default of 8.
    touchSlop = (metrics.densityDpi / 8);

    this.view = view;
    this.view.setOnTouchListener(this);
  }

  /**
   * Scans in list order and returns the first hit, so earlier targets win where they overlap;
   * returns null when no target accepts the point.
   */
  private TouchTarget findTarget(float x, float y)
  {
    final int s = targets.size();

    for (int i = 0; i < s; ++i)
    {
      TouchTarget e = (TouchTarget) targets.get(i);

      if (e.isInside(view, x, y))
        return e;
    }

    return null;
  }

  /**
   * Pointer ids are searched across all targets because an up or move event carries only the id,
   * not the target that owns it.
   */
  private TouchPointer findPointer(int id)
  {
    final int s = targets.size();

    for (int i = 0; i < s; ++i)
    {
      TouchTarget e = (TouchTarget) targets.get(i);

      TouchPointer p = e.findPointer(id);

      if (p != null)
        return p;
    }

    return null;
  }

  /**
   * Walks up the parents, adding each one's left/top, until the root or the top of the tree.
   * Example: a view at left 10 inside a parent at left 50 under root gives rect.left 60. A view
   * that is not visible starts from an empty rect, which is still offset.
   */
  public static void getBoundsRelativeTo(View view, View root, Rect rect)
  {
    if (view.getVisibility() == View.VISIBLE)
    {
      rect.left   = view.getLeft();
      rect.right  = view.getLeft() + view.getWidth();
      rect.top    = view.getTop();
      rect.bottom = view.getTop() + view.getHeight();
    }
    else
      rect.setEmpty();

    ViewParent parent = view.getParent();

    while (parent != null && parent != root)
    {
      View v = (View) parent;

      rect.offset(v.getLeft(), v.getTop());

      parent = v.getParent();
    }
  }

  @Override
  public void onAttached(TouchSource c)
  {
    for (TouchTarget t : (ArrayList<TouchTarget>) targets)
    {
      if (t.isTarget(c))
      {
        // The break is required because removing from the list inside a for-each would throw
        // ConcurrentModificationException on the next iteration.
        targets.remove(t);

        break;
      }
    }
  }

  @Override
  public void onDetached(TouchSource c)
  {
    // Inserting at index 0 makes this target the first one findTarget checks.
    targets.add(0, new TouchTarget(c));
  }

  public void addSource(TouchSource c)
  {
    targets.add(new TouchTarget(c));
  }

  /**
   * Returns true for every action, so the view never passes a touch on to other handlers.
   */
  @Override
  synchronized public boolean onTouch(View view, MotionEvent event)
  {
    switch (event.getAction() & MotionEvent.ACTION_MASK)
    {
    case MotionEvent.ACTION_DOWN:
    case MotionEvent.ACTION_POINTER_DOWN:
    // These are the pointer-indexed down actions; after masking with ACTION_MASK they
    // cannot match, so only the two named cases select this branch.
    case MotionEvent.ACTION_POINTER_2_DOWN:
    case MotionEvent.ACTION_POINTER_3_DOWN:
    {
      // The index sits in the high bits of the action; for action 0x0105 (pointer down), (0x0105 &
      // 0xff00) >> 8 gives pointer index 1.
      int pi = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

      int pid = event.getPointerId(pi);

      float x = event.getX(pi);
      float y = event.getY(pi);

      TouchTarget z = findTarget(x, y);

      // A touch that lands outside every target is dropped, so later move or up events for that id
      // find no pointer and are ignored too.
      if (z != null)
      {
        z.addPointer(new TouchPointer(z, pid, x, y));

        if (DebugLog.loggingEnabled)
          DebugLog.logMessage("TOUCH", "MotionEvent.ACTION_DOWN " + pid);
      }
      break;
    }

    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_POINTER_UP:
    // Like the down branch, these values never match once the action has been masked.
    case MotionEvent.ACTION_POINTER_2_UP:
    case MotionEvent.ACTION_POINTER_3_UP:
    {
      int pi = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
      int pid = event.getPointerId(pi);

      if (DebugLog.loggingEnabled)
        DebugLog.logMessage("TOUCH", "MotionEvent.ACTION_UP " + pid);

      TouchPointer pt = findPointer(pid);

      if (pt != null)
        pt.target.removePointer(pt);

      break;
    }

    case MotionEvent.ACTION_CANCEL:
    {
      for (TouchTarget t : (ArrayList<TouchTarget>) targets)
        t.reset();

      break;
    }

    case MotionEvent.ACTION_MOVE:
    {
      for (int ii = 0; ii < event.getPointerCount(); ++ii)
      {
        TouchPointer z = findPointer(event.getPointerId(ii));

        if (z != null)
        {
          // Offsets are measured from the x,y stored in the pointer when it went down. With a slop
          // of 40, an offset of (30, -45) starts a drag because |-45| >= 40.
          z.offsetX  = event.getX(ii) - z.x;
          z.offsetY  = event.getY(ii) - z.y;
          // dragStart is true only on the one event where a pointer first passes the slop; after
          // that dragMove stays set and dragStart stays false.
          z.dragStart = false;
          if (!z.dragMove)
          {
            z.dragMove = (Math.abs(z.offsetX) >= touchSlop || Math.abs(z.offsetY) >= touchSlop);
            z.dragStart = z.dragMove;
          }

          z.target.movePointer(z);
        }
      }

      break;
    }

    default:
      return true;
    }

    return true;
  }
}
