/* Replacement for yweathergetter4a's WeatherInfo (see YahooWeather.java): the current condition. */
package zh.wang.android.yweathergetter4a;

/**
 * Unlike yweathergetter4a's, keeps only current condition and temperature.
 */
public class WeatherInfo {

    private final String currentText;
    private final int currentTemp;

    WeatherInfo(String currentText, int currentTemp) {
        this.currentText = currentText;
        this.currentTemp = currentTemp;
    }

    public String getCurrentText() {
        return currentText;
    }

    public int getCurrentTemp() {
        return currentTemp;
    }
}
