/*
 * Sends a forecast request for a latitude and longitude and turns the JSON answer into a
 * WeatherResponse with Gson. Volley calls getHeaders each time it sends the request. That call
 * builds a new OAuth 1.0a Authorization header, so the nonce and timestamp change on every send,
 * and it also adds the app id. The signature covers the oauth fields and the URL's query
 * parameters sorted by name, keyed by the consumer secret with an empty token secret.
 */
package com.torrilia.athensairportguide.utils.weather;

import android.net.Uri;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torrilia.athensairportguide.App;
import com.torrilia.athensairportguide.Config;
import com.torrilia.athensairportguide.R;
import com.torrilia.athensairportguide.net.oauth.OAuthException;
import com.torrilia.athensairportguide.response.weatherResponse.WeatherResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Yahoo weather forecast of a position (JSON, Celsius), signed with OAuth 1.0a (HMAC-SHA1).
 */
public class ExampleRequest<T> extends JsonRequest<T> {

    private Map<String, String> headers;

    public ExampleRequest(int method, String lat, String lon, String requestBody, Map<String, String> headers,
                          Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // lat and lon go into the URL as given, without encoding. The query also fixes JSON output
        // and Celsius.
        super(method, Config.WEATHER_URL + "?lat=" + lat + "&lon=" + lon + "&format=json&u=c", requestBody, listener, errorListener);
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> map = new HashMap<>();
        // Caller headers are copied first, so the Authorization and app id set below replace any
        // header of the same name.
        if (headers != null) {
            map.putAll(headers);
        }
        try {
            map.put("Authorization", authorization());
        } catch (OAuthException e) {
            // A signing failure becomes an AuthFailureError, which Volley reports through the
            // error listener.
            throw new AuthFailureError(e.getMessage());
        }
        map.put("X-Yahoo-App-Id", App.getInstance().getString(R.string.yahoo_app_id));
        return map;
    }

    private String authorization() throws OAuthException {
        // TreeMap keeps the oauth fields sorted by name, and both the signature base string and
        // the header rely on that order.
        Map<String, String> oauth = new TreeMap<>();
        oauth.put("oauth_consumer_key", App.getInstance().getString(R.string.yahoo_consumer_key));
        oauth.put("oauth_nonce", UUID.randomUUID().toString().replace("-", ""));
        oauth.put("oauth_signature_method", "HMAC-SHA1");
        // Seconds since the epoch, for example 12345678 ms gives 12345.
        oauth.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        oauth.put("oauth_version", "1.0");
        try {
            Uri uri = Uri.parse(getUrl());
            // Query parameters are merged into a copy of the oauth fields. getQueryParameter
            // returns decoded values, so encode below encodes each value only once.
            Map<String, String> parameters = new TreeMap<>(oauth);
            for (String name : uri.getQueryParameterNames()) {
                parameters.put(name, uri.getQueryParameter(name));
            }
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                query.append(query.length() > 0 ? "&" : "").append(encode(parameter.getKey())).append('=').append(encode(parameter.getValue()));
            }
            // The base string is GET, the URL without its query, and the sorted parameter string,
            // each percent-encoded and joined by &.
            String baseString = "GET&" + encode(getUrl().split("\\?")[0]) + "&" + encode(query.toString());
            // The key is the encoded consumer secret followed by &, with the token-secret part
            // left empty.
            String key = encode(App.getInstance().getString(R.string.yahoo_consumer_secret)) + "&";
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            // The signature is added to oauth only, not to parameters, so it appears in the header
            // but not in the signed string.
            oauth.put("oauth_signature", Base64.encodeToString(mac.doFinal(baseString.getBytes("UTF-8")), Base64.NO_WRAP));
            StringBuilder header = new StringBuilder("OAuth ");
            for (Map.Entry<String, String> parameter : oauth.entrySet()) {
                header.append(parameter.getKey()).append("=\"").append(encode(parameter.getValue())).append("\", ");
            }
            // Drops the trailing comma and space after the last field.
            return header.substring(0, header.length() - 2);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new OAuthException(e);
        }
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        // URLEncoder produces form encoding, and these replacements turn it into the
        // percent-encoding OAuth needs. For example, "a b*~" becomes "a%20b%2A~".
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset named in Content-Type, and falls back to UTF-8 when none is named.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // The body is always parsed as WeatherResponse, and the unchecked cast assumes T can
            // hold it. The cache headers come from the response.
            return Response.success((T) new Gson().fromJson(json, WeatherResponse.class), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // An unknown charset or malformed JSON reaches the error listener as a ParseError.
            return Response.error(new ParseError(e));
        }
    }
}
