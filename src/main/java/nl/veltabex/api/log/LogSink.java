/*
 * Receives a tag and a message; Logger.log forwards each entry here.
 */
package nl.veltabex.api.log;

public interface LogSink {
public void write(String tag, String message);
}
