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
		host.frames(50, 800, 480);
		System.out.println("[t] selected " + DebugLog.coreInstance.getSelected());
		StringBuilder sb = new StringBuilder();
		AppHost.dump(host.top().getWindow().getDecorView(), a.getResources(), " ", sb);
		System.out.println(sb);
	}
}
