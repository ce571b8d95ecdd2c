package nl.veltabex.pacf.d.a.testmissions;

import nl.veltabex.pacf.mission.MissionBase;

public class TestMission extends MissionBase {

	public TestMission(String trans, String mname) {
		// The mission id is built by prefixing the first argument with TestMission_.
		super("TestMission_" + trans, trans, mname, 3, true);
	}
}
