package nl.veltabex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import nl.veltabex.core.DebugLog;
import nl.veltabex.pacf.mission.MissionBase;
import nl.veltabex.stubs.GpuStandIn;

/**
 * Starts the app as its users do (the launcher nl.veltabex.core.SplashActivity) with Robolectric
 * as the Android host. Not a test: surefire's default includes skip it; run it with -Dtest=RunApp.
 * Properties: app.qualifiers, app.taps (view id names or 0x ids, or "back", comma separated),
 * app.frames (GL frames per screen), app.bootms (real time the boot may take), app.screenshot,
 * app.mission (a mission class under nl.veltabex.pacf.d.a, e.g. TankInvasionMission: started after
 * the boot as the picker's Play starts one past its licence check, before the taps).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GpuStandIn.class)
public class RunApp {
    private static void frames(AppHost host, int n) {
        int before = GpuStandIn.calls.size();
        if (host.frames(n, 800, 480))
            System.out.println("[app] " + n + " GL frames: " + (GpuStandIn.calls.size() - before) + " GL calls recorded");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends MissionBase> missionClass(String name) throws ClassNotFoundException {
        // The empty prefix comes first, so a fully qualified name works as given. After that the
        // three mission packages are tried in order, and the first match wins.
        for (String pkg : new String[] { "", "nl.veltabex.pacf.d.a.siege.", "nl.veltabex.pacf.d.a.training.", "nl.veltabex.pacf.d.a.testmissions." })
            try {
                return (Class<? extends MissionBase>) Class.forName(pkg + name);
            } catch (ClassNotFoundException e) {
                // the next package
            }
        // Reached only when no package holds the name.
        throw new ClassNotFoundException(name);
    }

    @Test
    public void run() throws Exception {
        // Set before the launch so the first screen is inflated with these qualifiers.
        RuntimeEnvironment.setQualifiers(System.getProperty("app.qualifiers", "w800dp-h480dp-land"));
        int frames = Integer.getInteger("app.frames", 30);
        AppHost host = new AppHost();
        Activity a = host.launch(Long.getLong("app.bootms", 300000L));
        // DebugLog.paused is printed as whether the licence was confirmed.
        System.out.println("[app] started " + a.getClass().getName() + ", licence confirmed: " + DebugLog.paused);
        frames(host, frames);
        String mission = System.getProperty("app.mission", "");
        if (!mission.isBlank()) {
            // The mission starts before any taps, so the taps act on the mission screen.
            host.play(missionClass(mission.trim()), true);
            a = host.top();
            System.out.println("[app] mission " + mission + ", now " + a.getClass().getName());
            frames(host, frames);
        }
        // An unset property splits into one empty entry, which isBlank skips.
        for (String t : System.getProperty("app.taps", "").split(","))
            if (!t.isBlank()) {
                host.tap(t.trim());
                a = host.top();
                System.out.println("[app] now " + (a == null ? "no activity (quit)" : a.getClass().getName()));
                // A tap that quits leaves no activity to dump or draw, so the run ends here.
                if (a == null)
                    return;
                frames(host, frames);
            }
        StringBuilder tree = new StringBuilder();
        View root = a.getWindow().getDecorView();
        AppHost.dump(root, a.getResources(), "  ", tree);
        System.out.print("[app] " + a.getClass().getName() + " view tree:\n" + tree);
        // An unlaid view has zero size, and createBitmap throws on a zero width or height, so no
        // screenshot is taken then.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            File out = new File(System.getProperty("app.screenshot", "target/app-screen.png"));
            // The absolute form gives a bare file name a parent directory to create.
            out.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream o = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            System.out.println("[app] screenshot " + bmp.getWidth() + "x" + bmp.getHeight() + " -> " + out);
        }
    }
}
