/*
 * Drives MainActivity's advice flow under Robolectric against a local HTTP forecast server that
 * answers from a temporary file. Setup starts the server on a port the system picks, points the
 * "forecast.host" property at it, saves a place and fixes the clock at FIRST_DAY. Each test writes
 * forecast lines with forecast(), launches the activity and calls advise(), which clicks the
 * button and pumps the main looper until the download dialog closes. Assertions read the answer
 * text and colour, the list rows the adapter builds, and toasts, while preference edits made
 * between clicks change what the next advice request uses.
 */
package com.midania.carwashadviser;

import static com.midania.carwashadviser.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import forecastservice.ForecastService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Wash advice (job 3), the day count (job 2) and pausing (job 10), against the forecast service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdviceTest {
    /**
     * Epoch seconds for the first forecast day; the clock is set to it in milliseconds, and day i
     * of forecast() is stamped FIRST_DAY + i * 86400, so day 2 lies 172800 seconds later.
     */
    private static final long FIRST_DAY = 1797746400L;
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The same default preferences that BaseActivity reads, so settings edited here reach the
     * activity on its next advice request.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
    private HttpServer server;
    private Path file;

    @Before
    public void startService() throws Exception {
        file = folder.newFile("forecast.txt").toPath();
        // Port 0 lets the system pick a free port; the server is handed the file, and rewriting
        // that file between clicks changes what later downloads return.
        server = ForecastService.start(0, file);
        // The app sends its forecast requests to the host named here; the error test changes this
        // property to reach a wrong path and then a closed port.
        System.setProperty("forecast.host", "127.0.0.1:" + server.getAddress().getPort());
        // Without a saved place the advice stops at a location error, as
        // adviceWithoutALocationAsksForOne shows.
        savePlace("55.7558;37.6173");
        SystemClock.setCurrentTimeMillis(FIRST_DAY * 1000);
    }

    @After
    public void stopService() {
        server.stop(0);
        // Clearing the property keeps one test's host from leaking into the next.
        System.clearProperty("forecast.host");
    }

    /** Writes the forecast, a day an entry: "id" or "id;rain;snow", each day -3.2..1.4 C. */
    private void forecast(String... days) throws Exception {
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < days.length; i++) {
            // Padding with ";;" and splitting with limit -1 keeps empty trailing fields, so every
            // entry yields at least three parts: "500;5" becomes "500;5;;" and splits to [500, 5,
            // "", ""], giving rain 5 and no snow, while "800" gives [800, "", ""].
            String[] day = (days[i] + ";;").split(";", -1);
            // Each line is timestamp;min;max;id;description;rain;snow, so "500;5" on day 0 writes
            // FIRST_DAY;-3.2;1.4;500;weather 500;5; with an empty snow field.
            lines.add((FIRST_DAY + i * 86400L) + ";-3.2;1.4;" + day[0] + ";weather " + day[0] + ";" + day[1] + ";" + day[2]);
        }
        Files.write(file, lines);
    }

    private static String advise(MainActivity activity) {
        activity.findViewById(R.id.adviseButton).performClick();
        // The click starts a background download with a progress dialog; waitFor keeps idling the
        // main looper until that dialog is gone or was never created, and only then is the answer
        // text final.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) activity.findViewById(R.id.answerTextView)).getText().toString();
    }

    private static MainActivity launchFor(int days) {
        MainActivity activity = launch().get();
        // Set after launch so it bypasses the spinner; BaseActivity.onResume reloads this field
        // from preferences, so the value holds only until the activity resumes again.
        activity.forecastDays = days;
        return activity;
    }

    private static ListAdapter rows(MainActivity activity) {
        // After a failed download this adapter is null, as errorsAreToldAndEmptyTheList checks.
        return ((ListView) activity.findViewById(R.id.forecastListView)).getAdapter();
    }

    private static View row(MainActivity activity, int day) {
        return rows(activity).getView(day, null, activity.findViewById(R.id.forecastListView));
    }

    private static int background(View view) {
        // Throws ClassCastException unless the background is a plain ColorDrawable, which the
        // answer layout and row layouts checked here are expected to have.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int drawable(View row, int id) {
        // The resource id the ImageView's drawable was loaded from, so icons are compared by
        // R.drawable id rather than by pixels.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void adviseButtonShowsTheAdviceAndADayPerRow() throws Exception {
        Files.write(file, Arrays.asList(
                FIRST_DAY + ";-25;1.4;800;clear sky;;",
                (FIRST_DAY + 86400) + ";-17.9;-0.2;803;broken clouds;;",
                (FIRST_DAY + 2 * 86400) + ";-3;2;801;few clouds;;"));
        MainActivity activity = launch().get();
        ((Spinner) activity.findViewById(R.id.forecastSpinner)).setSelection(1);
        idle();

        assertEquals(activity.getString(R.string.advice_yes), advise(activity));
        assertEquals(activity.getResources().getColor(android.R.color.holo_blue_bright), background(activity.findViewById(R.id.answerLayout)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, rows(activity).getCount());
        View first = row(activity, 0);
        String weekday = new SimpleDateFormat("EEE").format(new Date(FIRST_DAY * 1000));
        assertTrue(text(first, R.id.dateText), text(first, R.id.dateText).endsWith(", " + weekday));
        assertEquals("clear sky", text(first, R.id.weatherText));
        // Temperatures show in Fahrenheit by default: -25 C gives -25 * 1.8 + 32 = -13, and 1.4 C
        // gives 34.52, shown rounded with a sign as "+35".
        assertEquals("-13", text(first, R.id.minTempText));
        assertEquals("+35", text(first, R.id.maxTempText));
        // Condition id 800 maps to icon01d here, and 803 to icon04d in the second row.
        assertEquals(R.drawable.icon01d, drawable(first, R.id.weatherIcon));
        assertEquals(R.drawable.ic_cleancar, drawable(first, R.id.carIcon));
        assertEquals(activity.getResources().getColor(android.R.color.background_light), background(first.findViewById(R.id.listRowLayout)));
        View second = row(activity, 1);
        // -17.9 C converts to -0.22 F, which is shown as "0" with no sign.
        assertEquals("0", text(second, R.id.minTempText));
        assertEquals(R.drawable.icon04d, drawable(second, R.id.weatherIcon));
    }

    @Test
    public void adviceFollowsTheFirstDirtyDay() throws Exception {
        // Day 0 has 5 of rain, above the default limit of 1, so the first day is already dirty and
        // the answer is no.
        forecast("500;5", "800", "800");
        MainActivity activity = launchFor(3);
        assertEquals(activity.getString(R.string.advice_no), advise(activity));
        assertEquals(activity.getResources().getColor(android.R.color.darker_gray), background(activity.findViewById(R.id.answerLayout)));
        View row = row(activity, 0);
        assertEquals(R.drawable.ic_dirtycar, drawable(row, R.id.carIcon));
        assertEquals(R.drawable.icon10d, drawable(row, R.id.weatherIcon));
        assertEquals(activity.getResources().getColor(android.R.color.darker_gray), background(row.findViewById(R.id.listRowLayout)));

        // Three clear days come before snow 2 on the fourth, so advice_maybe is formatted with 3;
        // it shares the gray background of a no.
        forecast("800", "802", "800", "601;;2");
        activity = launchFor(4);
        assertEquals(String.format(activity.getString(R.string.advice_maybe), 3), advise(activity));
        assertEquals(activity.getResources().getColor(android.R.color.darker_gray), background(activity.findViewById(R.id.answerLayout)));
    }

    @Test
    public void precipitationBelowTheSettingDoesNotCount() throws Exception {
        // Rain 0.4 and snow 0.9 both stay below the default limit of 1, so all three days count as
        // clean.
        forecast("500;0.4", "600;;0.9", "800");
        MainActivity activity = launchFor(3);
        assertEquals(activity.getString(R.string.advice_yes), advise(activity));

        // A limit of 0 makes the same rain and snow count; the second click downloads anew because
        // a setting changed, not because time passed.
        prefs.edit().putString("skipPrecipitationSize", "0").commit();
        assertEquals(activity.getString(R.string.advice_no), advise(activity));
    }

    @Test
    public void skipBadWeatherDayCleansALoneBadDay() throws Exception {
        // With this on, one rainy day between clear days does not make the car dirty: the advice
        // stays yes and row 1 keeps the clean-car icon.
        prefs.edit().putBoolean("skipBadWeatherDay", true).commit();
        forecast("800", "501;3", "800", "800");
        MainActivity activity = launchFor(4);
        assertEquals(activity.getString(R.string.advice_yes), advise(activity));
        View row = row(activity, 1);
        assertEquals(R.drawable.ic_cleancar, drawable(row, R.id.carIcon));
    }

    @Test
    public void daysAreReusedForTenMinutesUnlessThePlaceOrASettingChanges() throws Exception {
        forecast("800", "800", "800");
        MainActivity activity = launchFor(3);
        assertEquals(activity.getString(R.string.advice_yes), advise(activity));

        forecast("500;5", "800", "800");
        // Nine minutes in, the days from the first download are reused, so the new rainy forecast
        // is not yet seen.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(9));
        assertEquals(activity.getString(R.string.advice_yes), advise(activity));
        // Eleven minutes in total passes the ten-minute limit, so the next click downloads and
        // sees the rain.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        assertEquals(activity.getString(R.string.advice_no), advise(activity));

        forecast("800", "800", "800");
        // The clear forecast just written is not read, as the days fetched a moment ago are still
        // fresh.
        assertEquals(activity.getString(R.string.advice_no), advise(activity));

        Intent picked = new Intent().putExtra("location", new double[] {48.85, 2.35});
        // A result with code 111 and a two-value "location" array sets a new place, which drops
        // the kept days, so this click downloads the clear forecast.
        activity.onActivityResult(111, Activity.RESULT_OK, picked);
        // The place text shows each coordinate with two decimals between brackets.
        assertEquals("[ 48.85; 2.35 ]", ((TextView) activity.findViewById(R.id.locationText)).getText().toString());
        assertEquals(activity.getString(R.string.advice_yes), advise(activity));

        forecast("500;5", "800", "800");
        assertEquals(activity.getString(R.string.advice_yes), advise(activity));
        // Changing the temperature unit also drops the kept days; in Celsius the day's -3.2
        // minimum is shown rounded as "-3".
        prefs.edit().putString("temperatureUnits", "C").commit();
        assertEquals(activity.getString(R.string.advice_no), advise(activity));
        View row = row(activity, 0);
        assertEquals("-3", text(row, R.id.minTempText));
    }

    @Test
    public void errorsAreToldAndEmptyTheList() throws Exception {
        forecast("800", "800");
        // Two days asked of a file with two lines give two rows.
        MainActivity activity = launchFor(2);
        advise(activity);
        assertEquals(2, rows(activity).getCount());

        // The file still holds two days, so asking for three ends in forecastServiceError and the
        // list adapter is cleared.
        activity.forecastDays = 3;
        advise(activity);
        assertEquals(activity.getString(R.string.forecastServiceError), ShadowToast.getTextOfLatestToast());
        assertNull(rows(activity));

        // Appending a path sends the request elsewhere on the same server, and that answer ends in
        // parseError.
        System.setProperty("forecast.host", "127.0.0.1:" + server.getAddress().getPort() + "/elsewhere");
        advise(activity);
        assertEquals(activity.getString(R.string.parseError), ShadowToast.getTextOfLatestToast());

        // With the server stopped the connection fails, which the app reports as forecastError.
        server.stop(0);
        System.setProperty("forecast.host", "127.0.0.1:" + server.getAddress().getPort());
        advise(activity);
        assertEquals(activity.getString(R.string.forecastError), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adviceWithoutALocationAsksForOne() {
        // With no saved place, advice shows locationError before any download dialog is created.
        prefs.edit().remove("selectedLocation").commit();
        MainActivity activity = launch().get();
        advise(activity);
        assertEquals(activity.getString(R.string.locationError), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void chosenDayCountIsAskedForAndKeptAcrossARestart() throws Exception {
        // Twelve days are written so a ten-day request can be served.
        forecast("800", "800", "800", "800", "800", "800", "800", "800", "800", "800", "800", "800");
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        ((Spinner) activity.findViewById(R.id.forecastSpinner)).setSelection(8);
        idle();
        advise(activity);
        assertEquals(10, rows(activity).getCount());

        // BaseActivity.onStop writes forecastDays to preferences and the next onCreate reads it
        // back, so the new activity's spinner shows "10".
        controller.pause().stop().destroy();
        Spinner spinner = launch().get().findViewById(R.id.forecastSpinner);
        assertEquals("10", spinner.getSelectedItem());
    }

    @Test
    public void pausingDismissesTheDownloadDialogAndPausesTheAd() throws Exception {
        // A loopback socket that is never read from keeps the download, and its dialog, open while
        // the lifecycle is driven.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("forecast.host", "127.0.0.1:" + silent.getLocalPort());
            ActivityController<MainActivity> controller = launch();
            MainActivity activity = controller.get();
            // The ad view must have its request before its pausing is checked.
            waitFor(() -> activity.adView.request != null);
            activity.findViewById(R.id.adviseButton).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());

            // Pausing the activity must both dismiss the open dialog and pause the ad view;
            // resuming unpauses the ad.
            controller.pause();
            assertFalse(dialog.isShowing());
            assertTrue(activity.adView.paused);
            controller.resume();
            assertFalse(activity.adView.paused);
            // The download runs on; it ends here, not in the next test.
            silent.close();
            // Once the socket closes the download fails and shows a toast; waiting for it keeps
            // that toast out of later tests.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        }
    }
}
