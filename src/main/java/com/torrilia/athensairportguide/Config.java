/*
 * Holds app-wide settings as static fields: page titles and URLs, feature switches, service URLs,
 * and string keys for intents, preferences and the database. Fields marked final are constants,
 * while the plain static ones can be reassigned at runtime by any code in the app. The final
 * arrays can still have their elements changed.
 */
package com.torrilia.athensairportguide;

/**
 * Configuration class
 */
public class Config {

    /* Default application greetings/title */
    public static final Object[] TITLES = {"Sample Portal"};

    /* URLs of pages */
    public static final String[] URLS = {"http://www.sample-portal.example/mobile"};

    /* Icons for drawer menu */
    public static final int[] ICONS = {};

    public static boolean HIDE_DRAWER_HEADER = false;
    public static String ANALYTICS_ID = "UA-XXXXXXXXX-X";
    public static boolean HIDE_ACTIONBAR = false;
    public static boolean HIDE_TABS = true;
    public static boolean LOAD_AS_PULL = false;
    public static boolean PULL_TO_REFRESH = false;
    public static final String[] OPEN_OUTSIDE_WEBVIEW = {"market://", "play.google.com", "plus.google.com", "mailto:", "tel:", "vid:", "geo:", "whatsapp:", "sms:", "intent://"};
    public static final String[] OPEN_ALL_OUTSIDE_EXCEPT = {};
    public static boolean HIDE_MENU_NAVIGATION = true;
    public static boolean HIDE_MENU_SHARE = false;
    public static boolean SHOW_NOTIFICATION_SETTINGS = true;
    public static boolean COLLAPSING_ACTIONBAR = false;
    public static boolean USE_DRAWER = true;
    public static boolean MULTI_WINDOWS = false;
    public static int SPLASH_SCREEN_DELAY = 0;
    public static boolean SPLASH = true;
    public static String[] PERMISSIONS_REQUIRED = {};
    public static boolean STATIC_TOOLBAR_TITLE = true;
    public static String NO_CONNECTION_PAGE = "";
    public static int AD_SHOW = 0;
    public static final String AIRPORT_MAP = "airport_map";
    public static final int INTERSTITIAL_NAVIGATION_INTERVAL = 0;
    public static final int INTERSTITIAL_PAGE_INTERVAL = 0;
    /**
     * A boxed Boolean rather than a primitive. Autoboxing false stores the shared Boolean.FALSE
     * instance.
     */
    public static final Boolean SHOW_INTERSTITIAL = false;
    /**
     * Holds a resource id from the generated R class for the launcher mipmap, not the image
     * itself.
     */
    public static int DRAWER_ICON = R.mipmap.ic_launcher;


    //App Override Config
    public static final String BASE_URLS = "https://www.radarbox24.com/";
    /**
     * Not final, unlike the service URLs next to it, so it can be replaced at runtime.
     */
    public static String WEATHER_URL = "https://weather-ydn-yql.media.yahoo.com/forecastrss";
    public static final String FLIGHT_COMPARISON_URL = "https://www.skyscanner.net/";
    public static final String HOTEL_COMPARISON_URL = "https://www.trivago.com/";
    /**
     * Plain string keys. Each value only has to match where it is written and where it is read
     * back, so changing a value breaks lookups of anything already stored under the old one.
     */
    public static final String AIRLINES = "airlines";
    public static final String AIRPORTS = "airports";
    public static final String ARRIVAL = "arrival";
    public static final String DEPARTURE = "departure";
    public static final String SERVICE = "service";
    public static final String AIRPORT_ACTIVITY = "airportActivity";
    public static final String SHOW_INFO = "showInfo";
    public static final String WIFI_ACTIVITY = "wifiMapActivity";
    public static final String FLIGHT_MODE = "flight_mode";
    /**
     * Data is found by these values, not by the constant names. Renaming a constant is harmless,
     * but changing its value loses access to entries stored earlier.
     */
    public static final String FROM_GEOFENCE = "fromGrofence";
    public static final String LAST_LOCATION_TIME = "notifiedGrofenceTime";
    public static final String LAST_NOTIFY = "lastNotify";
    public static final String LAST_LOCATION = "notifiedGrofence";
    /**
     * The standard Android fine-location permission name, the same string as
     * android.Manifest.permission.ACCESS_FINE_LOCATION.
     */
    public static final String LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public static final String PLACE_REVIEWS = "place_review";
    public static final String EXTRA_DATA = "extra_data";
    public static final String INTENT_EXTRA = "intentExtra";
    public static final String DB_NAME = "airport_db.db";
    public static final String SAME_ACTIVITY = "sameActivity";
    /**
     * SimpleDateFormat-style pattern: a two-digit day, an abbreviated month name, a comma, then a
     * four-digit year.
     */
    public static final String DATE_FORMAT = "dd MMM, yyyy";

}
