package nl.veltabex.core.listener;

/**
 * Marker for listeners registered with SpatialManager.addListener.
 */
public interface Tagged
{
}
