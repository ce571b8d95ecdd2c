package nl.veltabex.pacf;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nl.veltabex.AppHost;
import nl.veltabex.core.DebugLog;
import nl.veltabex.stubs.GpuStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpuStandIn.class, qualifiers = "w800dp-h480dp-land")
public class FlightTest
{
	static String probe() {
		try {
			Object c = nl.veltabex.pacf.mission.MissionBase.playerCarrier;
			if (c == null) return "none";
			java.lang.reflect.Field f = nl.veltabex.pacf.navy.Carrier.class.getDeclaredField("elevator"); f.setAccessible(true);
			nl.veltabex.core.actor.SmoothValue e = (nl.veltabex.core.actor.SmoothValue) f.get(c);
			java.lang.reflect.Field l = nl.veltabex.pacf.navy.Carrier.class.getDeclaredField("launchingAircraft"); l.setAccessible(true);
			java.lang.reflect.Field q = nl.veltabex.pacf.ai.AiSquadronManager.class.getDeclaredField("allAircraft"); q.setAccessible(true);
			nl.veltabex.pacf.navy.Carrier cc = (nl.veltabex.pacf.navy.Carrier) c;
			return "elev " + e.getValue() + "->" + e.getTarget() + " launching " + l.get(c) + " queue " + q.get(cc.getController()) + " active " + cc.isActive() + " at " + cc.getMotion() + " small " + DebugLog.coreInstance.smallList.size();
		} catch (Exception x) { return x.toString(); }
	}

	@Test
	public void explore()
	{
		AppHost host = new AppHost();
		Activity a = host.launch(300000);
		System.out.println("[t] after boot " + a);
		host.frames(5, 800, 480);
		a = host.tap("ButtonSingleMission");
		System.out.println("[t] " + a);
		host.frames(5, 800, 480);
		for (int i = 0; i < 4; i++)
			host.tap("ButtonNext");
		a = host.tap("ButtonPlay");
		System.out.println("[t] " + a);
		for (int k = 0; k < 30; k++) {
			host.frames(100, 800, 480);
			nl.veltabex.core.actor.Actor p = DebugLog.coreInstance.getSelected();
			System.out.println("[t] " + k + " dt " + DebugLog.coreInstance.deltaMillis + " selected " + p + (p == null ? "" : " at " + p.getVelocity() + " / " + p.getMotion() + " launched " + ((nl.veltabex.pacf.c.c.fighterai.Aircraft) p).launched + " actions " + p.actions) + " large " + DebugLog.coreInstance.largeList.size() + " carrier " + probe());
			if (k >= 20) host.tap("ButtonShoot");
			if (k == 24) nl.veltabex.pacf.cockpit.ThrottleView.throttleAngle = 120;
		}
		StringBuilder sb = new StringBuilder();
		AppHost.dump(host.top().getWindow().getDecorView(), a.getResources(), " ", sb);
		System.out.println(sb);
	}
}
