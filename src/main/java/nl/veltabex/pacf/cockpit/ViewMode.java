package nl.veltabex.pacf.cockpit;

/**
 * enumeration aiding in the view mode for the cockpit.
 */
public enum ViewMode {
	/**
	 * INSIDE_VIEW selects the cockpit layout and plain icons; EXTERNAL_VIEW the action layout and
	 * alternate icons.
	 */
	INSIDE_VIEW, EXTERNAL_VIEW
}
