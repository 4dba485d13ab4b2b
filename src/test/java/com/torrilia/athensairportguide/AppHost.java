/*
 * Base for the Robolectric tests. Before each test it takes the App, clears static singletons by
 * reflection, creates WorkManager's initializer and points both weather URLs at one forecast
 * server. After each test it tears down every activity it started and closes both databases. The
 * helpers drive the main looper, taps, clicks and a fake location, and read private fields by
 * reflection.
 */
package com.torrilia.athensairportguide;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;

import com.sun.net.httpserver.HttpServer;
import com.torrilia.athensairportguide.activity.AirportActivity;
import com.torrilia.athensairportguide.room.AirportDetailsDB;
import com.torrilia.athensairportguide.utils.weather.ExampleRequestManager;
import com.yahoo.weather.ForecastServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import zh.wang.android.yweathergetter4a.YahooWeather;

/**
 * The app on its Robolectric host, joined as a device joins it: App created from the manifest,
 * WorkManager's initializer created, the weather stand-in on a loopback port. Singletons that would
 * outlive one test in the sandbox are cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    /**
     * Static, so one server answers every test of a class; it is stopped in stopWeatherServer.
     */
    protected static HttpServer weatherServer;
    protected App app;
    /**
     * Every controller made by start, destroyed again in stopHost.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        app = App.getInstance();
        // Clearing both WorkManagerImpl instances lets the initializer below build a new one for
        // this test's application instead of keeping one tied to an earlier sandbox.
        setStatic(WorkManagerImpl.class, "sDelegatedInstance", null);
        setStatic(WorkManagerImpl.class, "sDefaultInstance", null);
        // The next getInstance call builds a new database.
        setStatic(AirportDetailsDB.class, "instance", null);
        setStatic(ExampleRequestManager.class, "instance", null);
        // Creating the provider runs its onCreate, which initialises WorkManager. This must follow
        // the clearing above.
        Robolectric.buildContentProvider(WorkManagerInitializer.class).create();
        // Only the first test of a class starts the server; port 0 lets the system pick a free
        // port.
        if (weatherServer == null) {
            weatherServer = ForecastServer.start(0);
        }
        // The chained assignment sets both the app's and the library's URL. This is redone for
        // every test because a test may repoint them at an unreachable address.
        Config.WEATHER_URL = YahooWeather.FORECAST_URL = ForecastServer.url(weatherServer);
    }

    @After
    public void stopHost() throws Exception {
        for (ActivityController<?> controller : controllers) {
            // Driven through pause, stop and destroy in lifecycle order.
            controller.pause().stop().destroy();
        }
        // Read by reflection rather than through getInstance, so no database is created just to be
        // closed.
        AirportDetailsDB db = (AirportDetailsDB) getStatic(AirportDetailsDB.class, "instance");
        if (db != null) {
            db.close();
        }
        Thread.sleep(200); // WorkManager's ForceStopRunnable
        // Runs after the sleep so the work database is closed once that runnable has had time to
        // finish.
        WorkManagerImpl.getInstance().getWorkDatabase().close();
    }

    @AfterClass
    public static void stopWeatherServer() {
        if (weatherServer != null) {
            weatherServer.stop(0);
            weatherServer = null;
        }
    }

    /** Starts an activity through its whole start-up, closed again after the test. */
    protected <T extends android.app.Activity> T start(Class<T> activityClass, Intent intent) {
        // setup carries the activity through create, start, post-create, resume and becoming
        // visible.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        // Runs whatever start-up posted to the main looper without a delay.
        idle();
        return controller.get();
    }

    /** The home screen as SplashActivity opens it, run until it shows its airport and weather. */
    protected AirportActivity startHome() throws Exception {
        return showsAirport(start(AirportActivity.class, new Intent(app, AirportActivity.class)));
    }

    /** Runs an airport screen until its details show: the airports read, the 2 s delay, the weather answers. */
    protected static AirportActivity showsAirport(final AirportActivity activity) throws Exception {
        // The first wait polls the activity's private field named executor until all its tasks
        // have finished.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return ((ExecutorService) getField(activity, "executor")).isTerminated(); // the airports read
            }
        });
        // Advances the looper's clock by 2000 ms, so delayed posts run without real waiting.
        idleFor(2000);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.mainLayout).getVisibility() == View.VISIBLE;
            }
        });
        return activity;
    }

    protected static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (background threads answer through it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds with a 20 ms sleep each, about 10 s plus idling time, before the test
        // fails.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** A finger's tap on a list's row. */
    protected static void tap(RecyclerView list, int position) {
        // Lets pending layout run so findViewByPosition finds the row. A row that is not laid out
        // yields null, and the next line then throws.
        idleFor(100);
        View row = list.getLayoutManager().findViewByPosition(position);
        // getX and getY are relative to the list, which matches the coordinates the list's
        // dispatchTouchEvent expects.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 50 ms apart at one point form a single tap for a GestureDetector.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The next activity the app asked to start (null when none). */
    protected Intent nextStarted() {
        // Each call removes one intent from the queue, so repeated calls walk through every start
        // request.
        return shadowOf(app).getNextStartedActivity();
    }

    protected Intent click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return nextStarted();
    }

    protected static void allowLocation(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // Grants fine location and plants a last known GPS fix. setTime(1) gives the fix a
        // non-zero time.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(1);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    protected static Object getField(Object target, String name) throws Exception {
        // getDeclaredField searches only the object's own runtime class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    protected static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
