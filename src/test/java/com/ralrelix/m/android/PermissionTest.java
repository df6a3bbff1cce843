/*
 * Tests how MainTabTwo and Login_Activity handle runtime permission answers. answer() finds the
 * pending permission request in the started-activity queue, grants the accepted names in the
 * shadow application, and feeds the names and results back as the activity result. The tests cover
 * a home screen that asks again only for a refused permission, a login that starts location
 * updates once granted, and a login that, refused twice with no rationale, offers the app settings
 * page.
 */
package com.ralrelix.m.android;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import com.ralrelix.m.android.activity.Login_Activity;
import com.ralrelix.m.android.fragment.MainTabTwo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;

    @Before
    public void server() {
        TestSupport.freshServer();
    }

    /** Answers the pending system permission screen; returns the names it asked for. */
    private static String[] answer(Activity a, boolean... granted) {
        Intent ask;
        // Skips any other started intents until it reaches the permission request; if the queue
        // runs out, ask is null and the loop throws.
        do ask = shadowOf(a).getNextStartedActivity(); while (!ask.getAction().endsWith("REQUEST_PERMISSIONS"));
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // 0 and -1 are PackageManager's PERMISSION_GRANTED and PERMISSION_DENIED.
            results[i] = granted[i] ? 0 : -1;
            // Grants in the shadow application as well, so later permission checks by the activity
            // see the grant.
            if (granted[i]) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names[i]);
        }
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        TestSupport.pump();
        return names;
    }

    @Test
    public void homeKeepsGrantedAndAsksAgainForRefused() {
        Activity home = Robolectric.buildActivity(MainTabTwo.class).setup().get();
        // Rationale is on for CAMERA here; the login tests leave it off and get the settings
        // dialog instead.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        // Six permissions are asked with CAMERA second, and only it is refused.
        String[] asked = answer(home, true, false, true, true, true, true);
        assertEquals(CAMERA, asked[1]);
        // The follow-up request contains CAMERA alone.
        assertArrayEquals(new String[]{CAMERA}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // Once CAMERA is granted, nothing further is started or shown.
        answer(home, true);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginLocationGrantedThroughFingerprintRequestStartsLocationUpdates() {
        ActivityController<Login_Activity> c = Robolectric.buildActivity(Login_Activity.class).setup();
        // Pausing before the answer and resuming after it mirrors the system permission screen
        // covering the activity.
        c.pause();
        answer(c.get(), true, true, true, true);
        c.resume();
        TestSupport.pump();
        LocationManager lm = (LocationManager) c.get().getSystemService(Context.LOCATION_SERVICE);
        // With location granted, the activity registers at least one location listener.
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void loginDontAskAgainShowsSettingsDialogOnceAndConfirmOpensSettings() {
        ActivityController<Login_Activity> c = Robolectric.buildActivity(Login_Activity.class).setup();
        Activity login = c.get();
        c.pause();
        // All four login permissions are refused. On resume the screen asks again for the two
        // location permissions only, in the order COARSE, FINE.
        answer(login, false, false, false, false);
        c.resume();
        TestSupport.pump();
        assertArrayEquals(new String[]{COARSE, FINE}, answer(login, false, false));
        // The second refusal brings exactly one dialog, not one per permission.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("为保证APP正常运行，需要您授予部分权限，是否前往设置页面设置？", ((TextView) d.findViewById(R.id.id_message)).getText().toString());
        // The confirm button opens this app's details page in system settings and dismisses the
        // dialog.
        d.findViewById(R.id.id_queding).performClick();
        Intent settings = shadowOf(login).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + login.getPackageName(), settings.getDataString());
        assertFalse(d.isShowing());
    }
}
