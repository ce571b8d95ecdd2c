/*
 * Holds three int ids, consecutive from 2131034112 to 2131034114, kept as compile-time constants
 * for callers.
 */
package nl.veltabex.resources2;

/**
 * Preference screen XML resource ids.
 */
public final class PreferenceResources
{
	public static final int	preferences_core							=2131034112;
	public static final int	preferences_pacific							=2131034113;
	public static final int	preferences_pnf								=2131034114;
}
