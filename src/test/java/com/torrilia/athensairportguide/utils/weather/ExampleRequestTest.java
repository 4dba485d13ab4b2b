/*
 * Builds a signed ExampleRequest for one position and checks its OAuth Authorization header before
 * sending. It then queues the request through ExampleRequestManager and waits until either
 * listener fires. The listeners and the wait condition share the two AtomicReferences, and the
 * parsed condition text and temperature are asserted last.
 */
package com.torrilia.athensairportguide.utils.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrilia.athensairportguide.AppHost;
import com.torrilia.athensairportguide.response.weatherResponse.WeatherResponse;

import org.junit.Test;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExampleRequestTest extends AppHost {

    @Test
    public void signedForecastRequestParsesTheAnswer() throws Exception {
        // Each listener fills one of these, and the wait condition polls both.
        final AtomicReference<WeatherResponse> answer = new AtomicReference<>();
        final AtomicReference<VolleyError> error = new AtomicReference<>();
        ExampleRequest<WeatherResponse> request = new ExampleRequest<>(Request.Method.GET, "25.2528", "55.364399", null, null,
                new Response.Listener<WeatherResponse>() {
                    @Override
                    public void onResponse(WeatherResponse response) {
                        answer.set(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        error.set(volleyError);
                    }
                });

        String authorization = request.getHeaders().get("Authorization");
        assertTrue(authorization, authorization.startsWith("OAuth ") && authorization.contains("oauth_signature_method=\"HMAC-SHA1\""));
        Matcher signature = Pattern.compile("oauth_signature=\"([^\"]+)\"").matcher(authorization);
        assertTrue(signature.find());
        // The signature is percent-decoded and then Base64-decoded; a SHA-1 HMAC is 160 bits, so
        // exactly 20 bytes must come out.
        assertEquals(20, Base64.decode(java.net.URLDecoder.decode(signature.group(1), "UTF-8"), Base64.DEFAULT).length); // HMAC-SHA1

        ExampleRequestManager.getInstance(app).addToRequestQueue(request);
        // Returns once either outcome is set, so a failed request also ends the wait.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer.get() != null || error.get() != null;
            }
        });
        // Checked first, so a failed request reports its error rather than failing on a null
        // answer.
        assertEquals(null, error.get());
        // Both values equal what ForecastServer.forecast gives for this position: floor(25.2528 +
        // 55.364399) = 80, and 80 % 6 = 2 picks Cloudy; round(30 − 25.2528 × 0.4) = round(19.899)
        // = 20.
        assertEquals("Cloudy", answer.get().getCurrentObservation().getCondition().getText()); // Dubai
        assertEquals(20, answer.get().getCurrentObservation().getCondition().getTemperature());
    }
}
