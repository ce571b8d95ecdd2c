package nl.veltabex.pacf.mission;

import nl.veltabex.core.listener.Tagged;

/* Empty Tagged implementation.
 */
public class     NullListener implements Tagged
{ }
