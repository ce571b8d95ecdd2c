package nl.veltabex.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last verified licence response, obfuscated, in the app's preferences, and allows access
 * only while that response is LICENSED.
 */
public class PreferenceObfuscator {
	private static final String PREFS = "nl.veltabex.core.PreferenceObfuscator";
	private static final String LAST_RESPONSE = "lastResponse";

	private final SharedPreferences preferences;
	private final SaltedDeviceKey key;

	public PreferenceObfuscator(Context context, SaltedDeviceKey key) {
		this.preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		this.key = key;
	}

	/** Stores a response whose signature, nonce and package were verified. */
	void processServerResponse(int response) {
		preferences.edit().putString(LAST_RESPONSE, key.obfuscate(Integer.toString(response), LAST_RESPONSE)).commit();
	}

	boolean allowAccess() {
		String stored = preferences.getString(LAST_RESPONSE, null);
		// A missing, foreign or corrupt value gives null or a different string, and so denies
		// access.
		return stored != null && Integer.toString(LicenseChecker.LICENSED).equals(key.unobfuscate(stored, LAST_RESPONSE));
	}
}
