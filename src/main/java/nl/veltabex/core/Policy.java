package nl.veltabex.core;

/**
 * Receives the outcome of a licence check. The argument is the server's response code.
 */
public interface Policy {
	/**
	 * reason is the raw server response code, not ServerPolicy's ALLOW or DONT_ALLOW.
	 */
	void allow(int reason);

	void dontAllow(int reason);
}
