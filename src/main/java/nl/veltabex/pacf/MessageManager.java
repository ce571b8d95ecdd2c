/*
 * Queues messages of up to four lines and has a worker thread show them. postMessage and
 * postMessageText resolve the text, add a sender header, split it into lines and call enqueue,
 * which drops duplicates, orders by priority and holds at most six messages. start creates a
 * MessageWorker thread that dequeues messages while workerThread still refers to it, and stop
 * clears that field so the worker exits. The sending flag, read by MessageTask, decides whether
 * showMessage is called. showMessage does nothing here, so display depends on an overriding
 * subclass.
 */
package nl.veltabex.pacf;

import java.util.ArrayList;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.core.DebugLog;
import nl.veltabex.core.actor.Actor;
import nl.veltabex.pacf.resources.StringIds;

public class MessageManager
{
    /** Worker thread that shows the queued messages. */
    volatile Thread workerThread;
    /**
     * Set by each constructor call, so getInstance returns the most recently created manager, or
     * null before any has been created.
     */
    private static MessageManager instance = null;

    /**
     * Read by MessageTask under this manager's lock; it is written only by the synchronized enable
     * and disable methods.
     */
    boolean sending = false;

    /** Pending messages, ordered by priority. */
    ArrayList<Message> queue = new ArrayList<Message>(10);

    public MessageManager()
    {
        MessageManager.instance = this;
    }

    public static String formatMessage(int formatResId, Object arg0)
    {
        // The unused argument slots are passed as null, which then requires that the string has no
        // placeholder for them.
        return formatMessage(formatResId, arg0, null, null, null);
    }

    public static String formatMessage(int formatResId, Object arg0, Object arg1)
    {
        return formatMessage(formatResId, arg0, arg1, null, null);
    }

    /**
     * Each placeholder {0} to {3} is replaced, at every occurrence, by its argument's toString;
     * for example, "Hit {0} of {1}" with 3 and 5 becomes "Hit 3 of 5".
     */
    public static String formatMessage(int formatResId, Object arg0, Object arg1, Object arg2, Object arg3)
    {
        String result = ActivityHolder.activity.getString(formatResId);

        result = replaceArgument(result, "{0}", arg0);
        result = replaceArgument(result, "{1}", arg1);
        result = replaceArgument(result, "{2}", arg2);
        result = replaceArgument(result, "{3}", arg3);
        return result;
    }

    private static String replaceArgument(String result, String argSelector, Object arg)
    {
        // A null argument whose placeholder is present always throws. An argument with no matching
        // placeholder throws only when logging is enabled and is otherwise ignored.
        final int p = result.indexOf(argSelector);

        if (arg == null)
        {
            if (p >= 0)
                throw new RuntimeException("Argumentselector:" + argSelector + " found in string:" + result + " without passed argument.");
        }
        else if (p < 0)
        {
            if (DebugLog.loggingEnabled)
                throw new RuntimeException("Argumentselector:" + argSelector + " not found in string:" + result + " passed argument:" + arg.toString());
        }
        else
        {
            result = result.replace(argSelector, arg.toString());
        }
        return result;
    }

    /**
     * For a local-team sender, the header is the radio_message_from text plus the root name and
     * sender name, followed by a colon and a newline; otherwise the enemy text is used in place of
     * radio_message_from. The header therefore takes up the first of the four lines. A null sender
     * or null text returns the text unchanged.
     */
    private String prefixWithSender(Actor sender, String text)
    {
        if (sender != null && text != null)
        {
            final StringBuilder header = new StringBuilder();
            if (sender.isOnLocalTeam())
            {
                header.append(ActivityHolder.activity.getString(StringIds.radio_message_from));
                header.append(" ");
            }
            else
            {
                header.append(ActivityHolder.activity.getString(StringIds.enemy));
                header.append(" ");
            }

            header.append(sender.getRootName());
            header.append(" ");
            header.append(sender.name);
            header.append(":\n");
            header.append(text);
            text = header.toString();
        }
        return text;
    }

    public static MessageManager getInstance()
    {
        return instance;
    }

    private synchronized void enqueue(Message message)
    {
        // A message equal to one already queued is dropped.
        final ArrayList<Message> queue = this.queue;
        for (int i = 0, s = queue.size(); i < s; i++)
        {
            Message inQueue = queue.get(i);
            if (inQueue.equals(message))
                return;
        }


        // The message is inserted before the first entry with a strictly higher priority number,
        // so lower numbers come out first and equal priorities keep their arrival order. Example:
        // with priorities [0,2,2,2,2,2] queued, a new 1 goes in at index 1 and the last 2 is
        // removed to keep six entries, while a new 3 is dropped because the queue is full.
        for (int i = 0, s = queue.size(); i < s; i++)
        {
            final Message item = queue.get(i);
            if (item.priority > message.priority)
            {
                queue.add(i, message);
                if (queue.size() > 6)
                    queue.remove(queue.size() - 1);
                return;
            }
        }

        if (queue.size() < 6)
            queue.add(message);
    }

    /** Removes and returns the first queued message, or null */
    final synchronized Message dequeue()
    {
        Message result = null;
        if (queue.size() > 0)
        {
            result = queue.get(0);
            queue.remove(0);
        }
        return result;
    }

    /**
     * Display hook, called from MessageTask on the UI thread; an empty string or null for a line
     * is passed through as given.
     */
    public void showMessage(String line0, String line1, String line2, String line3)
    {
        // override this method
    }

    public synchronized void enqueueMessage(String line0, String line1, String line2, String line3, int priority, int repeatCount)
    {
        Message message = new Message(line0, line1, line2, line3, priority, repeatCount);
        enqueue(message);
    }

    public synchronized void postMessage(Actor sender, int textResId, int priority, int repeatCount)
    {
        final String text = ActivityHolder.activity.getString(textResId);
        postMessageText(sender, text, priority, repeatCount);
    }

    public synchronized void postMessageText(Actor sender, String text, int priority, int repeatCount)
    {
        text = prefixWithSender(sender, text);

        // When logging is enabled, a doubled newline throws; otherwise each pair is collapsed to
        // one newline.
        if (text.contains("\n\n"))
        {
            if (DebugLog.loggingEnabled)
                throw new RuntimeException("Duplicate CR found in text:" + text);
            text = text.replace("\n\n", "\n");
        }

        // When logging is enabled, more than four lines throw; otherwise only the first four are
        // kept. Any missing lines become null here and are then stored as empty strings by
        // Message.
        String[] parts = text.split("\n");
        int length = parts != null ? parts.length : 0;

        if (length > 4)
        {
            if (DebugLog.loggingEnabled)
                throw new RuntimeException("Too many CR found in text:" + text);
        }

        String line0 = length > 0 ? parts[0] : null;
        String line1 = length > 1 ? parts[1] : null;
        String line2 = length > 2 ? parts[2] : null;
        String line3 = length > 3 ? parts[3] : null;

        Message message = new Message(line0, line1, line2, line3, priority, repeatCount);
        enqueue(message);
    }

    public synchronized void clearQueue()
    {
        queue.clear();
    }

    /**
     * Starting again replaces workerThread, so an earlier worker sees that it is no longer current
     * and leaves its loop.
     */
    public synchronized void start()
    {
        enableSending();
        workerThread = new Thread(new MessageWorker(this));
        workerThread.start();
    }

    /**
     * The worker exits at its next check, after a pause of up to 1.2 seconds; queued messages stay
     * in the queue until clearQueue is called.
     */
    public synchronized void stop()
    {
        disableSending();
        workerThread = null;
    }

    protected synchronized void disableSending()
    {
        this.sending = false;
    }

    public synchronized void enableSending()
    {
        this.sending = true;
    }

}
