/*
 * Tests MainActivity's options menu and the screens it opens. The default preferences that
 * BaseActivity.onCreate writes are checked first, then SettingsActivity's list titles and checkbox
 * rules, the About dialog's texts and link, and the market intents of Rate and Get Pro.
 */
package com.midania.carwashadviser;

import static com.midania.carwashadviser.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The menu's Settings (job 7), About (job 8), Rate and Get Pro (job 9). */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Shared with the activities, so values they write can be read here and edits here are seen by
     * them.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());

    @Test
    public void defaultsAreWrittenOnceAndWhatTheUserSetIsKept() {
        // The first launch finds no keys and writes every default: "7" days, and "F" and "1", the
        // second entries of the temperatureUnits and precipitationSize arrays.
        launch();
        assertEquals("7", prefs.getString("ForecastDays", null));
        assertEquals("F", prefs.getString("temperatureUnits", null));
        assertEquals("1", prefs.getString("skipPrecipitationSize", null));
        assertTrue(prefs.getBoolean("autodetectLocation", false));
        assertFalse(prefs.getBoolean("notifyMe", true));
        assertFalse(prefs.getBoolean("skipBadWeatherDay", true));

        prefs.edit().putString("temperatureUnits", "C").putBoolean("skipBadWeatherDay", true).commit();
        // A second launch writes only missing keys, so the user's "C" and true stay.
        launch();
        assertEquals("C", prefs.getString("temperatureUnits", null));
        assertTrue(prefs.getBoolean("skipBadWeatherDay", false));
    }

    @Test
    public void settingsShowTheChosenEntriesAndKeepTheirRules() {
        savePlace("55.7558;37.6173");
        MainActivity main = launch().get();
        // Four menu items: settings, about, rate and get pro.
        assertEquals(4, shadowOf(main).getOptionsMenu().size());
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // The settings item starts an activity, and its intent is used to build SettingsActivity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();

        ListPreference units = (ListPreference) settings.findPreference("temperatureUnits");
        // List titles read "title: chosen entry" and follow the value, so setting "C" turns the
        // title to Celsius.
        assertEquals(settings.getString(R.string.temperatureUnits) + ": Fahrenheit", units.getTitle().toString());
        assertEquals(settings.getString(R.string.skipPrecipitationSize) + ": 1 mm", settings.findPreference("skipPrecipitationSize").getTitle().toString());
        units.setValue("C");
        assertEquals(settings.getString(R.string.temperatureUnits) + ": Celsius", units.getTitle().toString());

        CheckBoxPreference notifyMe = (CheckBoxPreference) settings.findPreference("notifyMe");
        // Checking notifyMe is refused with a toast, and both the box and the stored value stay
        // false.
        notifyMe.setChecked(true);
        assertEquals(settings.getString(R.string.available_in_pro_version), ShadowToast.getTextOfLatestToast());
        assertFalse(notifyMe.isChecked());
        assertFalse(prefs.getBoolean("notifyMe", true));

        CheckBoxPreference autodetect = (CheckBoxPreference) settings.findPreference("autodetectLocation");
        // With autodetect off the saved place is present in preferences, and switching it on
        // removes it.
        autodetect.setChecked(false);
        assertTrue(prefs.contains("selectedLocation"));
        autodetect.setChecked(true);
        assertFalse(prefs.contains("selectedLocation"));
    }

    @Test
    public void aboutShowsTheLegalAndInfoTextsWithTheVersion() {
        MainActivity main = launch().get();
        shadowOf(main).clickMenuItem(R.id.action_about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertTrue(((TextView) about.findViewById(R.id.legal_text)).getText().toString().contains("without any warranty"));
        TextView info = about.findViewById(R.id.info_text);
        // The info text carries the app version and exactly one link, made clickable by
        // LinkMovementMethod.
        assertTrue(info.getText().toString(), info.getText().toString().contains("version 1.1."));
        assertEquals(1, ((Spanned) info.getText()).getSpans(0, info.length(), URLSpan.class).length);
        assertTrue(info.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void rateAndGetProOpenTheirMarketLinks() {
        MainActivity main = launch().get();
        shadowOf(main).clickMenuItem(R.id.action_rate);
        // Rate and Get Pro each start an intent whose data is a market details URI, one for the
        // app and one for its pro package.
        assertEquals("market://details?id=com.example.carwashadviser", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.action_getpro);
        assertEquals("market://details?id=com.example.carwashadviserpro", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
