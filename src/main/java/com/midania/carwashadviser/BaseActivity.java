/*
 * Keeps shared preferences ready for subclasses: onCreate writes a default for each setting key
 * not yet stored, and forecastDays is read from the string preference ForecastDays on create and
 * resume and written back on stop, so changes made while the activity runs persist. The static
 * helpers store the chosen location as a "lat;lng" string, saved only while autodetection is off,
 * and read it back or take it from a saved bundle's two-value location array.
 */
package com.midania.carwashadviser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;

public class BaseActivity extends Activity {
	private SharedPreferences prefs = null;
	
	/**
	 * Default of 7 days, written to preferences on first run and replaced by the stored value in
	 * loadForecastDays.
	 */
	protected int forecastDays = 7;
	
	public final static LatLng getSelectedLocation(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		LatLng selectedLocation = null;
		if ((prefs != null) && (prefs.contains("selectedLocation"))) {
			String strLocation = prefs.getString("selectedLocation", "");
			// A stored "55.75;37.62" splits into two parts; any other number of parts returns
			// null.
			String[] parts = strLocation.split(";");
			if (parts.length == 2) {
				double lat = Double.parseDouble(parts[0]);
				double lng = Double.parseDouble(parts[1]);
				selectedLocation = new LatLng(lat, lng);
			}
		}
		return selectedLocation;
	}
	
	private final void loadForecastDays() {
		forecastDays = Integer.parseInt(prefs.getString("ForecastDays", String.valueOf(forecastDays)));
	}
	
	public final static void saveSelectedLocation(Context context, LatLng latLng) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (prefs != null) {
			boolean autodetectLocation = prefs.getBoolean("autodetectLocation", true);
			// autodetectLocation defaults to true, so no location is saved until it is turned off.
			if ((latLng == null) || (autodetectLocation)) return;
			// e.g. 55.75 and 37.62 become "55.75;37.62", the form getSelectedLocation splits on
			// ';'.
			String strLocation = String.valueOf(latLng.latitude)+';'+String.valueOf(latLng.longitude);
			prefs.edit().putString("selectedLocation", strLocation).commit();
		}
	}
	
	/**
	 * Returns null when there is no bundle or it holds no "location" array of two values.
	 */
	public final static LatLng getLocationFromBundle(Bundle savedInstanceState)
	{
		double[] coord;
        LatLng selectedLocation = null;
        
        if (savedInstanceState != null) {
            coord = savedInstanceState.getDoubleArray("location");
        	if (coord != null && coord.length == 2) {
            	selectedLocation = new LatLng(coord[0], coord[1]);	
            }
        }
        return selectedLocation;
	}
		
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (prefs != null) {
			// The defaults below take index 1 of each resource array, so each array needs at least
			// two entries.
			String[] skipPrecipitationSize = getResources().getStringArray(R.array.precipitationSize);
			String[] temperatureUnits = getResources().getStringArray(R.array.temperatureUnits);
			if (!prefs.contains("ForecastDays")) {
	        	prefs.edit().putString("ForecastDays", String.valueOf(forecastDays)).commit();
			}
			if (!prefs.contains("autodetectLocation")) {
	        	prefs.edit().putBoolean("autodetectLocation", true).commit();
			}
			if (!prefs.contains("notifyMe")) {
	        	prefs.edit().putBoolean("notifyMe", false).commit();
			}
			if (!prefs.contains("skipBadWeatherDay")) {
	        	prefs.edit().putBoolean("skipBadWeatherDay", false).commit();
			}
			if (!prefs.contains("skipPrecipitationSize")) {
	        	prefs.edit().putString("skipPrecipitationSize", skipPrecipitationSize[1]).commit();
			}
			if (!prefs.contains("temperatureUnits")) {
	        	prefs.edit().putString("temperatureUnits", temperatureUnits[1]).commit();
			}
			// Runs after the defaults, so ForecastDays is present when parsed.
			loadForecastDays();
		}
    }

    @Override
	protected void onResume() {
		super.onResume();
		loadForecastDays();
	}

	@Override
	protected void onStop() {
		super.onStop();
        prefs.edit().putString("ForecastDays", String.valueOf(forecastDays)).commit();
	}


}
