/*
 * Stores settings in the app's default SharedPreferences. The preferences are looked up again on
 * every call from the application context of ActivityHolder.activity, so that activity must be set
 * before any call.
 */
package nl.veltabex.impl.android.settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.settings.SettingsStore;

public class SharedPrefsStore implements SettingsStore {

@Override
public int getInt(String key, int def) {
SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityHolder.activity.getApplicationContext());
// Throws ClassCastException if the key holds a value of another type.
return prefs.getInt(key, def);
}

@Override
public String getString(String key, String def) {
SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityHolder.activity.getApplicationContext());
// This getter alone falls back to def when no preferences object comes back.
if(prefs==null){
return def;
}else{
return prefs.getString(key, def);
}
}

@Override
public boolean getBoolean(String key, boolean def) {
SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityHolder.activity.getApplicationContext());
return prefs.getBoolean(key, def);
}

@Override
public void putInt(String key, int value) {
SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityHolder.activity.getApplicationContext());
SharedPreferences.Editor editor=prefs.edit();
editor.putInt(key, value);
// commit writes synchronously, so the calling thread waits for the disk write, and its boolean
// result is discarded.
editor.commit();
}

@Override
public void putBoolean(String key, boolean value) {
SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ActivityHolder.activity.getApplicationContext());
SharedPreferences.Editor editor=prefs.edit();
editor.putBoolean(key, value);
// Same synchronous commit as putInt.
editor.commit();
}

}
