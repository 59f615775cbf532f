package com.midania.carwashadviser;

import android.os.AsyncTask;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;

class AdLoadTask extends AsyncTask<Void, Void, Void> {
    final MainActivity activity;

    AdLoadTask(MainActivity activity) { 
        this.activity = activity;
    }

    b_2 adRequest = null;
    
    
	@Override
	protected Void doInBackground(Void... params) {
        // The request is built off the UI thread; the ad view is looked up and loaded in
        // onPostExecute on the UI thread.
        adRequest = new d_2()
            .b(b_2.a)
            .b("YOUR_TEST_DEVICE_ID_1")
            .b("YOUR_TEST_DEVICE_ID_2")
            .a();
    	return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
        activity.adView = (AdView)activity.findViewById(R.id.adView);
        // Layouts without an adView just skip loading the ad.
        if (activity.adView != null) {
            activity.adView.a(adRequest);
        }
	}
}
