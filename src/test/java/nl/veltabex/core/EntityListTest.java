/*
 * Checks how the core's smallList reports actors to a TargetListener, and how it keeps the
 * per-team lists in step. Both tests use a Recorder that logs each callback as method:name. Both
 * rely on removals, of actors or of listeners, taking effect only when processAll runs.
 */
package nl.veltabex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.veltabex.core.actor.Actor;
import nl.veltabex.core.listener.TargetListener;

@RunWith(RobolectricTestRunner.class)
public class EntityListTest
{
	/** Records the calls as "method:name". */
	static class Recorder implements TargetListener
	{
		final ArrayList<String> calls = new ArrayList<>();

		@Override public void onEnter(Actor a) { calls.add("enter:" + a.name); }
		@Override public void onExit(Actor a) { calls.add("exit:" + a.name); }
		@Override public void onSelect(Actor a) { calls.add("select:" + a.name); }
		@Override public void onReset() { calls.add("reset"); }
	}

	@Test
	public void addedRemovedAndDestroyedReachListenersAndTeamLists()
	{
		SpatialManager core = CoreTestSupport.installCore();
		Recorder recorder = new Recorder();
		core.smallList.addListener(recorder);
		CoreTestSupport.Unit unit = new CoreTestSupport.Unit(1, 0, 0);
		unit.name = "u";

		// register adds the unit to smallList and to smallLists[1] for its team 1, and marks it
		// spawned at once.
		unit.register();
		assertTrue(unit.isSpawned());
		assertTrue(core.smallLists[1].contains(unit));
		assertFalse(core.smallLists[0].contains(unit));

		unit.die();
		unit.unregister();
		// documented mapping: ADDED -> onExit, DESTROYED -> onSelect, REMOVED -> onEnter
		assertEquals("[exit:u, select:u, enter:u]", recorder.calls.toString());

		// removal is applied on the next pass, for the team list too
		assertTrue(core.smallList.contains(unit));
		// The pending removal is applied here, dropping the unit from both lists and clearing its
		// spawned state.
		core.smallList.processAll(false, -1);
		assertFalse(core.smallList.contains(unit));
		assertFalse(core.smallLists[1].contains(unit));
		assertFalse(unit.isSpawned());

		// clear sends one reset, logged fourth at index 3 after the three calls above.
		core.smallList.clear();
		assertEquals("reset", recorder.calls.get(3));
	}

	@Test
	public void scheduledListenerRemovalTakesEffectOnNextPass()
	{
		SpatialManager core = CoreTestSupport.installCore();
		Recorder recorder = new Recorder();
		core.smallList.addListener(recorder);
		// The removal is only scheduled, so the listener still hears the next registration.
		core.smallList.scheduleListenerRemoval(recorder);

		CoreTestSupport.Unit first = new CoreTestSupport.Unit(0, 0, 0);
		first.name = "a";
		first.register();
		// This pass applies the scheduled removal. The second unit's registration therefore
		// reaches no listener, and the log holds only a's call.
		core.smallList.processAll(false, -1);
		new CoreTestSupport.Unit(0, 0, 0).register();

		assertEquals("[exit:a]", recorder.calls.toString());
	}
}
