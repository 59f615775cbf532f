/*
 * onPreExecute shows the loader's progress dialog and ties its cancellation to this task;
 * doInBackground posts an empty form to the URL in params[0] and keeps the body in responseBody,
 * which carries the result to onPostExecute. That method either reports an error through
 * loader.errorMessage and a callback with nulls, or rebuilds loader.dailyForecasts from the JSON
 * list, applies the precipitation limit and the single-bad-day rule, and calls
 * loader.evaluateAdvice. The dialog is dismissed at the end either way.
 */
package com.midania.carwashadviser;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the forecast list over HTTP off the UI thread, then fills loader.dailyForecasts with one
 * DayForecast per day and asks the loader to redraw.
 */
class ForecastTask extends AsyncTask<String, Void, Void> {
    /**
     * Shared state: the task reads the dialog, context, weather codes, icon map and limits from it
     * and writes dailyForecasts and errorMessage.
     */
    final ForecastManager loader;

    ForecastTask(ForecastManager loader) { 
        this.loader = loader;
    }

    private InputStream inputStream = null;
    private String responseBody = null;
    
    @Override
    protected void onPreExecute() {
        if (loader.progressDialog != null) {
            loader.progressDialog.setMessage(loader.context.getString(R.string.forecastRequest));
            loader.progressDialog.show();
            // From here on, cancelling the dialog calls cancel(true) on this task.
            loader.progressDialog.setOnCancelListener(new ForecastCancelListener(this));
        }
    }

    /**
     * Runs when the task is cancelled and is also called at the end of onPostExecute; either way
     * it only hides the dialog if it is showing.
     */
    protected void onCancelled() {
        if (loader.progressDialog != null)
            if (loader.progressDialog.isShowing()) {
                loader.progressDialog.dismiss();
            }
    }
    
    @Override
    protected Void doInBackground(String... params) {
        String url = params[0];
        ArrayList<NameValuePair> entities = new ArrayList<NameValuePair>();
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            // The form body is empty; everything the request needs must already be in the URL.
            httpPost.setEntity(new UrlEncodedFormEntity(entities));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            // Each failure below is only logged, leaving inputStream null.
            inputStream = httpEntity.getContent();
        }catch(UnsupportedEncodingException e){
            Log.e("UnsupportedEncodingException", e.toString());
            e.printStackTrace();
        }catch(ClientProtocolException e){
            Log.e("ClientProtocolException", e.toString());
            e.printStackTrace();
        }catch(IllegalStateException e){
            Log.e("IllegalStateException", e.toString());
            e.printStackTrace();
        }catch(IOException e){
            Log.e("IOException", e.toString());
            e.printStackTrace();
        }
        
        try {
            // On a null inputStream this reader fails inside the try and the catch below leaves
            // responseBody null.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"), 8);
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops line endings, so each line gets a newline back.
                stringBuilder.append(line + "\n");
            }
            inputStream.close();
            responseBody = stringBuilder.toString();
        } catch(Exception e) {
            Log.e("StringBuilding & BufferedReader", "Error converting result " + e.toString());
            e.printStackTrace();
        }
        return null;
    }
    
    @Override
    protected void onPostExecute(Void result) {
        if (responseBody == null) { //Ошибка обращения к сервису прогноза
            // The callback gets null advice and days, and errorMessage tells which step failed.
            loader.errorMessage = loader.context.getString(R.string.forecastError);
            loader.callback.onResult(null, null);
        } else {
            try {
                JSONObject response = new JSONObject(responseBody);
                // A missing list key throws JSONException and ends in the parse error branch
                // below.
                JSONArray list = response.getJSONArray("list");
                Log.i("Forecast", responseBody);
                Log.i("List", list.toString());
                
                // Cleared before parsing, so the list holds only days from this response.
                loader.dailyForecasts.clear();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject day = list.getJSONObject(i);
                    JSONObject temp = day.getJSONObject("temp");
                    JSONArray weather = day.getJSONArray("weather");
                    // Only the first weather entry of each day decides its icon template and
                    // whether it is bad weather.
                    int weatherId = weather.getJSONObject(0).getInt("id");
                    
                    // Starts from the service code: bad when it is in badWeatherCodes.
                    boolean isBadWeather = loader.badWeatherCodes.contains(weatherId);
                    // Precipitation values are read as whole numbers and compared with
                    // precipitationSkipSize; either rain or snow below the limit clears isBadWeather.
                    if (day.has("rain") && day.getLong("rain") < loader.precipitationSkipSize)
                        isBadWeather = false;
                    // e.g. with precipitationSkipSize 2, snow 1.9 reads as 1 and clears the flag,
                    // while 2.0 keeps it.
                    if (day.has("snow") && day.getLong("snow") < loader.precipitationSkipSize)
                        isBadWeather = false;
                    
                    //Делать клон шаблона, иначе в активити всегда только последний день. Либо пересоздавать включая фабрику иконок
                    DayForecast dayForecast = new DayForecast(loader.iconMap.get(weatherId));
                    if (dayForecast != null) {
                        double dayTempMin = temp.getDouble("min");
                        double dayTempMax = temp.getDouble("max");
                        // dt is in seconds; ForecastAdapter multiplies it by 1000.
                        long timestamp = day.getLong("dt");
                        String weatherDescription = weather.getJSONObject(0).getString("description");
                        // Values within half a degree of zero become exactly 0, so the adapter
                        // shows 0 rather than +0 or -0.
                        if (dayTempMin >= -0.5 && dayTempMin <= 0.5) dayTempMin = 0;
                        if (dayTempMax >= -0.5 && dayTempMax <= 0.5) dayTempMax = 0;
                        dayForecast.update(timestamp, weatherDescription, dayTempMin, dayTempMax, isBadWeather);
                        loader.dailyForecasts.add(dayForecast);
                    }

                    Log.i("weather", weather.toString());
                    Log.i("temp", day.getJSONObject("temp").toString());
                }
                // A single bad weather day between two good days is also marked good,
                // e.g. good, bad, good becomes good, good, good. The first and last days have only one
                // neighbour and are never changed.
                if (loader.skipBadWeather) {
                    // The flags change during the loop, so a marked day counts as good for
                    // the next day's check.
                    for (int i = 1; i < loader.dailyForecasts.size() - 1; i++) {
                        // e.g. bad, good, bad, good, bad: only the third day is marked; good, bad,
                        // bad, good is left alone because each bad day has a bad neighbour.
                        if ((!loader.dailyForecasts.get(i - 1).isBadWeather()) &&
                             (!loader.dailyForecasts.get(i + 1).isBadWeather()) &&
                                 (loader.dailyForecasts.get(i).isBadWeather())) {
                            loader.dailyForecasts.get(i).markGoodWeather();
                        }
                    }
                }
                // Called only after the flags are final.
                loader.evaluateAdvice();
            } catch(JSONException e) {
                // Days added before the failing entry stay in dailyForecasts.
                Log.e("JSONException", "Error: " + e.toString());
                loader.errorMessage = loader.context.getString(R.string.parseError);
                loader.callback.onResult(null, null);
            }
        }
        // Hides the progress dialog after the result has been handled.
        onCancelled();
    }
}
