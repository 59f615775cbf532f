/*
 * Receives advice and days; ForecastTask passes null for both on failure.
 */
package com.midania.carwashadviser;

import java.util.List;

public interface ForecastCallback {
	public void onResult(String advice, List<DayForecast> days);
}
