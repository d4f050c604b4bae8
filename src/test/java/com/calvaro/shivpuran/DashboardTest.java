package com.calvaro.shivpuran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.calvaro.shivpuran.CommonFiles.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DashboardTest extends AppTestBase {
    private static Dashboard2 dashboard() {
        return Robolectric.buildActivity(Dashboard2.class).setup().get();
    }

    private static long countTime() {
        return Long.parseLong(new PreferenceHelper("AndroidLearning", app()).getValue("counttime", 5).toString());
    }

    @Test
    public void eachTileStartsItsScreen() throws Exception {
        Dashboard2 dashboard = dashboard();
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
        waitFor(() -> home.getAdapter().getCount() == 3 && apps.getAdapter() != null && apps.getAdapter().getCount() == 2 && countTime() == 25);
        // The app slider's dots follow its page.
        apps.setCurrentItem(1);
        LinearLayout dots = dashboard.findViewById(R.id.ll_dots);
        assertEquals(2, dots.getChildCount());
        // The home slider moves on by itself.
        final int first = home.getCurrentItem();
        waitFor(() -> home.getCurrentItem() != first);
    }

    @Test
    public void adTimeFallsBackToTheResourceWhenTheServiceFails() throws Exception {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            dashboard();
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
        View page = (View) home.getAdapter().instantiateItem(home, 1);
        page.findViewById(R.id.imgpro).performClick();
        android.support.v7.app.AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.aarti", link.getDataString());
    }

    @Test
    public void drawerOpensFeedbackAndBackWithAnOpenDrawerStays() throws Exception {
        Dashboard2 dashboard = dashboard();
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        dashboard.onBackPressed();
        // Back closes the drawer (its animation does not run here) instead of leaving the screen.
        assertFalse(dashboard.isFinishing());
        NavigationView navigation = dashboard.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(R.id.feedback, 0);
        assertEquals(Feedback.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void shareAppSendsTheAppText() throws Exception {
        Dashboard2 dashboard = dashboard();
        shadowOf(dashboard).clickMenuItem(R.id.share_app);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Check out new Shiv Puran App on Playstore"));
    }
}
