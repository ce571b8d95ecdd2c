/*
 * Checks when ActionQueue starts, ticks and stops its head action. It uses Step actions that
 * append to one shared log, which each test clears after installing a fresh core.
 */
package nl.veltabex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.veltabex.core.actor.Action;
import nl.veltabex.core.actor.ActionQueue;

@RunWith(RobolectricTestRunner.class)
public class ActionQueueTest
{
	/**
	 * This log is static and outlives each test, so every test clears it before use.
	 */
	static final ArrayList<String> log = new ArrayList<>();

	static class Step extends Action
	{
		final String name;
		/**
		 * Returned by isComplete. When true, the action is run even while the queue is paused.
		 */
		boolean completeWhilePaused;

		Step(String name)
		{
			// Uses the installed core, so installCore must run before any Step is built.
			super(DebugLog.coreInstance, null);
			this.name = name;
		}

		@Override protected void onStart() { log.add("start " + name); }
		@Override public void tick() { log.add("tick " + name); }
		@Override protected void onStop() { log.add("stop " + name); }
		@Override public boolean isComplete() { return completeWhilePaused; }
	}

	@Test
	public void runsTheHeadInOrderAndPushedActionsFirst()
	{
		CoreTestSupport.installCore();
		log.clear();
		ActionQueue queue = new ActionQueue();
		Step a = new Step("a"), b = new Step("b"), c = new Step("c");
		queue.add(a);
		queue.add(b);

		// Going by the expected log, run starts the head if needed and ticks it once. The head is
		// stopped when it leaves the front: on push, on pop and on clear. The last run therefore
		// leaves b started and not yet stopped.
		queue.run();
		queue.push(c);
		queue.run();
		queue.pop();
		queue.run();
		queue.pop();
		queue.run();

		assertEquals("[start a, tick a, stop a, start c, tick c, stop c, start a, tick a, stop a, start b, tick b]", log.toString());
		assertSame(b, queue.peek());
		queue.clear();
		assertNull(queue.peek());
		// clear stops the running head, which is where b gets its stop.
		assertEquals("stop b", log.get(log.size() - 1));
	}

	@Test
	public void pauseStopsTheHeadUnlessItRunsWhilePaused()
	{
		CoreTestSupport.installCore();
		log.clear();
		ActionQueue queue = new ActionQueue();
		Step a = new Step("a");
		queue.add(a);
		// Going by the log: the first run starts and ticks a, and pause stops it. The run while
		// paused does nothing, and resume logs nothing. After isComplete turns true, a second
		// pause changes nothing, and the next run starts and ticks a despite the pause.
		queue.run();
		queue.pause();
		queue.run();
		queue.resume();
		a.completeWhilePaused = true;
		queue.pause();
		queue.run();

		assertEquals("[start a, tick a, stop a, start a, tick a]", log.toString());
	}
}
