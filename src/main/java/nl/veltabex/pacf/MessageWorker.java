/*
 * Background loop that runs while the owner's workerThread is this thread. When the queue is empty
 * it sleeps 100 ms; otherwise it shows the message repeatCount times, each time posting the lines,
 * waiting 1200 ms, posting a blank and waiting 100 ms. A repeat count of 2 therefore takes about
 * 2.6 seconds, and a count of 0 or less removes the message without showing it. workerThread is
 * checked after each wait, so stop or a new start ends a message part way through.
 */
package nl.veltabex.pacf;

import nl.veltabex.resources3.Resources;

class MessageWorker implements Runnable
{
    final MessageManager owner;

    MessageWorker(MessageManager owner)
    {
        this.owner = owner;
    }

    /**
     * An interrupt only cuts the sleep short and is otherwise ignored; the loop ends only through
     * the workerThread check.
     */
    private void pause(int ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
        }
    }

    @Override
    public void run()
    {
        final Thread currentThread = Thread.currentThread();
        while (owner.workerThread == currentThread)
        {
            Message message = owner.dequeue();
            if (message == null)
            {
                pause(100);
            }
            else
            {
                for (int i = 0; i < message.repeatCount; i++)
                {
                    Resources.runOnUiThread(new MessageTask(this, message.line1, message.line2, message.line3, message.line4));

                    pause(1200);

                    if (owner.workerThread != currentThread)
                        break;

                    Resources.runOnUiThread(new MessageTask(this, null, null, null, null));
                    pause(100);
                    if (owner.workerThread != currentThread)
                        break;
                }
            }
        }
    }


}
