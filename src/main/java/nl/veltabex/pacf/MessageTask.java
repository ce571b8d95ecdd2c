/*
 * Runs on the UI thread and passes one set of four lines to the manager's showMessage, but only if
 * the worker's owner is still sending. The worker also posts tasks with all four lines null to
 * clear the display. The task locks the manager returned by getInstance, the same lock its
 * synchronized methods use, so reading the flag and showing the message do not overlap with queue
 * changes or with stop.
 */
package nl.veltabex.pacf;

class MessageTask implements Runnable
{
    final MessageWorker worker;

    final String line1;
    final String line2;
    final String line3;
    final String line4;

    MessageTask(MessageWorker worker, String line1, String line2, String line3, String line4)
    {
        this.worker = worker;
        // Null lines stay null here, unlike Message, which turns them into empty strings.
        this.line1 = line1 == null ? null : new String(line1);
        this.line2 = line2 == null ? null : new String(line2);
        this.line3 = line3 == null ? null : new String(line3);
        this.line4 = line4 == null ? null : new String(line4);
    }

    @Override
    public void run()
    {
        synchronized (MessageManager.getInstance())
        {
            if (worker.owner.sending)
            {
                MessageManager.getInstance().showMessage(line1, line2, line3, line4);
            }
        }
    }

}
