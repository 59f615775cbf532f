/*
 * Holds one day's forecast: weatherId is fixed at construction and the other values are set
 * together by update, with badWeather starting true until update or markGoodWeather clears it.
 * formatDate turns a millisecond timestamp into the device's short date with the year replaced by
 * the weekday.
 */
package com.midania.carwashadviser;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DayForecast {
    /**
     * Read by ForecastAdapter as the drawable resource for the weather icon.
     */
    private final int weatherId;
    private double minTemp = 0;
    private double maxTemp = 0;
    private long timestamp = 0;
    private boolean badWeather = true;
    private String weatherDescription = null;

    public DayForecast(int weatherId) {
    	this.weatherId = weatherId;
    }

    /**
     * Copies every field, so changes to one copy leave the other unchanged.
     */
    public DayForecast(DayForecast copy) {
    	this.weatherId = copy.weatherId;
    	this.minTemp = copy.minTemp;
    	this.maxTemp = copy.maxTemp;
    	this.timestamp = copy.timestamp;
    	this.badWeather = copy.badWeather;
    	this.weatherDescription = copy.weatherDescription;
    }

	/**
	 * e.g. the pattern dd.MM.yyyy matches .yyyy and becomes dd.MM, EEE; the timestamp is in
	 * milliseconds.
	 */
	public static final String formatDate(Context context, long timestamp) {
		// Replace the year part of the localized date pattern with the weekday
		return (String) DateFormat.format(((SimpleDateFormat)DateFormat.getDateFormat(context.getApplicationContext())).toLocalizedPattern()
				.replaceAll("\\W?[Yy]+\\W?", ", EEE"), new Date(timestamp));
	}
    
    public String getWeatherDescription() {
        return weatherDescription;
    }
    
    public void update(long timestamp, String weatherDescription, double minTemp, double maxTemp, boolean badWeather) {
    	this.timestamp = timestamp;
    	this.weatherDescription = weatherDescription;
    	this.minTemp = minTemp;
    	this.maxTemp = maxTemp;
    	this.badWeather = badWeather;
    }

    public boolean isBadWeather() {
        return badWeather;
    }

	public void markGoodWeather() {
		this.badWeather = false;
	}

    public long getTimestamp() {
        return timestamp;
    }

    public double getMaxTemp() {
		return maxTemp;
	}

	public double getMinTemp() {
		return minTemp;
	}

	public int getWeatherId() {
    	return weatherId;
    }
}
