package nl.veltabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.licensing.LicensingServiceStandIn;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.SpatialManager;
import nl.veltabex.core.SplashActivity;
import nl.veltabex.gfx.android.View3d;
import nl.veltabex.gfx.android.render.RendererCallbacks;
import nl.veltabex.pacf.FlightActivity;
import nl.veltabex.pacf.GameAssets;
import nl.veltabex.pacf.d.a.testmissions.CompoundTakeoverTestMission;
import nl.veltabex.pacf.d.a.testmissions.TestMission;
import nl.veltabex.pacf.mission.MissionBase;
import nl.veltabex.pacf.mission.NullListener;

/**
 * The host's part, under Robolectric: binds the licensing service's stand-in, starts activities,
 * follows each activity the app starts or finishes, drives GL frames by hand and taps views.
 */
public class AppHost {
    /** Activities the app has started and not yet finished; the top one is shown. */
    public final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    public AppHost() {
        // The licensing component name is bound to the given service object, so the app's bind to
        // it connects here.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "com.android.vending.licensing.LicensingService"),
                new LicensingServiceStandIn());
        // MediaInfo(duration ms, preparation delay ms; 0 = prepared at once). The shadow posts a looping
        // player's next event twice at each loop end, so a duration no run reaches keeps the queue flat.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
    }

    public Activity top() {
        // This is null when nothing is followed. peek gives the most recently pushed controller.
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** The core the last boot built; a core put in by anything else is dropped, so the launcher boots anew. */
    private static SpatialManager booted;
    /** The first activity start() built (the launcher, for launch()). */
    public Activity launched;

    /** Starts the launcher and waits (real time) until the boot has handed over to another screen. */
    public Activity launch(long bootMs) {
        // booted is static and compared by reference, so a core left from an earlier launch skips
        // this reset.
        if (DebugLog.coreInstance != booted) {
            // The boot builds a new world, as a new process would: no tank of another world is counted.
            DebugLog.coreInstance = null;
            java.util.Arrays.fill(nl.veltabex.pacf.GameAssets.Limits.tankCount, 0);
        }
        start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class), bootMs);
        booted = DebugLog.coreInstance;
        return top();
    }

    /** Starts an activity of the app and follows what it starts within ms of real time. */
    public Activity start(Intent intent, long ms) {
        // setup takes the activity through create, start and resume, so it is visible before
        // following begins.
        stack.push(Robolectric.buildActivity(classOf(intent), intent).setup());
        long end = System.currentTimeMillis() + ms;
        // launched is overwritten on every start, not only from launch.
        Activity first = launched = top();
        // The loop ends when another activity is on top, when the first one is destroyed, or when
        // the real-time deadline passes.
        while (top() == first && !first.isDestroyed() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // It sleeps only when nothing was followed, so a chain of starts is handled without
            // delay.
            if (!follow())
                sleep(20);
        }
        return top();
    }

    /** Handles one started or finished activity; false when there was none. */
    public boolean follow() {
        // Each call takes at most one started intent off the shadow's queue.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<? extends Activity> current = stack.peek();
        if (next != null && next.getComponent() != null) {
            // Pause the current activity, build the next, stop the current, and destroy it if it
            // is finishing.
            if (current != null)
                current.pause();
            ActivityController<? extends Activity> started = Robolectric.buildActivity(classOf(next), next).setup();
            if (current != null) {
                current.stop();
                if (current.get().isFinishing()) {
                    stack.remove(current);
                    current.destroy();
                }
            }
            stack.push(started);
            return true;
        }
        // An intent with no component cannot be built here, so it is only logged.
        if (next != null) {
            System.out.println("[app] outside intent " + next.getAction() + " " + next.getData());
            return true;
        }
        // The finishing top is torn down, and the activity below is brought back through restart,
        // start, resume and postResume.
        if (current != null && current.get().isFinishing()) {
            stack.pop();
            current.pause().stop().destroy();
            if (!stack.isEmpty())
                stack.peek().restart().start().resume().postResume();
            return true;
        }
        return false;
    }

    /** Idles the main looper and follows every started or finished activity. */
    public Activity settle() {
        // The looper is always idled at least once, even when nothing is left to follow.
        do
            ShadowLooper.idleMainLooper();
        while (follow());
        return top();
    }

    /** Ends every activity still followed, top first, as the system does when the app is closed. */
    public void close() {
        while (!stack.isEmpty())
            stack.pop().close();
    }

    /**
     * What SingleMissionActivity.startMission does once its licence check has passed: a new world,
     * a new instance of the mission started and spawned and, with flight, FlightActivity launched
     * from the top activity (the mission tests tick the world themselves and leave it out).
     */
    public <T extends MissionBase> T play(Class<T> type, boolean flight) throws Exception {
        // This needs a booted core; with DebugLog.coreInstance null it throws here.
        SpatialManager core = DebugLog.coreInstance;
        core.lock.lock();
        try {
            core.reset();
            GameAssets.hud.resetDefaults();
            core.addListener(new NullListener());
            T mission = type.getDeclaredConstructor().newInstance();
            MissionBase.activeMission = mission;
            mission.onStart(false);
            // The FlightActivity start is only queued here. settle follows it after the lock is
            // released.
            if (flight)
                top().startActivity(new Intent(top(), FlightActivity.class));
            // Plain TestMissions skip updateSpawns, except CompoundTakeoverTestMission.
            if (!(mission instanceof TestMission) || mission instanceof CompoundTakeoverTestMission)
                mission.updateSpawns();
            return mission;
        } finally {
            // The lock is released before settle, so activity callbacks that settle drives never
            // run under it.
            core.lock.unlock();
            settle();
        }
    }

    /** Drives frames on the top activity's 3D view, as the GL thread would; false without one. */
    public boolean frames(int n, int w, int h) {
        Activity a = top();
        View3d view = a == null ? null : find(a.getWindow().getDecorView(), View3d.class);
        if (view == null)
            return false;
        // Each call makes new callbacks, so surface created and changed run again before the n
        // frames.
        RendererCallbacks gl = new RendererCallbacks(view);
        gl.onSurfaceCreated(null, null);
        gl.onSurfaceChanged(null, w, h);
        for (int i = 0; i < n; i++) {
            gl.onDrawFrame(null);
            // the frame clock is the looper's: a 33 ms frame (the renderer's frame limit) passes
            ShadowLooper.idleMainLooper(33, TimeUnit.MILLISECONDS);
        }
        settle();
        return true;
    }

    /** Taps a view id, or presses Back for "back". */
    public Activity tap(String what) {
        Activity a = top();
        if (what.equals("back")) {
            a.onBackPressed();
        } else {
            // A "0x" string is decoded as a raw id. Any other string is looked up as an id name,
            // and an unknown name gives 0.
            int id = what.startsWith("0x") ? Integer.decode(what)
                    : a.getResources().getIdentifier(what, "id", a.getPackageName());
            View v = a.findViewById(id);
            // Prints false both when no view is found and when the click is not handled.
            System.out.println("[app] tap " + what + " -> " + (v != null && v.performClick()));
        }
        return settle();
    }

    /**
     * Depth-first search, including v itself; returns the first match in child order, or null.
     */
    public static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v))
            return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Writes one line per view: class, id name and hex id, text, size and any non-visible state.
     * Children of GONE groups are skipped.
     */
    public static void dump(View v, Resources r, String indent, StringBuilder out) {
        out.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            String name;
            try {
                name = r.getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException e) {
                name = "?";
            }
            out.append(" @").append(name).append("(0x").append(Integer.toHexString(v.getId())).append(')');
        }
        if (v instanceof TextView)
            out.append(" \"").append(((TextView) v).getText()).append('"');
        out.append(' ').append(v.getWidth()).append('x').append(v.getHeight());
        if (v.getVisibility() != View.VISIBLE)
            out.append(v.getVisibility() == View.GONE ? " gone" : " invisible");
        out.append('\n');
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                dump(((ViewGroup) v).getChildAt(i), r, indent + "  ", out);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent i) {
        try {
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is restored, so later sleeps return at once and start's loop runs
            // on to its deadline.
            Thread.currentThread().interrupt();
        }
    }
}
