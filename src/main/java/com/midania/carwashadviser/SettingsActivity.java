/*
 * Settings screen built from R.xml.settings. The titles of the two list preferences show their
 * selected entries, and they are refreshed on create and on each change. A change listener is
 * registered only between onResume and onPause. It resets the notifyMe checkbox to unchecked with
 * a toast, and when autodetectLocation is checked it removes the stored selectedLocation.
 */
package com.midania.carwashadviser;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Gravity;
import android.widget.Toast;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * The title becomes the label string, a colon and the selected entry's text; keys other than
	 * these two are left untouched.
	 */
	private void updateListPreferenceTitle(ListPreference listPref) {
		if (listPref.getKey().equals("temperatureUnits")) {
			listPref.setTitle(getString(R.string.temperatureUnits) + ": " + listPref.getEntry());
		} else if (listPref.getKey().equals("skipPrecipitationSize")) {
			listPref.setTitle(getString(R.string.skipPrecipitationSize) + ": " + listPref.getEntry());
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		
		// Update list preference titles
		updateListPreferenceTitle((ListPreference)getPreferenceScreen().findPreference("temperatureUnits"));
		updateListPreferenceTitle((ListPreference)getPreferenceScreen().findPreference("skipPrecipitationSize"));
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so changes are handled only while this screen is
		// in the foreground.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Preference pref = findPreference(key);		
		if (pref instanceof ListPreference) {	   
			updateListPreferenceTitle((ListPreference)pref);
		} else if (pref instanceof CheckBoxPreference) {
			// Checking notifyMe shows a toast and immediately unchecks it again, so it never stays
			// checked.
			if (pref.getKey().equals("notifyMe")) {
				Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.available_in_pro_version), Toast.LENGTH_SHORT);
		    	toast.setGravity(Gravity.CENTER, 0, 0);
		    	toast.show();
			    ((CheckBoxPreference) pref).setChecked(false);
			} else if (pref.getKey().equals("autodetectLocation")) {
				// Removing selectedLocation is committed synchronously; unchecking the box leaves
				// the stored location in place.
				if (((CheckBoxPreference)pref).isChecked()) {
					sharedPreferences.edit().remove("selectedLocation").commit();
				}
			}
		}
	}
}
