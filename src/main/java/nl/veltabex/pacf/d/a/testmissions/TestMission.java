/*
 * Base for test missions: the id is "TestMission_" plus the description, the description is the
 * title, and the two trailing arguments are always 3 and true.
 */
package nl.veltabex.pacf.d.a.testmissions;

import nl.veltabex.pacf.mission.MissionBase;

public class TestMission extends MissionBase {

	public TestMission(String description, String missionText) {
		super("TestMission_" + description, description, missionText, 3, true);
	}
}
