/*
 * Plays and installs one ringtone named by the "ring_title" and "ring_url" extras. It asks for
 * storage permissions on Android 6.0 and later, then a background task downloads the URL to the
 * storagepath folder as <title>.mp3 while a progress dialog shows the percentage. When the
 * download ends, both buttons are enabled and playback starts, streamed from the URL; the play
 * button's tag holds the STOP, PLAY or PAUSE state. Setting the ringtone passes through a
 * write-settings check, a confirmation dialog and a MediaStore row. On back, the interstitial ad
 * is shown if it has loaded.
 */
package com.calvaro.shivpuran;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.calvaro.shivpuran.CommonFiles.GujaratiTypefaceSpan;
import com.calvaro.shivpuran.CommonFiles.PreferenceHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.RoundingMode;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

public class RingtonePlayer extends AppCompatActivity {
    private Context context = this;
    private AdView bannerAdView, secondBannerAdView;
    private AdRequest bannerAdRequest, secondBannerAdRequest;
    private TextView titleView, adLabel;
    private ImageView playImage, playStopButton;
    private TextView setRingtoneButton;
    private ProgressDialog progressDialog;
    private String ringtoneUrl = "";
    private String localFilePath = "";
    String ringtoneTitle;
    OutputStream fileOutput = null;
    /**
     * Running byte count, added to on the download thread and read by updateProgress to show the
     * size in KB.
     */
    long bytesDownloaded = 0;
    /**
     * Rounds down once initViews sets the mode. For example, 2500 bytes is 2.44140625 KB and is
     * shown as 2.44.
     */
    DecimalFormat sizeFormat = new DecimalFormat("##.##");
    private MediaPlayer mediaPlayer;
    long countTime;
    private InterstitialAd interstitialAd;
    private long elapsedTime = 0;
    private int retryCount = 0;
    private int initialized;
    /**
     * The playback position is saved when the button pauses the player and sought to when it
     * resumes.
     */
    private int pausePosition;
    boolean enabled = true;

    /**
     * Show dialog to confirm for Ringtone.
     */
    private void showSetRingtoneDialog() {
        // Last step before setAsRingtone. Choosing No closes the whole activity, not just the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Are you sure to set as Ringtone ?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                setAsRingtone();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Show dialog to confirm for modifying system settings
     */
    private void showPermissionDialog() {
        // Opened by the set-ringtone button. Allow moves on to the permission check; Deny closes
        // the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("You have to modify system settings to set ringtone.");
        builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                requestWriteSettings();
            }
        });

        builder.setNegativeButton("Deny", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Request for permission to modify system settings
     */
    private void requestWriteSettings() {
        // On 6.0 and later, write-settings is a special access checked with
        // Settings.System.canWrite. Earlier versions treat it as a manifest permission checked
        // like any other.
        boolean canWrite = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canWrite = android.provider.Settings.System.canWrite(context);
        } else {
            int result = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS);
            if (result == PackageManager.PERMISSION_GRANTED) {
                canWrite = true;
            }
        }
        if (canWrite) {
            // When the right is already held, the confirmation dialog opens at once.
            showSetRingtoneDialog();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                // The user grants the right on a system screen. onActivityResult receives code
                // 123, checks again and opens the confirmation dialog only if the right was
                // granted.
                startActivityForResult(intent, 123);
            } else {
                // This result reaches onRequestPermissionsResult with a single entry, and that
                // method acts only on two entries.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_SETTINGS
                }, 123);
            }
        }
    }

    /**
     * Set Ringtone
     */
    private void setAsRingtone() {
        // This is the same path the download writes to, so the MediaStore row points at the saved
        // file.
        String file = context.getResources().getString(R.string.storagepath) + ringtoneTitle + ".mp3";
        File addFile = new File(file);

        ContentValues content = new ContentValues();
        content.put(MediaStore.MediaColumns.DATA, addFile.getAbsolutePath());
        content.put(MediaStore.MediaColumns.TITLE, addFile.getName());
        // File.length returns 0 when the file does not exist.
        content.put(MediaStore.MediaColumns.SIZE, addFile.length());
        content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        content.put(MediaStore.Audio.Media.ARTIST, "artist");
        content.put(MediaStore.Audio.Media.DURATION, 500);
        content.put(MediaStore.Audio.Media.IS_ALARM, false);
        content.put(MediaStore.Audio.Media.IS_MUSIC, false);
        content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        // The inserted row's URI becomes the system default ringtone. When the file has a row
        // already, as on the second time it is set, that row's URI is used instead.
        Uri mediaUri = MediaStore.Audio.Media.getContentUriForPath(addFile.getAbsolutePath());
        Uri newUri = getContentResolver().insert(mediaUri, content);
        if (newUri == null) {
            Cursor row = getContentResolver().query(mediaUri, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{addFile.getAbsolutePath()}, null);
            if (row != null) {
                if (row.moveToFirst()) {
                    newUri = ContentUris.withAppendedId(mediaUri, row.getLong(0));
                }
                row.close();
            }
        }
        if (newUri == null) {
            Toast.makeText(context, "Unable to set the ringtone.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The default ringtone is set to the row's content URI, not to a file path.
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
        Toast.makeText(context, "Ringtone set successfully.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Start file download.
     */
    private void startDownload() {
        // Both buttons stay disabled while the task runs, so playback and setting wait until the
        // task reports back.
        playStopButton.setEnabled(false);
        setRingtoneButton.setEnabled(false);
        // The download runs off the UI thread; its progress and its result are delivered back on
        // the UI thread.
        new RingtoneDownloadTask().execute(ringtoneUrl);
    }

    /**
     * Execute this method when download complete.
     */
    private void onDownloadComplete() {
        // hideProgress also sets the dialog field to null, so any later hideProgress call does
        // nothing.
        hideProgress();
        playStopButton.setEnabled(true);
        setRingtoneButton.setEnabled(true);
        playRingtone();
    }

    /**
     * Start the playing of music.
     */
    private void playRingtone() {
        // The PLAY tag tells the click listener to pause on the next press.
        playStopButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_circle));
        playStopButton.setTag("PLAY");
        // Playback streams from ringtoneUrl, not from the saved local file. Each call releases the
        // previous MediaPlayer and assigns a new one to the field.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // MediaPlayer.create prepares the player synchronously and returns null if that fails.
        mediaPlayer = MediaPlayer.create(context, Uri.parse(ringtoneUrl));
        if (mediaPlayer == null) {
            // The stream could not be prepared: the button goes back to its stopped state.
            playStopButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_circle1));
            playStopButton.setTag("STOP");
            Toast.makeText(context, "Unable to play the ringtone.", Toast.LENGTH_SHORT).show();
            return;
        }
        mediaPlayer.start();
    }

    /**
     * Method sequence to initialize all the views.
     */
    private void initViews() {
        // Rounding down keeps the KB figure from running ahead of the bytes actually received.
        sizeFormat.setRoundingMode(RoundingMode.DOWN);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Downloading file, Please wait...");
        progressDialog.setCancelable(false);
        // A determinate horizontal bar from 0 to 100, fed by updateProgress. It cannot be
        // cancelled, so it stays up until hideProgress.
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        titleView = (TextView) findViewById(R.id.lblringtonetitle);
        playImage = (ImageView) findViewById(R.id.imgplay);
        playStopButton = (ImageView) findViewById(R.id.imgplaystop);
        setRingtoneButton = (TextView) findViewById(R.id.btnsetringtone);
        playStopButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_circle1));
        // STOP is the starting state, so the first press calls playRingtone.
        playStopButton.setTag("STOP");
        adLabel = (TextView) findViewById(R.id.lblad);
        bannerAdView = (AdView) findViewById(R.id.adView);
        bannerAdRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(bannerAdRequest);
        secondBannerAdView = (AdView) findViewById(R.id.adView1);
        secondBannerAdRequest = new AdRequest.Builder().build();
        secondBannerAdView.loadAd(secondBannerAdRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_full_banner));
        // The interstitial request marks the emulator as a test device; the two banners use plain
        // requests.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        interstitialAd.loadAd(adRequest);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // This idle player is released and replaced by playRingtone when playback starts.
            mediaPlayer = new MediaPlayer();
            ringtoneTitle = extras.getString("ring_title");
            titleView.setText(ringtoneTitle);
            ringtoneUrl = extras.getString("ring_url");
            // Same path the download task builds; it is used to delete a partial file after a
            // failed download.
            localFilePath = context.getResources().getString(R.string.storagepath) + ringtoneTitle + ".mp3";
        } else {
            // Without extras there is no title or URL to load, so the activity closes.
            finish();
        }
    }

    /**
     * AsyncTask to download file directly.
     */

    class RingtoneDownloadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return download(params);
        }

        /**
         * Downloads params[0] to storagepath/<title>.mp3 and publishes the percentage as a string.
         * Returns null once the file is saved, or was saved before. On an exception the streams
         * are closed, a partial file is deleted and the exception's text is returned, which
         * onDownloadFinished reports as a failure.
         */
        protected String download(String... params) {
            InputStream input = null;
            try {
                URL url = new URL(params[0]);
                URLConnection c = url.openConnection();
                // The first connection only supplies the content length for the percentage; the
                // data is read from a second connection opened by openStream.
                c.connect();
                // getContentLength returns -1 when the server sends no length.
                int fileLength = c.getContentLength();
                String file_directory =
                        context.getResources().getString(R.string.storagepath);
                // mkdirs returns false when the folders already exist, and that result is ignored.
                new File(file_directory).mkdirs(); // Make sure the directories up to this file exist
                input = new BufferedInputStream(url.openStream());
                String filePath = file_directory + ringtoneTitle + ".mp3";
                File checkFile = new File(filePath);
                if (checkFile.exists()) {
                    // Saved before: onPostExecute completes on the UI thread.
                    input.close();
                    return null;
                } else {
                    fileOutput = new FileOutputStream(file_directory + ringtoneTitle + ".mp3");
                }
                // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the
                // stream.
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                while ((bufferLength = input.read(buffer)) != -1) {
                    bytesDownloaded += bufferLength;
                    // Percentage done, using integer division. For example, 51200 of 204800 bytes
                    // gives 25. Without a content length from the server no percentage is shown.
                    if (fileLength > 0) {
                        long progress = bytesDownloaded * 100 / fileLength;
                        publishProgress("" + progress);
                    }
                    fileOutput.write(buffer, 0, bufferLength);
                }
                // Flushing and closing before returning null means the file is complete by the
                // time onDownloadComplete enables setting it.
                fileOutput.flush();
                fileOutput.close();
                input.close();
            } catch (Exception ex) {
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (fileOutput != null) {
                        fileOutput.close();
                        // The file is deleted only when the output stream was opened, which means
                        // a new file was being written; a file saved earlier is kept.
                        new File(localFilePath).delete();
                    }
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                return ex.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            onDownloadFinished(result);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            updateProgress(progress);
        }

        protected void updateProgress(String... progress) {
            // progress[0] is the whole-number percentage string published by download.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
            progressDialog.setMessage(sizeFormat.format((bytesDownloaded / 1024.0f)) + " KB");
        }

        protected void onDownloadFinished(String result) {
            super.onPostExecute(result);
            if (result != null) {
                // The download failed: both buttons stay disabled, so no missing file is set as the ringtone.
                hideProgress();
                Toast.makeText(context, "Download failed, Please try again.", Toast.LENGTH_LONG).show();
                return;
            }
            onDownloadComplete();
        }
    }

    /**
     * Show progress bar on screen
     */
    private void showProgress() {
        // The guard stops a second call from showing the dialog twice.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Hide progress bar on screen
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Code 123 here is the write-settings screen started by requestWriteSettings. If the
            // user returns without granting the right, nothing happens.
            if (requestCode == 123) {
                if (Settings.System.canWrite(this)) {
                    Log.d("Permission", "CODE_WRITE_SETTINGS_PERMISSION success");
                    showSetRingtoneDialog();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // Playback stops before the interstitial covers the screen or the activity closes.
                mediaPlayer.stop();
            }
        }
        if (interstitialAd.isLoaded()) {
            // When the ad is shown, the activity is not finished here.
            interstitialAd.show();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_player);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        // The font span covers the whole title, from index 0 to its length.
        SpannableString s = new SpannableString("Ringtone/ \u0930\u093f\u0902\u0917\u091f\u094b\u0928");
        s.setSpan(new GujaratiTypefaceSpan(this, "font/gujarati_vaani.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ab.setTitle(s);
        initViews();
        // The dialog is shown before the permission check, so it is already up while the user
        // answers the storage request.
        showProgress();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ||
                    (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                // Both storage permissions are requested together, and onRequestPermissionsResult
                // starts the download only if both are granted.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
            } else {
                startDownload();
            }
        } else {
            // Before 6.0 these permissions are granted at install time, so the download starts at
            // once.
            startDownload();
        }
        playStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tags are compared as strings. STOP builds a new player and plays; PLAY pauses
                // and saves the position; PAUSE seeks back to it and resumes.
                if (playStopButton.getTag().equals("STOP")) {
                    playRingtone();
                } else if (playStopButton.getTag().equals("PLAY")) {
                    playStopButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_circle1));
                    playStopButton.setTag("PAUSE");
                    // The player pauses only if it is actually playing. Otherwise the tag still
                    // becomes PAUSE and pausePosition keeps its previous value.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        pausePosition = mediaPlayer.getCurrentPosition();
                    }
                } else if (playStopButton.getTag().equals("PAUSE")) {
                    playStopButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_circle));
                    playStopButton.setTag("PLAY");
                    mediaPlayer.seekTo(pausePosition);
                    mediaPlayer.start();
                } else {
                    playStopButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_circle1));
                    playStopButton.setTag("STOP");
                    mediaPlayer.stop();
                }
            }
        });
        setRingtoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ringtone is set only after the settings dialog, the write-settings check and
                // the confirmation dialog.
                showPermissionDialog();
            }
        });
        countTime = Long.parseLong(new PreferenceHelper("AndroidLearning", context).getValue("counttime", 5).toString());
        initialized = 1;
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // The player is released whether or not it was playing, which frees the native player.
            mediaPlayer.release();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (secondBannerAdView != null) {
            secondBannerAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow follows the back path, so it stops playback and may show the
                // interstitial.
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerAdView != null) {
            // The banners pause and resume together with the activity.
            bannerAdView.pause();
        }
        if (secondBannerAdView != null) {
            secondBannerAdView.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Two storage permissions are requested in onCreate; the download needs both.
        if (requestCode == 123 &&
                grantResults.length == 2) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startDownload();
            } else {
                // Nothing is saved, so there is nothing to set; the ringtone can still be played.
                setRingtoneButton.setEnabled(false);
                hideProgress();
                Toast.makeText(context, "Storage permission is needed to download the ringtone.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
        if (secondBannerAdView != null) {
            secondBannerAdView.resume();
        }
    }
}
