/*
 * Map screen where the user picks a location. onCreate sets up the map and attaches
 * MapClickListener and SearchClickListener, both given this activity. It reads an optional
 * starting point from the intent extras, marks it and zooms to it. The package-visible fields map,
 * marker and location hold the current state, and updateMarker redraws the marker from location.
 * Pressing back returns location to the caller as a [latitude, longitude] array under "location"
 * with RESULT_OK, or RESULT_CANCELED when none is set.
 */
package com.midania.carwashadviser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapViewActivity extends Activity {
	GoogleMap map = null;
	Marker marker = null;
	LatLng location = null;
	
	/**
	 * Keeps at most one marker by removing the previous one first; location must be set. If map is
	 * null, the old marker is still removed but no new one is added.
	 */
	final void updateMarker() {
		if (marker != null) {
			marker.remove();
		}
		MarkerOptions markerOpts = new MarkerOptions();
		markerOpts.position(location);
		markerOpts.title(getString(R.string.locationSelected));
		markerOpts.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
		if (map != null) {
			marker = map.addMarker(markerOpts);
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Same extra key and array shape that MainActivity reads in onActivityResult.
		if(location != null) {
        	double[] data = new double[2];
        	data[0] = location.latitude;
        	data[1] = location.longitude;
        	intent.putExtra("location", data);
			setResult(Activity.RESULT_OK, intent);
		} else {
			setResult(Activity.RESULT_CANCELED, intent);
		}
		finish();		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	
	    setContentView(R.layout.mapview_activity);
	
	    map = ((MapFragment)getFragmentManager().findFragmentById(R.id.map)).b();
	    if (map != null) {
	        UiSettings mapUiSettings = map.getUiSettings();
	        mapUiSettings.c(true);
	        mapUiSettings.a(true);
	        mapUiSettings.b(true);
	        map.a(true);
	        map.setOnMapClickListener(new MapClickListener(this));
	    }
		Button findBtn = (Button)findViewById(R.id.findBtn);
		findBtn.setOnClickListener(new SearchClickListener(this));
		
		MapsInitializer.initialize(this);

	    // A missing extra leaves location null, so there is no marker and no camera move, and back
	    // returns RESULT_CANCELED unless location is set later.
	    location = BaseActivity.getLocationFromBundle(getIntent().getExtras());
	    if (location != null) {
	    	updateMarker();
	    	CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(location, 10.0f);
	    	if (map != null) map.moveCamera(zoom);
	    }
	}
}
