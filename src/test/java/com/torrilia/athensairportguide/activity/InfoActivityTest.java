package com.torrilia.athensairportguide.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import com.torrilia.athensairportguide.AppHost;
import com.torrilia.athensairportguide.Config;
import com.torrilia.athensairportguide.R;
import com.torrilia.athensairportguide.model.AirportDetails;
import com.torrilia.athensairportguide.utils.PermissionManager;
import com.torrilia.athensairportguide.utils.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class InfoActivityTest extends AppHost {

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * The INTENT_EXTRA names what comes after the explainer. "departure" leads to the board; the
     * other values go through the location request.
     */
    private InfoActivity info(String next) {
        AirportDetails athens = new AirportDetails();
        athens.setIATA("ATH");
        return start(InfoActivity.class, new Intent(app, InfoActivity.class)
                .putExtra(Config.EXTRA_DATA, athens).putExtra(Config.INTENT_EXTRA, next));
    }

    @Test
    public void explainerLetsGoToTheBoardOnceForAll() {
        InfoActivity info = info("departure");
        // For the board there is no skip, and the button reads as lets go.
        assertEquals(View.GONE, info.tvSkip.getVisibility());
        assertEquals(app.getString(R.string.lets_go), info.tvAllow.getText().toString());

        Intent board = click(info, R.id.tv_allow);
        assertEquals(ArrivalsDeparturesActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("departures", board.getStringExtra(Config.FLIGHT_MODE));
        assertEquals("ATH", ((AirportDetails) board.getSerializableExtra(Config.EXTRA_DATA)).getIATA());
        // The default of true means false here must have been saved, so the explainer is not shown
        // again.
        assertFalse(SharedPrefUtil.getInstance().getBoolean(Config.SHOW_INFO, true));
        assertTrue(info.isFinishing());
    }

    @Test
    public void allowedLocationGoesOnToTheNextScreen() {
        // Each pair maps an INTENT_EXTRA value to the screen started once location is granted.
        String[][] nextScreens = {{"sameActivity", AirportActivity.class.getName()},
                {"airportActivity", MapsActivity.class.getName()}, {"wifiMapActivity", WifiMapActivity.class.getName()}};
        for (String[] next : nextScreens) {
            InfoActivity info = info(next[0]);
            click(info, R.id.tv_allow);
            // Allow asks for fine location alone, with request code 4.
            assertEquals(4, shadowOf(info).getLastRequestedPermission().requestCode);
            assertArrayEquals(LOCATION, shadowOf(info).getLastRequestedPermission().requestedPermissions);

            info.onRequestPermissionsResult(PermissionManager.LOCATION_REQUEST_CODE, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED});
            assertEquals(next[1], nextStarted().getComponent().getClassName());
            assertTrue(info.isFinishing());
        }
    }

    @Test
    public void refusedLocationExplainsAndAsksAgain() {
        // With a rationale due, a refusal shows the explanation dialog and asks again, rather than
        // marking the permission as never to be asked.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], true);
        InfoActivity info = info("sameActivity");
        info.onRequestPermissionsResult(PermissionManager.LOCATION_REQUEST_CODE, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog explanation = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.permission_required_message), shadowOf(explanation).getMessage().toString());

        explanation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click reach the new permission request.
        idle();
        assertEquals(4, shadowOf(info).getLastRequestedPermission().requestCode);
        assertFalse(SharedPrefUtil.getInstance().getNeverAskAgain(LOCATION[0]));
    }

    @Test
    public void locationRefusedForGoodLeadsToTheAppSettings() {
        // With no rationale due, the refusal is saved as never ask again. The dialog's button then
        // opens this package's settings.
        InfoActivity info = info("sameActivity");
        info.onRequestPermissionsResult(PermissionManager.LOCATION_REQUEST_CODE, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(SharedPrefUtil.getInstance().getNeverAskAgain(LOCATION[0]));

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.torrilia.athensairportguide", settings.getDataString());
    }

    @Test
    public void skipOrPictureOnTheLocationRequestOnlyExplain() {
        InfoActivity info = info("wifiMapActivity");
        for (int id : new int[]{R.id.tv_skip, R.id.iv_info}) {
            // Null means no screen was started. Both views only toast the reason, and the
            // explainer stays open.
            assertNull(click(info, id));
            assertEquals(app.getString(R.string.permission_required_message), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(info.isFinishing());
    }
}
