package com.midania.carwashadviser;

import android.view.View;
import android.widget.AdapterView;

class ForecastDaysListener implements AdapterView.OnItemSelectedListener {
    final MainActivity activity;

    ForecastDaysListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        // Spinner position 0 means two days, so position 3 gives five days.
        activity.forecastDays = position + 2; // spinner positions start at two days
    }

    /**
     * forecastDays keeps its last value when nothing is selected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
    }
}
