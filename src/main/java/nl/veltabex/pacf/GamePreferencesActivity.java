/*
 * Preference screen built from three preference resources. When profiling is on, it disables the
 * effects and texture quality options and retitles the lights option as not recommended. While the
 * screen is resumed it listens for changes, and a changed list preference shows its selected entry
 * as its summary.
 */
package nl.veltabex.pacf;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import nl.veltabex.core.DebugLog;
import nl.veltabex.resources2.PreferenceResources;

public class GamePreferencesActivity extends PreferenceActivity implements android.content.SharedPreferences.OnSharedPreferenceChangeListener
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		DebugLog.logMessage("SIMGAME", "GamePreferencesActivity onCreate");
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(PreferenceResources.preferences_core);
		addPreferencesFromResource(PreferenceResources.preferences_pacific);
		addPreferencesFromResource(PreferenceResources.preferences_pnf);
		
		// The keys looked up here must exist in the loaded resources; if findPreference returns
		// null, the next call throws.
		if (DebugLog.profiling)
		{
			Preference preference = findPreference("effectsHigh");
			preference.setSelectable(false);
			preference.setTitle("Effects density: [NOT AVAILABLE FOR THIS DEVICE]");
			preference.setEnabled(false);
			
			preference = findPreference("texturesHigh");
			preference.setSelectable(false);
			preference.setTitle("Texture quality: [NOT AVAILABLE FOR THIS DEVICE]");
			preference.setEnabled(false);
			
			// The lights option stays enabled; only its title changes.
			preference = findPreference("usePointLights");
			preference.setTitle("Lights: [NOT RECOMMENDED FOR THIS DEVICE]");
		}
	}

	@Override
	protected void onDestroy()
	{
		DebugLog.logMessage("SIMGAME", "GamePreferencesActivity onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		// Unregisters on pause and registers again in onResume, so summaries update only while the
		// screen is in front.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}
	
	@Override
	protected void onRestart()
	{
		DebugLog.logMessage("SIMGAME", "GamePreferencesActivity onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume()
	{
		DebugLog.logMessage("SIMGAME", "GamePreferencesActivity onResume");
		super.onResume();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void	onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Other preference types keep their summary; only list preferences show the newly chosen
		// entry.
		Preference preference = findPreference(key);
		if (preference instanceof ListPreference)
		{
            ListPreference listPref = (ListPreference) preference;
            preference.setSummary(listPref.getEntry());
        }
	}

}
