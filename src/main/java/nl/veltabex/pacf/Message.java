/*
 * Holds an immutable message of up to four lines, with a priority and a repeat count. Null lines
 * are stored as empty strings so that equals can compare them without null checks. MessageManager
 * uses equals to drop duplicate messages.
 */
package nl.veltabex.pacf;

public class Message
{
    final int priority;
    final int repeatCount;

    final String line1;
    final String line2;
    final String line3;
    final String line4;

    Message(String line1, String line2, String line3, String line4, int priority, int repeatCount)
    {
        this.line1 = line1 == null ? "" : line1;
        this.line2 = line2 == null ? "" : line2;
        this.line3 = line3 == null ? "" : line3;
        this.line4 = line4 == null ? "" : line4;
        this.priority = priority;
        this.repeatCount = repeatCount;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o instanceof Message)
        {
            final Message message = (Message)o;
            // Lines are compared by reference first and then ignoring case; priority and
            // repeatCount are not compared, so the same text at a different priority counts as a
            // duplicate.
            return line1 == message.line1 && line2 == message.line2 && line3 == message.line3 && line4 == message.line4
                    || line1.equalsIgnoreCase(message.line1)  && line2.equalsIgnoreCase(message.line2)
                    && line3.equalsIgnoreCase(message.line3) && line4.equalsIgnoreCase(message.line4);
        }
        // For any object that is not a Message, this falls back to identity comparison, which
        // gives false.
        return super.equals(o);
    }


}
