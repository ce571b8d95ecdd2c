/*
 * Receives a thread and the throwable that it did not catch.
 */
package nl.veltabex.api.crash;

public interface CrashHandler {
public void onUncaught(Thread t, Throwable e);
}
