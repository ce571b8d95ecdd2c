package nl.veltabex.core;

import nl.veltabex.api.log.Logger;
import nl.veltabex.settings.Settings;

/**
 * Debug flags and helpers. The Logger calls only happen while loggingEnabled
 * is set.
 */
public class DebugLog {
	/**
	 * Debug-only helpers; the Logger calls run only while loggingEnabled is true.
	 */
	public static Thread mainThread;
	public static boolean enabled = true;
    public static boolean loggingEnabled = false;
    public static boolean paused = false;
    public static boolean strict = false;
	public static boolean profiling = false;
	public static boolean verboseLogging = false;
	public static boolean tracing = false;

    public static void setDebugOutput(boolean enable){
        if (loggingEnabled){
	        Logger.check(enable);
        }
    }

    public static void logMessage(String message, String desc){
    }

	public static void logEvent(String state, String data){
        if (DebugLog.loggingEnabled){
			Logger.log(state, data);
		}
    }

	/**
	 * With logging enabled, Logger.haltUnless is called with the given condition; otherwise this
	 * does nothing.
	 */
	public static void setVerbose(boolean state){
		if (DebugLog.loggingEnabled){
			Logger.haltUnless(state);
		}
	}

    public static SpatialManager coreInstance;

    /**
     * Both helpers pass straight through to Settings.
     */
    public static void setInt(String key, int value){
		Settings.putInt(key, value);
    }

	public static int getInt(String key, int defaultVal){
		return Settings.getInt(key, defaultVal);
	}


}
