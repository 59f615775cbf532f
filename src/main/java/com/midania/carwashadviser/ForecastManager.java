/*
 * Fetches a daily weather forecast over the network and turns it into car-wash advice for
 * MainActivity. The constructor builds the code-to-icon table and records a network error if no
 * connection is active. requestForecast reads three settings from the default shared preferences
 * and caps the day count. It then either evaluates the cached dailyForecasts at once or builds a
 * request URL and hands it to a new ForecastTask, cancelling the previous task. evaluateAdvice
 * counts the leading good days and reports either the advice text with a day list or (null, null)
 * through the callback. errorMessage is shared with MainActivity, which reads it and then clears
 * it.
 */
package com.midania.carwashadviser;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class ForecastManager {
    ProgressDialog progressDialog = null;
	private ForecastTask forecastTask = null;
    ForecastCallback callback = null;
    private ConnectivityManager connectivityManager = null;
    Context context = null;
    String errorMessage = null;
    /**
     * Number of leading days to evaluate; requestForecast caps it at 16, the same count the
     * request URL always asks for.
     */
    private int forecastDays = 7;
    /**
     * These three fields hold the settings last seen; their starting values match the preference
     * defaults, so default settings don't force a first refetch, while choosing metric units, for
     * example, does.
     */
    boolean skipBadWeather = false;
    private boolean imperialUnits = true;
    int precipitationSkipSize = 1;
    private final String defaultTemperatureUnits = "F";
    /**
     * Cached per-day forecasts read by evaluateAdvice; requestForecast reuses them without a
     * network call when enough entries are cached and no refetch is forced.
     */
    final Vector<DayForecast> dailyForecasts = new Vector<DayForecast>();
    /**
     * Maps each numeric code to a DayForecast built from a drawable id; many codes share a
     * drawable, and a code missing here has no entry.
     */
    final HashMap<Integer, DayForecast> iconMap = new HashMap<Integer, DayForecast>();
    /**
     * Fixed-size list from Arrays.asList that holds a subset of the iconMap keys, for example 731
     * but not 701.
     */
    final List<Integer> badWeatherCodes = Arrays.asList(200, 201, 202, 210, 211, 212, 221, 230, 231, 232,
    		300, 301, 302, 310, 311, 312, 313, 314, 321,
    		500, 501, 502, 503, 504, 511, 520, 521, 522, 531,
    		600, 601, 602, 611, 612, 615, 616, 620, 621, 622,
    		731, 751, 761, 762);
    /**
     * Appended only after the URL is logged, so the logged request never includes this parameter.
     */
    private final String appIdParam = "&APPID=YOUR_OPENWEATHERMAP_APP_ID";

    /**
     * Fills iconMap, then checks connectivity once; with no active or connected network,
     * errorMessage is set, and MainActivity shows it right after construction.
     */
    public ForecastManager(Context context, ForecastCallback callback, ProgressDialog progressDialog) {
    	this.context = context;
    	this.callback = callback;
    	this.progressDialog = progressDialog;
        iconMap.put(200, new DayForecast(R.drawable.icon11d));
        iconMap.put(201, new DayForecast(R.drawable.icon11d));
        iconMap.put(202, new DayForecast(R.drawable.icon11d));
        iconMap.put(210, new DayForecast(R.drawable.icon11d));
        iconMap.put(211, new DayForecast(R.drawable.icon11d));
        iconMap.put(212, new DayForecast(R.drawable.icon11d));
        iconMap.put(221, new DayForecast(R.drawable.icon11d));
        iconMap.put(230, new DayForecast(R.drawable.icon11d));
        iconMap.put(231, new DayForecast(R.drawable.icon11d));
        iconMap.put(232, new DayForecast(R.drawable.icon11d));
        iconMap.put(300, new DayForecast(R.drawable.icon09d));
        iconMap.put(301, new DayForecast(R.drawable.icon09d));
        iconMap.put(302, new DayForecast(R.drawable.icon09d));
        iconMap.put(310, new DayForecast(R.drawable.icon09d));
        iconMap.put(311, new DayForecast(R.drawable.icon09d));
        iconMap.put(312, new DayForecast(R.drawable.icon09d));
        iconMap.put(313, new DayForecast(R.drawable.icon09d));
        iconMap.put(314, new DayForecast(R.drawable.icon09d));
        iconMap.put(321, new DayForecast(R.drawable.icon09d));
        iconMap.put(500, new DayForecast(R.drawable.icon10d));
        iconMap.put(501, new DayForecast(R.drawable.icon10d));
        iconMap.put(502, new DayForecast(R.drawable.icon10d));
        iconMap.put(503, new DayForecast(R.drawable.icon10d));
        iconMap.put(504, new DayForecast(R.drawable.icon10d));
        iconMap.put(511, new DayForecast(R.drawable.icon13d));
        iconMap.put(520, new DayForecast(R.drawable.icon09d));
        iconMap.put(521, new DayForecast(R.drawable.icon09d));
        iconMap.put(522, new DayForecast(R.drawable.icon09d));
        iconMap.put(531, new DayForecast(R.drawable.icon09d));
        iconMap.put(600, new DayForecast(R.drawable.icon13d));
        iconMap.put(601, new DayForecast(R.drawable.icon13d));
        iconMap.put(602, new DayForecast(R.drawable.icon13d));
        iconMap.put(611, new DayForecast(R.drawable.icon13d));
        iconMap.put(612, new DayForecast(R.drawable.icon13d));
        iconMap.put(615, new DayForecast(R.drawable.icon13d));
        iconMap.put(616, new DayForecast(R.drawable.icon13d));
        iconMap.put(620, new DayForecast(R.drawable.icon13d));
        iconMap.put(621, new DayForecast(R.drawable.icon13d));
        iconMap.put(622, new DayForecast(R.drawable.icon13d));
        iconMap.put(701, new DayForecast(R.drawable.icon50d));
        iconMap.put(711, new DayForecast(R.drawable.icon50d));
        iconMap.put(721, new DayForecast(R.drawable.icon50d));
        iconMap.put(731, new DayForecast(R.drawable.icon50d));
        iconMap.put(741, new DayForecast(R.drawable.icon50d));
        iconMap.put(751, new DayForecast(R.drawable.icon50d));
        iconMap.put(761, new DayForecast(R.drawable.icon50d));
        iconMap.put(762, new DayForecast(R.drawable.icon50d));
        iconMap.put(771, new DayForecast(R.drawable.icon50d));
        iconMap.put(781, new DayForecast(R.drawable.icon50d));
        iconMap.put(800, new DayForecast(R.drawable.icon01d));
        iconMap.put(801, new DayForecast(R.drawable.icon02d));
        iconMap.put(802, new DayForecast(R.drawable.icon03d));
        iconMap.put(803, new DayForecast(R.drawable.icon04d));
        iconMap.put(804, new DayForecast(R.drawable.icon04d));
        iconMap.put(900, new DayForecast(R.drawable.icon11d));
        iconMap.put(901, new DayForecast(R.drawable.icon11d));
        iconMap.put(902, new DayForecast(R.drawable.icon11d));
        iconMap.put(903, new DayForecast(R.drawable.icon13d));
        iconMap.put(904, new DayForecast(R.drawable.icon01d));
        iconMap.put(905, new DayForecast(R.drawable.icon50d));
        iconMap.put(906, new DayForecast(R.drawable.icon13d));
        iconMap.put(951, new DayForecast(R.drawable.icon01d));
        iconMap.put(952, new DayForecast(R.drawable.icon50d));
        iconMap.put(953, new DayForecast(R.drawable.icon50d));
        iconMap.put(954, new DayForecast(R.drawable.icon50d));
        iconMap.put(955, new DayForecast(R.drawable.icon50d));
        iconMap.put(956, new DayForecast(R.drawable.icon50d));
        iconMap.put(957, new DayForecast(R.drawable.icon11d));
        iconMap.put(958, new DayForecast(R.drawable.icon11d));
        iconMap.put(959, new DayForecast(R.drawable.icon11d));
        iconMap.put(960, new DayForecast(R.drawable.icon11d));
        iconMap.put(961, new DayForecast(R.drawable.icon11d));
        iconMap.put(962, new DayForecast(R.drawable.icon11d));

    	connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
    	if(netInfo == null || !netInfo.isConnected()) {
    		errorMessage = this.context.getString(R.string.networkError);
        }    	
    }
    
    /**
     * Reports (null, null) with forecastServiceError when fewer days are cached than requested,
     * for example 5 cached and 7 requested; otherwise it reports the advice text and the first
     * forecastDays days.
     */
    final void evaluateAdvice() {
		if (forecastDays > dailyForecasts.size()) {
			errorMessage = context.getString(R.string.forecastServiceError);
			callback.onResult(null, null);
		} else {
			String adviceText;
			try {
				int goodDays = 0;
				// Counts the leading days before the first bad weather one. With 7 days and the first
				// bad weather day at index 3, goodDays is 3.
				for (int i = 0; i < forecastDays; i++) {
				    if (dailyForecasts.get(i).isBadWeather()) { 
				    	break;
				    }
					goodDays++;
				}
				// No bad weather day in range gives advice_yes, 0 or 1 leading good days give
				// advice_no, and otherwise advice_maybe is shown with the count.
				if (goodDays == forecastDays) {
					adviceText = context.getString(R.string.advice_yes);
				} else if (goodDays < 2) {
					adviceText = context.getString(R.string.advice_no);
				} else {
					adviceText = String.format(context.getString(R.string.advice_maybe), goodDays);
				}
				// subList returns a view over the cached vector, not a copy.
				List<DayForecast> daysList = dailyForecasts.subList(0, forecastDays);
				callback.onResult(adviceText, daysList);
			} catch (IndexOutOfBoundsException e) {
		        Log.e("IndexOutOfBounds", "Error: " + e.toString());
			}
		}
    }
    
    /**
     * Calls onCancelled on the current task directly; before the first network request there is no
     * task and nothing happens.
     */
    public void cancelRequest() {
    	if (forecastTask != null) {
    		forecastTask.onCancelled();
    	}
    }

    /**
     * force comes from MainActivity's ten-minute rule; changed settings can also force a fetch
     * here, even inside that window.
     */
    void requestForecast(double latitude, double longitude, int forecastDays, boolean force) {
    	this.forecastDays = forecastDays;
    	boolean forceForecastRequest = force;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (sharedPreferences != null) {
			boolean skipBadWeather = sharedPreferences.getBoolean("skipBadWeatherDay", false);
			boolean imperialUnits = sharedPreferences.getString("temperatureUnits", defaultTemperatureUnits).equalsIgnoreCase("F");
			// The stored value is a string, so a non-numeric value makes parseInt throw
			// NumberFormatException.
			int precipitationSkipSize = Integer.parseInt(sharedPreferences.getString("skipPrecipitationSize", String.valueOf(1)));
			// A change in any of the three stored settings updates the fields and forces a network
			// fetch instead of reusing the cache.
			if ((precipitationSkipSize != this.precipitationSkipSize) || 
				(imperialUnits != this.imperialUnits) || 
				(skipBadWeather != this.skipBadWeather)) {
				this.precipitationSkipSize = precipitationSkipSize;
				this.imperialUnits = imperialUnits;
				this.skipBadWeather = skipBadWeather;
				forceForecastRequest = true;
			}
		}
		// Example: 20 requested days become 16. Because the URL always asks for 16 days, one fetch
		// can serve any shorter request that follows.
		if (this.forecastDays > 16) {
			this.forecastDays = 16;
		}

        // Example: after a fetch cached 16 days, an unforced request for 5 days is evaluated at
        // once from the cache.
        if (!forceForecastRequest && dailyForecasts.size() >= this.forecastDays) {
        	evaluateAdvice();
        } else {
        	String localeIdent = "&lang=" + Locale.getDefault().getLanguage();
        	String units = "&units=" + (imperialUnits ? "imperial" : "metric");
            // The host can be replaced by the forecast.host system property; latitude and
            // longitude go in as Java's default double text.
            String url = "http://" + System.getProperty("forecast.host", "api.openweathermap.org") + "/data/2.5/forecast/daily?lat=" + String.valueOf(latitude) + "&lon=" + String.valueOf(longitude) + "&cnt=16&mode=json";
            url += units + localeIdent;
            Log.i("Request", url);
            url += appIdParam;
			// Only one task runs at a time: the previous one is cancelled before a new task is
			// created with this manager and run on the URL.
			if (this.forecastTask != null) {
				this.forecastTask.onCancelled();
			}
			this.forecastTask = new ForecastTask(this);
			this.forecastTask.execute(url);
        }
    }
    
	public final String getErrorMessage() {
		return errorMessage;
	}
    
	/**
	 * MainActivity calls this after every onResult, so a message from construction or from a
	 * failed evaluation is not shown again for a later result.
	 */
	public final void clearErrorMessage() {
		errorMessage = null;
	}
}
