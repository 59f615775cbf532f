/*
 * Tests MapViewActivity, opened from MainActivity's location button and on its own, by reading the
 * markers, camera target and zoom its map object records. A shadow Geocoder answers name searches
 * from the static places list, so each search returns only places the test adds. A tap picks a
 * place and back sends it to MainActivity as the activity result; with no place chosen the result
 * is RESULT_CANCELED.
 */
package com.midania.carwashadviser;

import static com.midania.carwashadviser.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Picking a place on the map (job 4) and searching for one (job 5). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapTest.HostGeocoder.class)
public class MapTest {
    /** The host's geocoder answers: the places that the test gives. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Static, so it outlives a single test; the search test clears it before adding places.
         */
        static final List<Address> places = new ArrayList<Address>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            // Returns a copy of at most maxResults places in list order; with four places and
            // three asked for, Mira 5 is left out.
            return new ArrayList<Address>(places.subList(0, Math.min(maxResults, places.size())));
        }
    }

    private static Address place(String street, double latitude, double longitude) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, street);
        address.setCountryName("Russia");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    private static MapViewActivity openMap(Intent intent) {
        // setup runs the activity through create, start and resume, and idle then runs work posted
        // to the main looper before the test reads the map.
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
        idle();
        return map;
    }

    @Test
    public void tapPicksAPlaceThatMainActivityShows() {
        savePlace("55.7558;37.6173");
        MainActivity main = launch().get();
        main.findViewById(R.id.locationButton).performClick();
        // The button starts MapViewActivity for a result; the intent captured here carries the
        // saved place into the map.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MapViewActivity.class.getName(), request.intent.getComponent().getClassName());

        MapViewActivity map = openMap(request.intent);
        assertEquals(1, map.map.markers.size());
        assertEquals(55.7558, map.map.markers.get(0).position.latitude, 1e-9);
        assertEquals(37.6173, map.map.cameraTarget.longitude, 1e-9);
        // The map opens with one marker on the saved place, centred on it at zoom 10.
        assertEquals(10f, map.map.cameraZoom, 0);

        View view = ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map)).getView();
        long now = SystemClock.uptimeMillis();
        // A tap three quarters across and a quarter down; the test expects it to read as 45.00,
        // 90.00 and to move the one marker rather than add another.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() * 0.75f, view.getHeight() * 0.25f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() * 0.75f, view.getHeight() * 0.25f, 0));
        assertEquals("45.00, 90.00", ((EditText) map.findViewById(R.id.locationText)).getText().toString());
        assertEquals(1, map.map.markers.size());
        assertEquals(45, map.map.markers.get(0).position.latitude, 1e-6);

        map.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // receiveResult hands the map's result to MainActivity as if the map had finished, and the
        // place text takes the picked coordinates.
        shadowOf(main).receiveResult(request.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("[ 45.00; 90.00 ]", ((TextView) main.findViewById(R.id.locationText)).getText().toString());

        // Opened with no location extra, back returns RESULT_CANCELED; a zoom extra alone leaves
        // location null.
        MapViewActivity empty = openMap(new Intent(main, MapViewActivity.class));
        empty.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
        assertNull(openMap(new Intent(main, MapViewActivity.class).putExtra("zoom", 10f)).location);
    }

    @Test
    public void searchMarksUpToThreeMatchesAndSelectsTheLast() {
        MapViewActivity map = openMap(new Intent(app(), MapViewActivity.class));
        HostGeocoder.places.clear();
        HostGeocoder.places.add(place("Tverskaya 1", 55.76, 37.61));
        HostGeocoder.places.add(place("Arbat 10", 55.75, 37.59));
        HostGeocoder.places.add(place("Lenina 3", 55.70, 37.50));
        HostGeocoder.places.add(place("Mira 5", 55.80, 37.63));

        map.findViewById(R.id.findBtn).performClick();
        idle();
        // A click with an empty field yields no markers and no toast.
        assertTrue(map.map.markers.isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());

        ((EditText) map.findViewById(R.id.locationText)).setText("Moscow");
        map.findViewById(R.id.findBtn).performClick();
        // The search completes in the background, so the test polls until three markers appear.
        waitFor(() -> map.map.markers.size() == 3);
        List<String> titles = new ArrayList<String>();
        for (Marker marker : map.map.markers) titles.add(marker.title);
        assertEquals(List.of("Tverskaya 1, Russia", "Arbat 10, Russia", "Lenina 3, Russia"), titles);
        // The last match becomes the chosen marker and location, and the camera moves to it.
        assertSame(map.map.markers.get(2), map.marker);
        assertEquals(55.70, map.location.latitude, 1e-9);
        assertEquals(37.50, map.map.cameraTarget.longitude, 1e-9);

        HostGeocoder.places.clear();
        ((EditText) map.findViewById(R.id.locationText)).setText("Nowhere");
        map.findViewById(R.id.findBtn).performClick();
        // With no places found nothing is marked, and the activity reports locationNotFound in a
        // toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(map.getString(R.string.locationNotFound), ShadowToast.getTextOfLatestToast());
    }
}
