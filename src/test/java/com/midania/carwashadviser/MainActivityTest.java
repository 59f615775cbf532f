/*
 * Checks what MainActivity shows on start: the title, an ad request, the place text, the day
 * spinner and the network warning. The place comes from saved preferences or, when none is saved,
 * from the device's last known GPS location. The last test runs launch and teardown twice to show
 * that the place is written back to preferences only while autodetectLocation is off.
 */
package com.midania.carwashadviser;

import static com.midania.carwashadviser.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsTitleAdSavedPlaceAndDaysAndWarnsOffline() {
        savePlace("55.7558;37.6173");
        // With no active network, start-up shows networkError.
        offline();
        MainActivity activity = launch().get();

        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        waitFor(() -> activity.adView != null && activity.adView.request != null);
        // The saved 55.7558;37.6173 is shown rounded to two decimals.
        assertEquals("[ 55.76; 37.62 ]", ((TextView) activity.findViewById(R.id.locationText)).getText().toString());
        assertEquals(activity.getString(R.string.networkError), ShadowToast.getTextOfLatestToast());
        Spinner spinner = activity.findViewById(R.id.forecastSpinner);
        // Thirteen entries from "2" to "14"; "7" is selected because BaseActivity's default
        // forecastDays is 7.
        assertEquals(13, spinner.getCount());
        assertEquals("2", spinner.getItemAtPosition(0));
        assertEquals("14", spinner.getItemAtPosition(12));
        assertEquals("7", spinner.getSelectedItem());
    }

    @Test
    public void startWithoutSavedPlaceShowsTheDeviceLocation() {
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(59.9386);
        device.setLongitude(30.3141);
        // Only a last known GPS fix is set and no place is saved, so the text comes from the
        // device and no toast appears.
        shadowOf(app().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, device);
        MainActivity activity = launch().get();

        assertEquals("[ 59.94; 30.31 ]", ((TextView) activity.findViewById(R.id.locationText)).getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void placeIsKeptOnlyWithAutodetectOff() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        for (boolean autodetect : new boolean[] {true, false}) {
            prefs.edit().putBoolean("autodetectLocation", autodetect).commit();
            savePlace("48.8566;2.3522");
            ActivityController<MainActivity> controller = launch();
            // Removing the key after launch shows whether teardown writes it back:
            // BaseActivity.saveSelectedLocation returns early while autodetectLocation is true.
            prefs.edit().remove("selectedLocation").commit();
            controller.pause().stop().destroy();
            assertEquals(!autodetect, prefs.contains("selectedLocation"));
        }
        MainActivity activity = launch().get();
        // The loop ends with autodetect off and the place written back, so a new launch shows it.
        assertEquals("[ 48.86; 2.35 ]", ((TextView) activity.findViewById(R.id.locationText)).getText().toString());
    }
}
