/*
 * Turns each DayForecast of the list into a rowlayout row showing its weather icon, a clean or
 * dirty car icon with matching background, its description, its date and its temperatures. getView
 * inflates a new row for each call and reads the day at the given position.
 */
package com.midania.carwashadviser;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Shows one row per DayForecast, with an icon and background set by its weather.
 */
public class ForecastAdapter extends ArrayAdapter<DayForecast> {
  private final Context context;
  /**
   * The same list handed to ArrayAdapter, so getView's position indexes it directly.
   */
  private final List<DayForecast> days;

  public ForecastAdapter(Context context, List<DayForecast> days) {
    super(context, R.layout.rowlayout, days);
     
    this.context = context;
    this.days = days;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // 1. Create inflater 
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 
    // 2. Get rowView from inflater
    View rowView = inflater.inflate(R.layout.rowlayout, parent, false);

    // 3. Get text, icon & layout views from the rowView
    TextView dateText = (TextView)rowView.findViewById(R.id.dateText);
    TextView weatherText = (TextView)rowView.findViewById(R.id.weatherText);
    TextView minTempText = (TextView)rowView.findViewById(R.id.minTempText);
    TextView maxTempText = (TextView)rowView.findViewById(R.id.maxTempText);
    ImageView carIcon = (ImageView)rowView.findViewById(R.id.carIcon);
    ImageView weatherIcon = (ImageView)rowView.findViewById(R.id.weatherIcon);
    RelativeLayout layout = (RelativeLayout)rowView.findViewById(R.id.listRowLayout);

    // 4. Fill the views
    DayForecast day = days.get(position);
    // weatherId is used directly as a drawable resource id.
    weatherIcon.setImageResource(day.getWeatherId());
    // Bad weather days show the dirty-car icon and a darker background.
    carIcon.setImageResource(day.isBadWeather() ? R.drawable.ic_dirtycar : R.drawable.ic_cleancar);
    Resources resources = context.getResources();
    // setBackgroundColor takes a color value, so the resource id is resolved through Resources
    // first.
    layout.setBackgroundColor(resources.getColor(day.isBadWeather() ? android.R.color.darker_gray : android.R.color.background_light));
    
    weatherText.setText(day.getWeatherDescription());
    // getTimestamp holds seconds, while formatDate expects milliseconds.
    dateText.setText(DayForecast.formatDate(context, day.getTimestamp() * 1000L));
    // The pattern # rounds to whole degrees with half-even rounding, e.g. 3.6 prints 4 and 2.5
    // prints 2.
    DecimalFormat decimalFormat = new DecimalFormat("#");
	decimalFormat.setParseIntegerOnly(true);
            decimalFormat.setParseBigDecimal(false);
    // A plus sign is added only above zero, e.g. 3.6 shows +4, -2.4 shows -2 and 0 shows 0.
    minTempText.setText((day.getMinTemp() > 0 ? "+" : "") + String.valueOf(decimalFormat.format(day.getMinTemp())));
    maxTempText.setText((day.getMaxTemp() > 0 ? "+" : "") + String.valueOf(decimalFormat.format(day.getMaxTemp())));
 
    //5. return rowView
    return rowView;
  }
}
