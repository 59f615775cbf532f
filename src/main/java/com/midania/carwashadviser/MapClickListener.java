/*
 * A map tap becomes activity.location, moves the marker and writes the coordinates into the search
 * field.
 */
package com.midania.carwashadviser;

import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.text.DecimalFormat;

class MapClickListener implements GoogleMap.OnMapClickListener {
    final MapViewActivity activity;

    MapClickListener(MapViewActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onMapClick(LatLng latLng) {
		activity.location = latLng; 
		activity.updateMarker();
		EditText locationText = (EditText)activity.findViewById(R.id.locationText);
		// Two decimals with an optional integer digit, e.g. 55.7512 shows 55.75 and 0.4 shows .40.
		DecimalFormat formatter = new DecimalFormat("#.00");
		locationText.setText(formatter.format(activity.location.latitude)+", "+formatter.format(activity.location.longitude));
	}
}
