/*
 * Gson fills this tree from the forecast JSON. current_observation maps to CurrentObservation,
 * whose condition holds the sky text and a whole-number temperature.
 */
package com.torrilia.athensairportguide.response.weatherResponse;

import com.google.gson.annotations.SerializedName;

/**
 * The Yahoo weather forecast API's answer: the parts the airport screen reads.
 */
public class WeatherResponse {

    @SerializedName("current_observation")
    private CurrentObservation currentObservation;

    public CurrentObservation getCurrentObservation() {
        return currentObservation;
    }

    public static class CurrentObservation {
        private Condition condition;

        public Condition getCondition() {
            return condition;
        }
    }

    public static class Condition {
        private String text;
        /**
         * The unit follows the request, and ExampleRequest asks for u=c. A field missing from the
         * JSON leaves text null and temperature zero.
         */
        private int temperature;

        public String getText() {
            return text;
        }

        public int getTemperature() {
            return temperature;
        }
    }
}
