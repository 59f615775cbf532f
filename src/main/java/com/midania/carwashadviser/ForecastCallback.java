package com.midania.carwashadviser;

import java.util.List;

/**
 * Receives the result; both arguments are null when the forecast failed.
 */
public interface ForecastCallback {
	public void onResult(String url, List<DayForecast> forecastList);
}
