/*
 * Stand-in for Yahoo's retired weather forecast API (forecastrss, JSON). On a loopback port it answers
 * GET /forecastrss?lat=..&lon=.. with the current condition and temperature (Celsius) worked out from the
 * asked position: warmer nearer the equator, the sky turning with latitude and longitude. The OAuth
 * signature the app sends is not checked. The README's start command and the tests start it.
 */
package com.yahoo.weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ForecastServer {

    public static final String PATH = "/forecastrss";
    private static final String[] CONDITIONS = {"Sunny", "Partly Cloudy", "Cloudy", "Showers", "Clear", "Mostly Cloudy"};

    /** Starts the server on the loopback address (port 0: any free port); its forecast address is url(server). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 200;
                String body;
                try {
                    Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                    body = forecast(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
                } catch (RuntimeException e) {
                    status = 400;
                    body = "{\"error\":\"lat and lon are required\"}";
                }
                byte[] bytes = body.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(status, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + PATH;
    }

    static String forecast(double lat, double lon) {
        String text = CONDITIONS[(int) Math.floor(Math.abs(lat + lon)) % CONDITIONS.length];
        long temperature = Math.round(30 - Math.abs(lat) * 0.4);
        return String.format(Locale.US, "{\"location\":{\"lat\":%s,\"long\":%s},"
                + "\"current_observation\":{\"condition\":{\"text\":\"%s\",\"temperature\":%d}}}", lat, lon, text, temperature);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        for (String pair : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            map.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        return map;
    }
}
