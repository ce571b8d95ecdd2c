/*
 * Static facade over one SettingsStore: each getter and setter forwards to the store field, so
 * store must be assigned before first use or the call throws NullPointerException.
 */
package nl.veltabex.settings;

public class Settings {

    /**
     * Shared by all callers, so assigning it again redirects every later call.
     */
    public static SettingsStore store;

    public static int getInt(String key, int value) {
        return store.getInt(key, value);
    }

    public static String getString(String key, String value) {
        return store.getString(key, value);
    }

    public static boolean getBoolean(String key, boolean value) {
        return store.getBoolean(key, value);
    }

    public static void putInt(String key, int value) {
        store.putInt(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        store.putBoolean(key, value);
    }
}
