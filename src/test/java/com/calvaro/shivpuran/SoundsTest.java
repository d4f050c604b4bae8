/*
 * Tests of the audio screens and of Feedback. Ringtones go from RingtoneList to RingtonePlayer,
 * which downloads, plays, pauses and sets the tone as the device ringtone. The ShadowMediaPlayer
 * create listener stores the newest MediaPlayer in player, so assertions reach the player a screen
 * made. playable registers a URL so the shadow player can prepare it, while an unregistered URL
 * can't be prepared. Files saved under the storagepath resource are deleted in finally together
 * with their folder, so no test sees another's download.
 */
package com.calvaro.shivpuran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

public class SoundsTest extends AppTestBase {
    /**
     * Replaced on every MediaPlayer creation; a test keeps a local copy when it must hold on to
     * one player.
     */
    private MediaPlayer player;

    @Before
    public void knowThePlayersLatestPlayer() {
        // Runs before every test, so player always belongs to the current test.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
    }

    /** The media player here plays any URL that the stand-in serves. */
    private static void playable(String url) {
        // MediaInfo(3000, 0) gives a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private static ListView waitForList(final ListView list, final int count) throws Exception {
        // The adapter may be null until the list has loaded, so it is checked before getCount.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void ringtoneIsDownloadedPlayedPausedResumedAndSetAsDefault() throws Exception {
        ListView list = waitForList((ListView) Robolectric.buildActivity(RingtoneList.class).setup().get().findViewById(R.id.listview_ring), 3);
        assertEquals("Om Namah Shivaya", list.getAdapter().getItem(1).toString());
        // tap returns the Intent started by tapping row 1.
        Intent play = tap(list, 1);
        String url = play.getStringExtra("ring_url");
        assertEquals("http://api.example/universal/godapps/ringtones/9/Om_Namah_Shivaya.mp3", url);
        File saved = new File(app().getString(R.string.storagepath) + "Om Namah Shivaya.mp3");
        // Deletes any leftover copy so the test sees a fresh download.
        saved.delete();
        playable(url);
        // Granting storage permission lets the player download without asking.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        try {
            final RingtonePlayer screen = Robolectric.buildActivity(RingtonePlayer.class, play).setup().get();
            final ImageView button = screen.findViewById(R.id.imgplaystop);
            // The button's tag reads "PLAY" once playback has begun.
            waitFor(() -> "PLAY".equals(button.getTag()));
            // The downloaded copy has the same length as the source file under stubs/webservice.
            assertEquals(new File("stubs/webservice/ringtones/9/Om_Namah_Shivaya.mp3").length(), saved.length());
            assertTrue(player.isPlaying());
            // Each click toggles playback: pause, then resume.
            button.performClick();
            assertFalse(player.isPlaying());
            button.performClick();
            assertTrue(player.isPlaying());

            // Content resolver calls for the "media" authority now go to MediaProvider.
            ShadowContentResolver.registerProviderInternal("media", new MediaProvider());
            setAsRingtone(screen);
            // Row id 7 is the one MediaProvider.insert hands back.
            assertTrue(Settings.System.getString(app().getContentResolver(), Settings.System.RINGTONE).endsWith("/audio/media/7"));

            // A second visit plays the saved file, and setting it again keeps the same ringtone.
            RingtonePlayer again = Robolectric.buildActivity(RingtonePlayer.class, play).setup().get();
            final ImageView againButton = again.findViewById(R.id.imgplaystop);
            // This second visit plays the file already saved.
            waitFor(() -> "PLAY".equals(againButton.getTag()));
            assertTrue(player.isPlaying());
            // This time insert refuses the same file and query finds row 7, so the ringtone still
            // ends in /audio/media/7.
            setAsRingtone(again);
            assertTrue(Settings.System.getString(app().getContentResolver(), Settings.System.RINGTONE).endsWith("/audio/media/7"));
        } finally {
            saved.delete();
            // A folder is deleted only once empty, so the file goes first.
            saved.getParentFile().delete();
        }
    }

    /** Allow, then the system's WRITE_SETTINGS screen grants it, then yes. */
    private static void setAsRingtone(Activity screen) throws Exception {
        // MODE_ERRORED leaves the app without WRITE_SETTINGS, so the click asks first and then
        // opens the system screen.
        writeSettings(AppOpsManager.MODE_ERRORED);
        screen.findViewById(R.id.btnsetringtone).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // Permission is granted before the result arrives, so the screen sees it when it checks
        // again.
        writeSettings(AppOpsManager.MODE_ALLOWED);
        // Simulates the return from the settings screen.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_OK, null);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main thread, so the setting is written before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void writeSettings(int mode) {
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        // Sets the WRITE_SETTINGS mode for this app's uid and package on the shadow AppOpsManager.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app().getPackageName(), mode);
    }

    /** The device's media store, as far as setting a ringtone needs it. */
    static class MediaProvider extends ContentProvider {
        /**
         * Data path of the last row inserted; null until the first insert. One instance is
         * registered per test run.
         */
        private String file;

        public boolean onCreate() {
            return true;
        }

        /** Like the device's, it refuses a second row for the same file. */
        public Uri insert(Uri uri, ContentValues values) {
            assertTrue(values.getAsBoolean("is_ringtone"));
            // Example: the first insert of path P stores P and returns .../7, and a second insert
            // of P returns null.
            if (values.getAsString("_data").equals(file)) {
                return null;
            }
            file = values.getAsString("_data");
            return Uri.withAppendedPath(uri, "7");
        }

        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor rows = new MatrixCursor(new String[]{"_id"});
            // Only a "_data=?" lookup of the stored path finds a row, with id 7, so a caller can
            // reach the row that insert refused.
            if ("_data=?".equals(selection) && args[0].equals(file)) {
                rows.addRow(new Object[]{7});
            }
            return rows;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // No rows are changed by update or delete.
            return 0;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    private static RingtonePlayer openPlayer(String title, String url) {
        // Builds the player directly from title and url extras, bypassing the list.
        return Robolectric.buildActivity(RingtonePlayer.class, new Intent().putExtra("ring_title", title).putExtra("ring_url", url)).setup().get();
    }

    @Test
    public void deniedStoragePermissionStartsNoDownload() throws Exception {
        File saved = new File(app().getString(R.string.storagepath) + "Shiv Tandav.mp3");
        try {
            RingtonePlayer screen = openPlayer("Shiv Tandav", "http://api.example/universal/godapps/ringtones/9/Shiv_Tandav.mp3");
            // The callback is called directly with request code 123 and both permissions denied.
            screen.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
            // No dialog is left showing after the denial.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Storage permission is needed to download the ringtone.", ShadowToast.getTextOfLatestToast());
            // Without a download, the set-ringtone button stays disabled.
            assertFalse(screen.findViewById(R.id.btnsetringtone).isEnabled());
        } finally {
            saved.delete();
            saved.getParentFile().delete();
        }
    }

    @Test
    public void failedDownloadOrUnplayableRingtoneIsToldWithoutACrash() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File missing = new File(app().getString(R.string.storagepath) + "Missing.mp3");
        File saved = new File(app().getString(R.string.storagepath) + "Shiv Tandav.mp3");
        try {
            // No Missing.mp3 is served for this URL, so the download fails.
            RingtonePlayer screen = openPlayer("Missing", "http://api.example/universal/godapps/ringtones/9/Missing.mp3");
            waitFor(() -> "Download failed, Please try again.".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(screen.findViewById(R.id.btnsetringtone).isEnabled());
            // No partial file is left behind.
            assertFalse(missing.exists());

            // Saved, but the player can't prepare it.
            final RingtonePlayer unplayable = openPlayer("Shiv Tandav", "http://api.example/universal/godapps/ringtones/9/Shiv_Tandav.mp3");
            // This URL was never passed to playable, so the player can't prepare it even though
            // the download works; the enabled button shows that the download finished.
            waitFor(() -> unplayable.findViewById(R.id.btnsetringtone).isEnabled());
            assertTrue(saved.exists());
            // The tag stays "STOP" because playback never began.
            assertEquals("STOP", unplayable.findViewById(R.id.imgplaystop).getTag());
        } finally {
            missing.delete();
            saved.delete();
            saved.getParentFile().delete();
        }
    }

    @Test
    public void musicTrackPlaysOnTapAndStopsOnASecondTap() throws Exception {
        MusicList music = Robolectric.buildActivity(MusicList.class).setup().get();
        // The music list holds 2 tracks.
        ListView list = waitForList(contentList(music), 2);
        playable("http://api.example/universal/godapps/music/9/Shiv_Aarti.mp3");
        // Clicks row 1 at position 1 with id 1; the same click is repeated below to stop it.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Kept before the second click so the assertion checks this same player.
        MediaPlayer track = player;
        assertTrue(track.isPlaying());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertFalse(track.isPlaying());
    }

    @Test
    public void feedbackHandsTheTextToAnEmailApp() throws Exception {
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        ((EditText) feedback.findViewById(R.id.txtfeedback)).setText("Please add more stories");
        feedback.findViewById(R.id.btnsend).performClick();
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail goes out with a mailto address, and the typed text travels in EXTRA_TEXT.
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Please add more stories", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
