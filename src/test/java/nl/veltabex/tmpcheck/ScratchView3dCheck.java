package nl.veltabex.tmpcheck;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import nl.veltabex.gfx.android.View3d;

@RunWith(RobolectricTestRunner.class)
public class ScratchView3dCheck {
  @Test public void run() throws Exception {
    ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
    View3d v = new View3d(c.get());
    c.get().setContentView(v);
    v.onResume(); v.onPause(); v.onResume();
    Thread.sleep(200);
    c.pause().stop().destroy();
    System.out.println("SCRATCH OK threads=" + Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("GLThread")).count());
  }
}
