package nl.veltabex.core.listener;

/**
 * Told when a TouchSource is shown or hidden (see ScreenWidget for the order of the names).
 */
public interface MotionListener
{
	void onAttached(TouchSource source);

	void onDetached(TouchSource source);
}
