/*
 * Starts a GeocodeTask for the text in the location field when the search view is clicked.
 */
package com.midania.carwashadviser;

import android.view.View;
import android.widget.EditText;

class SearchClickListener implements android.view.View.OnClickListener {
    final MapViewActivity activity;

    SearchClickListener(MapViewActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		EditText locationText = (EditText)activity.findViewById(R.id.locationText);
		String location = locationText.getText().toString();
        // Empty text starts no lookup and leaves the map unchanged.
        if (location != null && !location.equals("")) {
            new GeocodeTask(activity).execute(location);
        }
	}
}
