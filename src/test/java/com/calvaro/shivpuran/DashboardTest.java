/*
 * Robolectric tests of the Dashboard2 screen. Each test builds a dashboard through open(), which
 * records its controller so that closeDashboards can destroy it afterwards. Tests click tiles,
 * banners, drawer items and menu items, then check either the Intent started next or the state of
 * a view. Sliders and the ad time are filled from the web service after setup, so those tests poll
 * with waitFor instead of asserting at once. The ad time is observed through the "counttime"
 * preference that countTime reads.
 */
package com.calvaro.shivpuran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.calvaro.shivpuran.CommonFiles.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DashboardTest extends AppTestBase {
    /**
     * Static so that the static helpers can register controllers; emptied after every test by
     * closeDashboards.
     */
    private static final List<ActivityController<Dashboard2>> opened = new ArrayList<>();

    private static ActivityController<Dashboard2> open() {
        // setup() takes the activity through create, start, resume and visible, so the dashboard
        // is fully on screen before a test touches it.
        ActivityController<Dashboard2> controller = Robolectric.buildActivity(Dashboard2.class).setup();
        opened.add(controller);
        return controller;
    }

    private static Dashboard2 dashboard() {
        return open().get();
    }

    /** Closes each dashboard, so that no slider timer of a finished test moves the shared slide index. */
    @After
    public void closeDashboards() {
        for (ActivityController<Dashboard2> controller : opened) {
            // A test may already have destroyed its own controller, as the slider-stop test does;
            // this check skips destroying it a second time.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
    }

    private static long countTime() {
        // Reads "counttime" from the "AndroidLearning" preferences, with 5 passed as the default.
        // The value goes through toString before parseLong, so any stored type that prints as
        // digits parses.
        return Long.parseLong(new PreferenceHelper("AndroidLearning", app()).getValue("counttime", 5).toString());
    }

    @Test
    public void eachTileStartsItsScreen() throws Exception {
        Dashboard2 dashboard = dashboard();
        // The two arrays are parallel: tile i must start screens[i], so reordering one without the
        // other fails. Each click is matched by exactly one nextStarted call.
        int[] tiles = {R.id.lay_music, R.id.lay_gallery, R.id.lay_location, R.id.lay_puran, R.id.lay_jyotirling, R.id.lay_ringtone, R.id.lay_avatar};
        Class<?>[] screens = {MusicList.class, ImageGallery.class, Location.class, Puran.class, Jyotirlings.class, RingtoneList.class, Avatar.class};
        for (int i = 0; i < tiles.length; i++) {
            dashboard.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void slidersFillFromTheServiceAndSlideAndAdTimeIsStored() throws Exception {
        final Dashboard2 dashboard = dashboard();
        final ViewPager home = dashboard.findViewById(R.id.viewPager);
        final ViewPager apps = dashboard.findViewById(R.id.vp_slider);
        // All three values come from service replies, so the test waits for the home slider's 3
        // pages, the app slider's 2 pages and a stored ad time of 25 together. The app adapter may
        // still be null at first, so it is checked before getCount.
        waitFor(() -> home.getAdapter().getCount() == 3 && apps.getAdapter() != null && apps.getAdapter().getCount() == 2 && countTime() == 25);
        // The app slider's dots follow its page.
        apps.setCurrentItem(1);
        LinearLayout dots = dashboard.findViewById(R.id.ll_dots);
        // One dot for each of the two app pages.
        assertEquals(2, dots.getChildCount());
        // The home slider moves on by itself.
        final int first = home.getCurrentItem();
        // Nothing in the test moves the home slider, so a change of page shows that its own timer
        // advanced it.
        waitFor(() -> home.getCurrentItem() != first);
    }

    @Test
    public void homeSliderWrapsFromALeftOverIndexAndTheAppSliderStopsWithTheScreen() throws Exception {
        // The index is shared by every dashboard: one left over from an earlier list must wrap too.
        final Field index = Dashboard2.class.getDeclaredField("slideIndex");
        index.setAccessible(true);
        // The field is static, so it is set with a null target; 5 lies past the last of the 3
        // pages.
        index.setInt(null, 5);
        ActivityController<Dashboard2> controller = open();
        final ViewPager home = controller.get().findViewById(R.id.viewPager);
        final ViewPager apps = controller.get().findViewById(R.id.vp_slider);
        waitFor(() -> home.getAdapter().getCount() == 3 && apps.getAdapter() != null && apps.getAdapter().getCount() == 2);
        // Once the timer has replaced the index 5, the home slider must show page 0, which proves
        // it wrapped from 5 back to the start.
        waitFor(() -> index.getInt(null) != 5);
        assertEquals(0, home.getCurrentItem());
        controller.pause().stop().destroy();
        // A tick that was posted before the timer was cancelled may still run once.
        Thread.sleep(100);
        // Runs any such late tick now, so the page read next already includes it.
        shadowOf(Looper.getMainLooper()).idle();
        int page = apps.getCurrentItem();
        // Drains the main looper every 20 ms for 3.5 s, so any timer tick still scheduled would
        // move the page; an unchanged page shows that the app slider stopped with the screen.
        for (long end = System.currentTimeMillis() + 3500; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(page, apps.getCurrentItem());
    }

    @Test
    public void adTimeFallsBackToTheResourceWhenTheServiceFails() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Moves the HTTP proxy port to 1 so the service request fails; the finally block restores
        // the earlier value for later tests.
        System.setProperty("http.proxyPort", "1");
        try {
            dashboard();
            // The expected fallback is the adtime string resource, parsed as a long.
            waitFor(() -> countTime() == Long.parseLong(app().getString(R.string.adtime)));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void bannerTapAsksThenOpensThatBannersLink() throws Exception {
        Dashboard2 dashboard = dashboard();
        final ViewPager home = dashboard.findViewById(R.id.viewPager);
        waitFor(() -> home.getAdapter().getCount() == 3);
        // instantiateItem returns the view for page 1 without swiping, so the banner on that page
        // can be clicked directly.
        View page = (View) home.getAdapter().instantiateItem(home, 1);
        page.findViewById(R.id.imgpro).performClick();
        android.support.v7.app.AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link of the banner on page 1, opened only after the dialog's positive button is
        // pressed.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.aarti", link.getDataString());
    }

    @Test
    public void drawerOpensFeedbackAndBackWithAnOpenDrawerStays() throws Exception {
        Dashboard2 dashboard = dashboard();
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        // Passing false skips the animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        dashboard.onBackPressed();
        // Back closes the drawer (its animation does not run here) instead of leaving the screen.
        assertFalse(dashboard.isFinishing());
        NavigationView navigation = dashboard.findViewById(R.id.nav_view);
        // Runs the navigation item as if it had been tapped.
        navigation.getMenu().performIdentifierAction(R.id.feedback, 0);
        assertEquals(Feedback.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void shareAppSendsTheAppText() throws Exception {
        Dashboard2 dashboard = dashboard();
        // Invokes the options-menu handler for share_app.
        shadowOf(dashboard).clickMenuItem(R.id.share_app);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the opening words of the share text are fixed by this check.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Check out new Shiv Puran App on Playstore"));
    }
}
