/*
 * Declares start and stop calls for objects that have a run lifecycle.
 */
package nl.veltabex.api.image;

public interface Lifecycle {
public void start();
public void stop();
}
