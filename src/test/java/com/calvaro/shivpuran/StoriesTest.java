/*
 * Tests of the story screens and of back on the content screens. tapStory builds Puran, checks its
 * 5 stories, taps one and returns the PuranDetail Intent carrying "title" and "desc" extras. Tests
 * build PuranDetail from that Intent to check its starting page and sharing. The last test checks
 * that back finishes each list, detail and fullscreen screen.
 */
package com.calvaro.shivpuran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StoriesTest extends AppTestBase {
    private static Intent tapStory(int position) throws Exception {
        Puran puran = Robolectric.buildActivity(Puran.class).setup().get();
        ListView list = puran.findViewById(R.id.listview_puran);
        // Checked right after setup, so the list must already be filled by then.
        assertEquals(5, list.getAdapter().getCount());
        Intent detail = tap(list, position);
        assertEquals(PuranDetail.class.getName(), detail.getComponent().getClassName());
        return detail;
    }

    @Test
    public void tappedStoryOpensAtItsPage() throws Exception {
        Intent detail = tapStory(2);
        assertEquals("Parvati and her Penance", detail.getStringExtra("title"));
        PuranDetail screen = Robolectric.buildActivity(PuranDetail.class, detail).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPagerPuran);
        assertEquals(5, pager.getAdapter().getCount());
        // The pager holds all 5 stories and opens at the tapped position 2.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void shareSendsTheTitleAndTheTextCutAt500Characters() throws Exception {
        Intent detail = tapStory(0);
        String text = detail.getStringExtra("desc");
        // Story 0 must exceed 500 characters, or the cut would not show.
        assertTrue(text.length() > 500);
        PuranDetail screen = Robolectric.buildActivity(PuranDetail.class, detail).setup().get();
        shadowOf(screen).clickMenuItem(R.id.menu_share);
        // Share starts a chooser; the Intent it wraps sits in EXTRA_INTENT.
        Intent shared = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        String body = shared.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.startsWith("The Pillar of Light\n"));
        // Example: the body holds the first 500 characters of the story followed by "...Read
        // more".
        assertTrue(body.contains(text.substring(0, 500) + "...Read more"));
        // After a swipe, share sends the story on the page shown.
        ((ViewPager) screen.findViewById(R.id.viewPagerPuran)).setCurrentItem(2);
        shadowOf(screen).clickMenuItem(R.id.menu_share);
        shared = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // Share follows the pager's current page, not the story first tapped.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Parvati and her Penance\n"));
    }

    @Test
    public void backFinishesEachScreenSinceNoAdLoads() throws Exception {
        Intent detail = tapStory(0);
        // An empty description and id "1" are enough to build the detail screen.
        Intent jyotirling = new Intent(app(), JyotirlingsDetail.class).putExtra("title", "Somnath").putExtra("desc", "").putExtra("id", "1");
        android.app.Activity[] screens = {
                Robolectric.buildActivity(Puran.class).setup().get(),
                Robolectric.buildActivity(PuranDetail.class, detail).setup().get(),
                Robolectric.buildActivity(Jyotirlings.class).setup().get(),
                Robolectric.buildActivity(JyotirlingsDetail.class, jyotirling).setup().get(),
                Robolectric.buildActivity(JyotirlingFullscreen.class, new Intent().putExtra("image", "kashi")).setup().get(),
                Robolectric.buildActivity(AvatarDetail.class, new Intent().putExtra("title", "Nandi").putExtra("desc", "").putExtra("id", "3")).setup().get(),
                Robolectric.buildActivity(AvatarFullscreen.class, new Intent().putExtra("image", "nandi")).setup().get(),
                Robolectric.buildActivity(RingtoneList.class).setup().get()};
        for (android.app.Activity screen : screens) {
            // Back must finish each screen at once; the class name is the failure message.
            screen.onBackPressed();
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }
}
