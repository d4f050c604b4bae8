/*
 * Tests the album screen under Robolectric: picking an image through the Add button stores its
 * path in myalbum.db and grows the pager, opening the gallery schedules a daily alarm aimed at
 * WallpaperUpdateService, and that service sets an album image as wallpaper at the stored screen
 * size or leaves the wallpaper alone for an empty album. addImage is the shared step: it writes a
 * real PNG, clicks Add, and feeds the file back as the pick result. A last test checks that
 * SettingsStore keeps a false boolean.
 */
package com.calvaro.shivpuran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class AlbumTest extends AppTestBase {
    /** Picks a new image on the device through the gallery's Add button. */
    private static File addImage(ImageGallery gallery) throws Exception {
        // A real file is needed, since the album stores its path and the wallpaper service later
        // reads the image from it.
        File image = File.createTempFile("album", ".png");
        image.deleteOnExit();
        FileOutputStream out = new FileOutputStream(image);
        // 40 by 30 differs from the screen size, so the wallpaper test can tell that the service
        // scaled the image.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        gallery.findViewById(R.id.btnaddimage).performClick();
        // The click starts the pick intent; nextStarted waits for it and takes it off the started
        // list.
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A file URI makes getImagePath return the path directly, so the stored filename equals
        // image.getPath().
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        return image;
    }

    @Test
    public void pickedImageLandsInTheAlbumAndThePager() throws Exception {
        ImageGallery gallery = Robolectric.buildActivity(ImageGallery.class).setup().get();
        ViewPager pager = gallery.findViewById(R.id.viewPagerGallery);
        // A freshly set-up gallery is expected to show no images, so the count goes from 0 to 1
        // after one pick.
        assertEquals(0, pager.getAdapter().getCount());
        File image = addImage(gallery);
        assertEquals(1, pager.getAdapter().getCount());
        // A new helper reads the same database file the gallery wrote to.
        android.database.Cursor rows = new AlbumDatabaseHelper(app(), "myalbum.db", null, 1).query("select filename from album");
        rows.moveToFirst();
        assertEquals(image.getPath(), rows.getString(0));
    }

    @Test
    public void dailyAlarmIsSetForSixTomorrowAndAimsAtTheWallpaperService() {
        Robolectric.buildActivity(ImageGallery.class).setup();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // Expected trigger is tomorrow at 06:00:00.000 local time; a run at 05:00 still expects
        // the next day's 06:00, not the one an hour away.
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DATE, 1);
        expected.set(Calendar.HOUR_OF_DAY, 6);
        expected.set(Calendar.MINUTE, 0);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        assertEquals(expected.getTimeInMillis(), alarm.getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The alarm's PendingIntent must start WallpaperUpdateService, the class that changes the
        // wallpaper.
        assertEquals(WallpaperUpdateService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void wallpaperServiceSetsAnAlbumImageAtTheStoredScreenSize() throws Exception {
        ImageGallery gallery = Robolectric.buildActivity(ImageGallery.class).setup().get();
        addImage(gallery);
        // Runs the service's start path directly instead of waiting for the alarm.
        Robolectric.buildService(WallpaperUpdateService.class).create().startCommand(0, 1);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        DisplayMetrics screen = gallery.getResources().getDisplayMetrics();
        // The 40 by 30 image must come out at the width and height the gallery stored on creation.
        assertEquals(screen.widthPixels, wallpaper.getWidth());
        assertEquals(screen.heightPixels, wallpaper.getHeight());
    }

    @Test
    public void wallpaperServiceLeavesTheWallpaperForAnEmptyAlbum() {
        Robolectric.buildActivity(ImageGallery.class).setup();
        Robolectric.buildService(WallpaperUpdateService.class).create().startCommand(0, 1);
        // No system wallpaper bitmap means the service set nothing when the album had no rows.
        assertNull(shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void settingsStoreKeepsBooleanFalse() {
        SettingsStore.put(app(), "flag", false);
        // false must come back as false rather than be lost; putting true afterwards must
        // overwrite it.
        assertEquals(false, SettingsStore.get("flag", 4));
        SettingsStore.put(app(), "flag", true);
        assertEquals(true, SettingsStore.get("flag", 4));
    }
}
