package nl.veltabex.core.listener;

/**
 * Per-frame tick: receives the frame's time step in seconds.
 */
public interface ScaleListener
{
	void onScaleChanged(float scale);
}
