package com.calvaro.shivpuran;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * The user's album (myalbum.db) in a pager, with a button that adds an image from the device. It
 * stores the screen size and schedules the daily alarm, so that WallpaperUpdateService sets a
 * random album image as the wallpaper each morning.
 */
public class ImageGallery extends AppCompatActivity {
    private static final int PICK_IMAGE = 1;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Image Album");
        viewPager = (ViewPager) findViewById(R.id.viewPagerGallery);
        viewPager.setAdapter(new ImagePagerAdapter(this));
        // WallpaperUpdateService scales the chosen image to this size.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        SettingsStore.put(this, "width", metrics.widthPixels);
        SettingsStore.put(this, "height", metrics.heightPixels);
        new AlarmScheduler().scheduleDailyAlarm(this);
        // The album holds file paths, which the pager and the wallpaper service read from storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PICK_IMAGE);
        }
        findViewById(R.id.btnaddimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
            }
        });
    }

    /**
     * The file path of a picked image: a file URI gives it directly, a media URI through its DATA
     * column.
     */
    private String getImagePath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = getImagePath(data.getData());
            if (path != null) {
                AlbumDatabaseHelper album = new AlbumDatabaseHelper(this, "myalbum.db", null, 1);
                album.database.execSQL("insert into album(filename) values(?)", new Object[]{path});
                album.close();
                // The adapter reads the album once, so a new one shows the added image.
                ImagePagerAdapter adapter = new ImagePagerAdapter(this);
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(adapter.getCount() - 1);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
