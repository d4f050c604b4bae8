/*
 * Tests of where Splash leads. launch() builds Splash and returns the class name of the activity
 * it starts next, so each test asserts on the following screen. Routing depends on the version set
 * for this package in server.versions, on the network state and on the first-launch flag kept in
 * default preferences. Tests that change the version restore "1.0" in finally, so later tests see
 * a matching version. Further tests cover ForceAppUpdate's store button, PrivacyPolicy and the
 * offline dialog.
 */
package com.calvaro.shivpuran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

public class LaunchTest extends AppTestBase {
    private static String launch() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        // Only the class of the next started activity is returned; its extras are not checked
        // here.
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void sameVersionOpensPrivacyPolicyOnFirstLaunchAndDashboardLater() throws Exception {
        // Both launches share preferences, so their order matters: the first records the flag that
        // sends the second to the dashboard.
        assertEquals(PrivacyPolicy.class.getName(), launch());
        assertEquals(Dashboard2.class.getName(), launch());
    }

    @Test
    public void otherServerVersionOpensForceAppUpdateWhoseButtonOpensTheStore() throws Exception {
        // Any version other than the app's own "1.0" must force the update screen.
        server.versions.setProperty("com.calvaro.shivpuran", "2.0");
        try {
            assertEquals(ForceAppUpdate.class.getName(), launch());
        } finally {
            server.versions.setProperty("com.calvaro.shivpuran", "1.0");
        }
        // A fresh ForceAppUpdate is built directly, apart from the launch above, to test its
        // button.
        ForceAppUpdate update = Robolectric.buildActivity(ForceAppUpdate.class).setup().get();
        update.findViewById(R.id.btnupdate).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.calvaro.shivpuran", store.getDataString());
    }

    @Test
    public void serverVersionZeroOrNoneNeverForcesAnUpdate() throws Exception {
        // "0.0" is taken as no required version, so the launch goes on to the privacy policy.
        server.versions.setProperty("com.calvaro.shivpuran", "0.0");
        try {
            assertEquals(PrivacyPolicy.class.getName(), launch());
            // The service answers an app it has no version for with its status alone.
            server.versions.remove("com.calvaro.shivpuran");
            // The first-launch flag was already recorded by the launch above, so this launch goes
            // to the dashboard.
            assertEquals(Dashboard2.class.getName(), launch());
        } finally {
            server.versions.setProperty("com.calvaro.shivpuran", "1.0");
        }
    }

    @Test
    public void wifiOnlyDeviceWithoutAMobileNetworkLaunches() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No mobile network info at all, while Wi-Fi reports connected.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // Arguments: detailed state, type Wi-Fi, subtype 0, available true, state CONNECTED.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(PrivacyPolicy.class.getName(), launch());
    }

    @Test
    public void privacyPolicyShowsThePolicyAndOpensTheDashboard() throws Exception {
        assertEquals(PrivacyPolicy.class.getName(), launch());
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        // The policy page is loaded from the service URL into the WebView.
        assertEquals("http://api.example/universal/godapps/privacy_policy/shiv_puran.html",
                shadowOf((android.webkit.WebView) policy.findViewById(R.id.privacypolicy)).getLastLoadedUrl());
        TextView openApp = policy.findViewById(R.id.openapp);
        assertTrue(openApp.isEnabled());
        openApp.performClick();
        assertEquals(Dashboard2.class.getName(), nextStarted().getComponent().getClassName());
        // Opening the dashboard also finishes the policy screen.
        assertTrue(policy.isFinishing());
    }

    @Test
    public void backOnPrivacyPolicyClearsTheFirstLaunchFlag() throws Exception {
        launch();
        // After a launch the flag reads true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("privacy_policy", false));
        Robolectric.buildActivity(PrivacyPolicy.class).setup().get().onBackPressed();
        // The default is true here, so the assertion passes only if false was actually stored, not
        // if the key were just missing.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("privacy_policy", true));
    }

    @Test
    public void offlineScreensShowTheNetworkErrorDialog() throws Exception {
        goOffline();
        // Each of the five screens is built in turn while offline.
        for (Class<? extends android.app.Activity> screen : new Class[]{Splash.class, PrivacyPolicy.class, Puran.class, Jyotirlings.class, RingtoneList.class}) {
            Robolectric.buildActivity(screen).setup();
            android.support.v7.app.AlertDialog dialog = latestDialog();
            // The screen's simple name is the failure message, so a failing run names the screen.
            assertTrue(screen.getSimpleName(), dialog.isShowing());
            assertEquals("Network Error", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
            // Dismissed so that the next screen's dialog is checked on its own.
            dialog.dismiss();
        }
    }
}
