/*
 * Small replacement for yweathergetter4a's YahooWeather (zh.wang.android, which no registry here serves;
 * the Yahoo services it spoke to are retired). It asks the Yahoo weather forecast endpoint, FORECAST_URL
 * (a setting a run points at the stand-in server, com.yahoo.weather.ForecastServer), for a position on a
 * background thread and answers on the main thread: the current condition and temperature (Celsius), or
 * null and an ErrorType when the query fails.
 */
package zh.wang.android.yweathergetter4a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class YahooWeather {

    public enum ErrorType {
        ConnectionFailed, ParsingFailed
    }

    public static String FORECAST_URL = "https://weather-ydn-yql.media.yahoo.com/forecastrss";

    private static final YahooWeather INSTANCE = new YahooWeather();

    public static YahooWeather getInstance() {
        return INSTANCE;
    }

    public void queryYahooWeatherByLatLon(Context context, final double lat, final double lon, final YahooWeatherInfoListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                WeatherInfo weatherInfo = null;
                ErrorType errorType = null;
                try (InputStream in = new URL(FORECAST_URL + "?lat=" + lat + "&lon=" + lon + "&format=json&u=c").openStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    JSONObject condition = new JSONObject(body.toString("UTF-8"))
                            .getJSONObject("current_observation").getJSONObject("condition");
                    // Only the current condition is read here, while the library's WeatherInfo
                    // also carries forecasts.
                    weatherInfo = new WeatherInfo(condition.getString("text"), condition.getInt("temperature"));
                } catch (IOException e) {
                    errorType = ErrorType.ConnectionFailed;
                } catch (JSONException e) {
                    errorType = ErrorType.ParsingFailed;
                }
                final WeatherInfo result = weatherInfo;
                final ErrorType error = errorType;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.gotWeatherInfo(result, error);
                    }
                });
            }
        }).start();
    }
}
