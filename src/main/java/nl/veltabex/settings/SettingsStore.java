package nl.veltabex.settings;

/**
 * Key/value store behind Settings; in each getter the second argument is the value returned when
 * the key is absent.
 */
public interface SettingsStore {
    int getInt(String key, int value);
    String getString(String key, String value);
    boolean getBoolean(String key, boolean value);
    void putInt(String key, int value);
    void putBoolean(String key, boolean value);
}
