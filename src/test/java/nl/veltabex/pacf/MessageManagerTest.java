/*
 * Checks the MessageManager singleton that PacfTestSupport.install creates. formatMessage fills a
 * string's numbered placeholders from its arguments and throws when one is missing. The queue
 * dequeues in priority order, drops a repeat of a queued text and holds at most six messages.
 */
package nl.veltabex.pacf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.veltabex.pacf.resources.StringIds;

@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest
{
	@Test
	public void placeholdersTakeTheirArguments()
	{
		PacfTestSupport.install();
		assertEquals("U.S. Depot has been destroyed!",
				MessageManager.formatMessage(StringIds._0side_1entity_has_been_destroyed, "U.S.", "Depot"));
		try
		{
			// Passing null where the placeholder needs an argument must raise a RuntimeException.
			MessageManager.formatMessage(StringIds.attacking_0entity, null);
			fail("a placeholder without its argument must throw");
		}
		catch (RuntimeException expected)
		{
		}
	}

	@Test
	public void queueOrdersByPriorityDropsDuplicatesAndHoldsSix()
	{
		PacfTestSupport.install();
		MessageManager messages = MessageManager.getInstance();
		messages.enqueueMessage("later", null, null, null, 5, 1);
		// Text split at the blank line becomes line1 "First" and line2 "line".
		messages.postMessageText(null, "First\n\nline", 1, 1);
		// "LATER" never comes out below, so it counted as a duplicate of "later" despite the
		// different case.
		messages.enqueueMessage("LATER", null, null, null, 0, 1);

		// "First" dequeues ahead of "later", though it was queued after it.
		Message first = messages.dequeue();
		assertEquals("First", first.line1);
		assertEquals("line", first.line2);
		assertEquals("later", messages.dequeue().line1);
		assertNull(messages.dequeue());

		// Seven distinct messages go in, but only six come out, so the seventh was not kept.
		for (int i = 0; i < 7; i++)
			messages.enqueueMessage("m" + i, null, null, null, 1, 1);
		int count = 0;
		while (messages.dequeue() != null)
			count++;
		assertEquals(6, count);
	}
}
