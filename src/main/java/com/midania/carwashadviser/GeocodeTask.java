/*
 * Looks up the typed place name off the UI thread, then on the UI thread either shows a centered
 * toast when nothing was found or replaces the map's markers with one per match, leaving the last
 * match in activity.location and activity.marker and moving the camera there.
 */
package com.midania.carwashadviser;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;

class GeocodeTask extends AsyncTask<String, Void, List<Address>> {
    final MapViewActivity activity;

    GeocodeTask(MapViewActivity activity) { 
        this.activity = activity;
    }
	
	@Override
	protected List<Address> doInBackground(String... locationName) {
	    List<Address> addresses = null;
	    
    	Geocoder geocoder = new Geocoder(activity.getBaseContext());
        try {
            // Asks for at most three matches; an IOException is printed and leaves addresses null.
            addresses = geocoder.getFromLocationName(locationName[0], 3);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return addresses;
	}

    @Override
    protected void onPostExecute(List<Address> addresses) {
        // Null covers a failed lookup and an empty list a name with no match.
        if(addresses == null || addresses.size() == 0)
        {
        	Toast toast = Toast.makeText(activity.getBaseContext(), activity.getString(R.string.locationNotFound),  Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // Removes earlier markers, so only this search's matches remain.
            activity.map.clear();
            
            for (int i = 0; i < addresses.size(); i++) {
                Address address = addresses.get(i);
                // Each match overwrites location and marker, so the last address is the
                // one left selected.
                activity.location = new LatLng(address.getLatitude(), address.getLongitude());
                // The first address line if any, else an empty string, then the country, so an
                // address with no lines gives ", " followed by the country.
                String addressText = String.format("%s, %s",
                        address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "",
                        address.getCountryName());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(activity.location);
                markerOptions.title(addressText);
                activity.marker = activity.map.addMarker(markerOptions);
                if (i == addresses.size() - 1) activity.map.moveCamera(CameraUpdateFactory.newLatLng(activity.location));
            }
        }
    }
}
