package com.calvaro.shivpuran;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;

import java.io.IOException;

/**
 * Started by the alarm from AlarmScheduler. It picks one random album image, scales it to the
 * stored screen size and sets it as the wallpaper, then stops itself.
 */
public class WallpaperUpdateService extends Service {
    int height, width;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SettingsStore.init(getApplicationContext());
        // Type code 1 reads the value from SettingsStore as an int.
        height = Integer.parseInt(SettingsStore.get("height", 1).toString());
        width = Integer.parseInt(SettingsStore.get("width", 1).toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlbumDatabaseHelper database = new AlbumDatabaseHelper(getApplicationContext(), "myalbum.db", null, 1);
        // One row is chosen at random on each start.
        Cursor cursor = database.query("select * from album ORDER BY RANDOM() LIMIT 1");
        Bitmap bitmap = null;
        String wallpaperPath = "";
        if (cursor != null && cursor.moveToNext()) {
            wallpaperPath = cursor.getString(cursor.getColumnIndex("filename"));
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse("file://" + wallpaperPath));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // An empty album, or an image that can't be read, leaves the wallpaper as it is.
        if (bitmap != null) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            // Scaled to exactly width x height, so the aspect ratio of the source is not kept.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            wallpaperManager.suggestDesiredDimensions(width, height);
            try {
                wallpaperManager.setBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }
}
