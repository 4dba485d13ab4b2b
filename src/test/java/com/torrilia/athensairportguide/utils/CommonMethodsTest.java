/*
 * Checks the static helpers: email validation, date conversions in the Athens time zone, the
 * shared progress dialogs, saving a bitmap to storage and switching the app language. The default
 * time zone and locale are captured when the test object is built and restored after each test,
 * because these tests change them for the whole process.
 */
package com.torrilia.athensairportguide.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;

import com.torrilia.athensairportguide.App;
import com.torrilia.athensairportguide.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CommonMethodsTest {

    /**
     * 9 August 2020, 10:00 UTC in milliseconds; Athens is UTC+3 on that day, so it is 13:00 local
     * time.
     */
    private static final long AUGUST_9_2020_10_UTC = 1596967200000L;
    private final TimeZone timeZone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();

    @Before
    public void inAthens() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Athens"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(timeZone);
        Locale.setDefault(locale);
    }

    @Test
    public void emailCheck() {
        assertTrue(CommonMethods.isValidEmail("traveller@aia.gr"));
        assertFalse(CommonMethods.isValidEmail("traveller@"));
        assertFalse(CommonMethods.isValidEmail(""));
        // Null is rejected rather than thrown on.
        assertFalse(CommonMethods.isValidEmail(null));
    }

    @Test
    public void dateConversions() throws Exception {
        assertEquals("09 Aug, 2020", CommonMethods.utcLongToNormal(AUGUST_9_2020_10_UTC, Config.DATE_FORMAT));
        // 13:00 local time prints as 01:00 PM in the 12-hour pattern.
        assertEquals("09 Aug, 2020 01:00 PM", CommonMethods.utcLongToNormal(AUGUST_9_2020_10_UTC, "dd MMM, yyyy hh:mm a"));
        // a local day's 11:00 am (Athens, UTC+3 in summer) is 08:00 UTC
        assertEquals(String.valueOf(AUGUST_9_2020_10_UTC - 2 * 3600_000), CommonMethods.localToUtcTimestampConverter("09-08-2020"));
        // 08:00 UTC is read and shown as 11:00 Athens time, three hours ahead in August.
        assertEquals("09-08-2020 11:00 AM", CommonMethods.utcToLocalTimestampConverter("09-08-2020 08:00 am", "dd-MM-yyyy hh:mm a"));
    }

    @Test
    public void progressDialogs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonMethods.showProgress(activity);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // hideProgress takes no argument and closes the dialog shown last.
        CommonMethods.hideProgress();
        assertFalse(progress.isShowing());

        CommonMethods.showBlueProgress(activity);
        Dialog blue = ShadowDialog.getLatestDialog();
        // The blue variant builds a new dialog rather than reusing the first one.
        assertTrue(blue != progress && blue.isShowing());
        CommonMethods.hideProgress();
        assertFalse(blue.isShowing());
    }

    @Test
    public void savesAPicture() {
        // A 4 by 4 bitmap is enough; the returned path must name a .jpg file inside a folder
        // called Athens Airport Guide.
        String saved = CommonMethods.saveImageToExternalStorage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        File picture = new File(saved);
        assertTrue(picture.isFile());
        assertEquals("Athens Airport Guide", picture.getParentFile().getName());
        assertTrue(picture.getName().endsWith(".jpg"));
    }

    @Test
    public void changesLanguage() {
        CommonMethods.changeLanguage("fr");
        assertEquals("fr", Locale.getDefault().getLanguage());
        // The change reaches both the JVM default locale and the app's resource configuration.
        assertEquals("fr", App.getInstance().getResources().getConfiguration().locale.getLanguage());
    }
}
