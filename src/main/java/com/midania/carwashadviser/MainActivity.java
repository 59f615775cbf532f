/*
 * Main screen: it finds a location, asks ForecastManager for advice and shows the result. onCreate
 * uses the saved location or asks GoogleApiClient for the last device location, which arrives in
 * onConnected. It also starts the ad task and sets up the days spinner. The advise button calls
 * requestForecast, and the outcome comes back through onResult as this activity's
 * ForecastCallback. The location button opens MapViewActivity for a result under requestCode, and
 * the point it returns replaces location. forecastManager is created in onCreate and is needed by
 * the clicks, onResult and onPause.
 */
package com.midania.carwashadviser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.List;

public class MainActivity extends BaseActivity 
implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ForecastCallback {
    /**
     * Package-visible; onPause and onResume pause and resume it only when it is non-null.
     */
    AdView adView = null;
	private AdLoadTask adLoadTask = null;
    private GoogleApiClient apiClient = null;
    private ForecastManager forecastManager = null;
    private ProgressDialog progressDialog = null;
    private LatLng location = null;
    /**
     * Request code shared by startActivityForResult and onActivityResult for the map screen.
     */
    private final int requestCode = 111;
    /**
     * Milliseconds of the last forced forecast request; 0 makes the next advise click force a
     * refetch.
     */
    private long lastAdviseTime = 0;
    

    /* Reads a file from resources and returns its contents as a string. */
    public static String readRawResource(Context context, int resource) {
        InputStream inputStream = context.getResources().openRawResource(resource);
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        String line;
        StringBuilder text = new StringBuilder();
        // readLine drops line terminators, so lines are joined with nothing between them: "a\nb"
        // reads as "ab". The reader is closed automatically, and an IOException makes the method
        // return null.
        try (BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            while ((line = bufferedReader.readLine()) != null) {
                text.append(line);
            }
        } catch (IOException e) {
            text = null;
        }
        String result = (text == null) ? null : text.toString();
        return result;
    }
    
    private final void showToast(int gravity, String message) {
    	showToastWithDuration(gravity, message, false);
    }
    
    private final void showToastWithDuration(int gravity, String message, boolean longDuration) {
    	Toast toast = Toast.makeText(getApplicationContext(), message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    	toast.setGravity(gravity, 0, 0);
    	toast.show();
    }
    
    private void displayLocation() {
    	// Example: latitude 51.5074 shows as 51.51, and 0.1278 shows as .13, because '#' prints no
    	// leading zero.
    	DecimalFormat df = new DecimalFormat("#.00");
    	((TextView)findViewById(R.id.locationText)).setText("[ " + df.format(location.latitude) + "; " + df.format(location.longitude) + " ]");
    }

    /**
     * Used only when no saved location exists. The location arrives later through onConnected once
     * apiClient connects.
     */
    protected synchronized void requestDeviceLocation() {
        apiClient = new GoogleApiClient.Builder(this)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(LocationServices.API)
            .build();
        apiClient.connect();
    }

    @Override
    public void onConnectionSuspended(int error) {
        showToast(Gravity.CENTER, getString(R.string.locationError));
    }

    @Override
    public void onConnected(Bundle data) {
        // getLastLocation can return null; then location stays null, and the advise button shows
        // locationError until a place is picked on the map.
        Location cur = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        if (cur != null) {
        	this.location = new LatLng(cur.getLatitude(), cur.getLongitude());
        	displayLocation();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult data) {
        showToast(Gravity.CENTER, getString(R.string.locationError));
    }
    
    @Override
    public void onResult(String advice, List<DayForecast> days) {
    	// Both arguments being null is the failure signal from evaluateAdvice. The error text
    	// comes from the manager if it has one, otherwise the generic forecastError, and the old
    	// list is cleared.
    	if (advice == null && days == null) {
        	if (forecastManager.getErrorMessage() != null) {
        		showToast(Gravity.CENTER, forecastManager.getErrorMessage());
        	} else {
        		showToast(Gravity.CENTER, getString(R.string.forecastError));
        	}
        	((ListView)findViewById(R.id.forecastListView)).setAdapter(null);
    	} else {
			TextView adviceView = (TextView)findViewById(R.id.answerTextView);
			
			adviceView.setText(advice);
			adviceView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
			
			LinearLayout answerLayout = (LinearLayout)findViewById(R.id.answerLayout);
			// The panel turns blue only when the advice equals the advice_yes string exactly;
			// "maybe" and "no" advice both get gray.
			answerLayout.setBackgroundColor(getResources().getColor(
					getString(R.string.advice_yes).equals(advice) ? android.R.color.holo_blue_bright : android.R.color.darker_gray));
	    	
	    	ListView fdListView = (ListView)findViewById(R.id.forecastListView);
	    	fdListView.setAdapter(new ForecastAdapter(this, days));
			fdListView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down));
    	}
    	forecastManager.clearErrorMessage();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for this request code is taken; MapViewActivity returns RESULT_CANCELED
        // when it has no location.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            // Resetting to 0 makes the next advise click refetch for the new place instead of
            // reusing days cached for the old one.
            lastAdviseTime = 0;
            location = getLocationFromBundle(data.getExtras());
            displayLocation();
        }
    }

    public void onClickedAdviseButton(View view) {
        if (view != null) {
        	if (location == null) {
        		showToastWithDuration(Gravity.CENTER, getString(R.string.locationError), true);
        	} else {
        		Time time = new Time();
        		time.setToNow();
        		long currentTime = time.toMillis(false);
                
        		boolean forceRefresh = false;
        		// 600000 ms is ten minutes: a click 11 minutes after the last forced request
        		// refetches, while one 3 minutes after it may reuse cached days. lastAdviseTime
        		// moves only on forced clicks.
        		if (currentTime - lastAdviseTime > 600000) {
        			forceRefresh = true;
        			lastAdviseTime = currentTime;
        		}
        		forecastManager.requestForecast(location.latitude, location.longitude, 
        				forecastDays, forceRefresh);
            }
        }
    }

    public void onClickedLocationButton(View view) {
        if (view != null) {
        	if (view.getId() == R.id.locationButton) {
        		view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.image_click));
                Intent intent = new Intent(this, MapViewActivity.class);
                if(location != null) {
                	// Passes the current point as [latitude, longitude] under "location", the same
                	// shape MapViewActivity returns.
                	double[] data = new double[2];
                	data[0] = location.latitude;
                	data[1] = location.longitude;
                	intent.putExtra("location", data);
                }
                startActivityForResult(intent, requestCode);
        	}
       	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setTitle(String.format("%s", getString(R.string.app_name)));
        
      	adLoadTask = new AdLoadTask(this);
	    adLoadTask.execute();
	    
	    // A saved location takes precedence; the device location is requested only when none was
	    // saved.
	    location = getSelectedLocation(this);
	    if (location != null) {
	    	displayLocation();
	    } else {
	    	requestDeviceLocation();
	    }
	    progressDialog = new ProgressDialog(this);
	    // Its constructor checks connectivity at once, so a network error is toasted right here.
	    forecastManager = new ForecastManager(this, this, progressDialog);
    	if (forecastManager.getErrorMessage() != null) {
    		showToast(Gravity.CENTER, forecastManager.getErrorMessage());
    	}
        // Offers 2 to 14 days, all below the 16-day cap in ForecastManager.
        String [] forecastDaysValues = {"2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, forecastDaysValues);
        adapter.setDropDownViewResource(R.layout.spinner_layout);
        Spinner spinner = (Spinner)findViewById(R.id.forecastSpinner);
        spinner.setAdapter(adapter);
        spinner.setSelection(forecastDays - 2); // 0 => 2, 12 => 14
        spinner.setOnItemSelectedListener(new ForecastDaysListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Whatever location is current, including null, is passed to saveSelectedLocation.
        saveSelectedLocation(this, location);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_rate: {
                Intent intent3 = new Intent(Intent.ACTION_VIEW);
                intent3.setData(Uri.parse("market://details?id=com.example.carwashadviser"));
                startActivity(intent3);
                break;
            }
            case R.id.action_settings:
            	Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                // falls through to the default handling
            default:
                handled = super.onOptionsItemSelected(item);
                break;
            // Case labels match by id regardless of order, so these cases after default are still
            // reached for their own ids.
            case R.id.action_getpro: {
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse("market://details?id=com.example.carwashadviserpro"));
                startActivity(intent2);
                break;
            }
            case R.id.action_about: {
            	AboutDialog about = new AboutDialog(this);
            	about.setTitle(R.string.action_about);
            	about.show();
                break;
            }
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    	if (adView != null) {
    		adView.pause();
    	}
    	// Cancels any running forecast task. Clearing progressDialog affects only this activity's
    	// field; ForecastManager keeps the instance it was given.
    	forecastManager.cancelRequest();
        progressDialog = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
    		adView.resume();
    	}
    }
}
