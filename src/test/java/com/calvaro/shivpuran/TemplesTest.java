/*
 * Tests of the temple, location and avatar screens. Lists open detail pagers at the tapped row,
 * and a page's image opens a fullscreen screen whose button sets the wallpaper. tapImageOfPage,
 * assertWallpaperSet and share are shared steps: find a page by its shown title and click its
 * image, check the wallpaper bitmap, and return the text of a share. Location rows start a geo map
 * Intent instead.
 */
package com.calvaro.shivpuran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TemplesTest extends AppTestBase {
    /** Taps the image on the pager's page whose title is shown in titleId. */
    static Intent tapImageOfPage(ViewPager pager, int titleId, String title, int imageId) throws Exception {
        // Only the pager's attached child views are searched, so the wanted page must be among
        // those built around the current item. Pages are matched by title text, since child order
        // need not follow page order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (title.equals(((TextView) page.findViewById(titleId)).getText().toString())) {
                page.findViewById(imageId).performClick();
                return nextStarted();
            }
        }
        // No attached page showed the title.
        throw new AssertionError("no page " + title);
    }

    static void assertWallpaperSet(Activity screen, int buttonId) {
        screen.findViewById(buttonId).performClick();
        // Reads the bitmap set for the system wallpaper from the shadow WallpaperManager.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        // The wallpaper width must equal the display width in pixels.
        assertEquals(screen.getResources().getDisplayMetrics().widthPixels, wallpaper.getWidth());
    }

    @Test
    public void templeDetailImageOpensFullscreenWhichSetsTheWallpaper() throws Exception {
        Jyotirlings list = Robolectric.buildActivity(Jyotirlings.class).setup().get();
        ListView listView = list.findViewById(R.id.listview_jyotirling);
        // The list holds 12 temples.
        assertEquals(12, listView.getAdapter().getCount());
        Intent detail = tap(listView, 3);
        assertEquals(JyotirlingsDetail.class.getName(), detail.getComponent().getClassName());
        JyotirlingsDetail screen = Robolectric.buildActivity(JyotirlingsDetail.class, detail).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPagerJyotirling);
        // The pager opens at the tapped row 3, which shows Omkareshwar.
        assertEquals(3, pager.getCurrentItem());
        Intent fullscreen = tapImageOfPage(pager, R.id.lbljytitle1, "Omkareshwar", R.id.imgjyotirling);
        // The image key passed to the fullscreen screen.
        assertEquals("omkareshvar", fullscreen.getStringExtra("image"));
        assertWallpaperSet(Robolectric.buildActivity(JyotirlingFullscreen.class, fullscreen).setup().get(), R.id.btnsetjy);
    }

    /** Shares the page shown and returns the text sent. */
    static String share(Activity screen) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.menu_share);
        // Share starts a chooser; the text is read from the Intent wrapped in EXTRA_INTENT.
        return ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void templeAndAvatarShareSendTheTitleOfThePageShown() throws Exception {
        Jyotirlings list = Robolectric.buildActivity(Jyotirlings.class).setup().get();
        // Row 8 opens the detail at Kashi Vishwanath.
        Intent detail = tap((ListView) list.findViewById(R.id.listview_jyotirling), 8);
        JyotirlingsDetail screen = Robolectric.buildActivity(JyotirlingsDetail.class, detail).setup().get();
        assertTrue(share(screen).startsWith("Kashi Vishwanath\n"));
        ((ViewPager) screen.findViewById(R.id.viewPagerJyotirling)).setCurrentItem(0);
        assertTrue(share(screen).startsWith("Somnath\n"));
        AvatarDetail avatar = Robolectric.buildActivity(AvatarDetail.class, new Intent().putExtra("title", "Nandi").putExtra("desc", "").putExtra("id", "3")).setup().get();
        ((ViewPager) avatar.findViewById(R.id.viewPagerAvatar)).setCurrentItem(8);
        assertTrue(share(avatar).startsWith("Hanuman\n"));
    }

    @Test
    public void locationTapOpensAMapOfThatTemple() throws Exception {
        Location location = Robolectric.buildActivity(Location.class).setup().get();
        ListView listView = contentList(location);
        assertEquals(12, listView.getAdapter().getCount());
        Intent map = tap(listView, 4);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The geo query starts with the temple name Kedarnath followed by an encoded space.
        assertTrue(map.getDataString().startsWith("geo:0,0?q=Kedarnath%20"));
    }

    @Test
    public void avatarDetailImageOpensFullscreenWhichSetsTheWallpaper() throws Exception {
        Avatar avatars = Robolectric.buildActivity(Avatar.class).setup().get();
        ListView listView = contentList(avatars);
        // The list holds 19 avatars; row 4 carries id "5".
        assertEquals(19, listView.getAdapter().getCount());
        Intent detail = tap(listView, 4);
        assertEquals(AvatarDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("id"));
        AvatarDetail screen = Robolectric.buildActivity(AvatarDetail.class, detail).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPagerAvatar);
        // The pager opens at the tapped row 4, which shows Ashvatthama.
        assertEquals(4, pager.getCurrentItem());
        Intent fullscreen = tapImageOfPage(pager, R.id.lblavtitle1, "Ashvatthama", R.id.imgavatar);
        assertEquals("ashvatthama", fullscreen.getStringExtra("image"));
        assertWallpaperSet(Robolectric.buildActivity(AvatarFullscreen.class, fullscreen).setup().get(), R.id.btnset);
    }
}
