/*
 * Builds an ad request on a background thread, marking the emulator and two listed device ids as
 * test devices, then on the UI thread looks up the activity's ad view, stores it in
 * activity.adView and loads the request into it.
 */
package com.midania.carwashadviser;

import android.os.AsyncTask;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

class AdLoadTask extends AsyncTask<Void, Void, Void> {
    final MainActivity activity;

    AdLoadTask(MainActivity activity) { 
        this.activity = activity;
    }

    AdRequest adRequest = null;
    
    
	@Override
	protected Void doInBackground(Void... params) {
        adRequest = new AdRequest.Builder()
            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
            .addTestDevice("YOUR_TEST_DEVICE_ID_1")
            .addTestDevice("YOUR_TEST_DEVICE_ID_2")
            .build();
    	return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
        activity.adView = (AdView)activity.findViewById(R.id.adView);
        if (activity.adView != null) {
            activity.adView.loadAd(adRequest);
        }
	}
}
