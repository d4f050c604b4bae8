/*
 * Shows one avatar image full screen and lets the user set it as the device wallpaper. onCreate
 * loads an interstitial, reads an image name from the intent extras and picks one of nineteen
 * drawables by exact string match. The button's click listener repeats the same match to fetch
 * that drawable as a bitmap. The screen size is measured once in onCreate into two fields, which
 * the click handler later uses to stretch the bitmap before handing it to WallpaperManager. Back
 * shows the interstitial when one has loaded, and otherwise closes the screen.
 */
package com.calvaro.shivpuran;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class AvatarFullscreen extends android.support.v7.app.AppCompatActivity{
    private ImageView imageView;
    private Button setButton;
    private Context context=this;
    /**
     * Bound in bindViews and used only when the button is pressed.
     */
    WallpaperManager wallpaperManager;
    /**
     * Holds the decoded bitmap and then its scaled copy until setBitmap. Because it is a field, it
     * keeps the last image across clicks.
     */
    Bitmap wallpaperBitmap;
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    /**
     * Must follow setContentView, since both views come from the inflated layout.
     */
    private void bindViews(){
        imageView=(ImageView)findViewById(R.id.imgeavatar);
        setButton=(Button)findViewById(R.id.btnset);
        wallpaperManager=WallpaperManager.getInstance(this);
    }
    /**
     * Filled by getScreenWidth and getScreenHeight, each of which sets both fields; they stay 0
     * until one of them runs.
     */
    int screenWidth;
    int screenHeight;
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        final Point point = new Point();
        try {
            display.getSize(point);
        } catch (NoSuchMethodError ignore) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        screenWidth=point.x;
        screenHeight=point.y;
        return screenWidth;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public int getScreenHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        final Point point = new Point();
        try {
            display.getSize(point);
        } catch (NoSuchMethodError ignore) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        screenWidth=point.x;
        screenHeight=point.y;
        return screenHeight;
    }
    @Override
    public void onBackPressed() {
        // Same rule as the detail screen: when interstitialAd.isLoaded() is true, this press calls show()
        // and the activity stays open.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_fullscreen);
        bindViews();
        // The interstitial is requested at creation, with the emulator marked as a test device, so
        // it may be ready by the time back is pressed.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_full_banner));
        adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        interstitialAd.loadAd(adRequest);
        // The extras must carry an "image" string; a null bundle or a missing key throws at the
        // first equals call.
        Bundle intentBundle=getIntent().getExtras();
        // Declared final so the click listener below can read it.
        final String imageName=intentBundle.getString("image");
        // Names must match exactly, case included. A name outside these nineteen leaves the view
        // unchanged. This list must stay in step with the one in the click handler, which maps the
        // same names to the same drawables.
        if (imageName.equals("virbhadra"))
            imageView.setImageResource(R.drawable.veerbhadra);
        else if (imageName.equals("pippalad"))
            imageView.setImageResource(R.drawable.piplad);
        else if (imageName.equals("nandi"))
            imageView.setImageResource(R.drawable.nandi);
        else if (imageName.equals("bhairav"))
            imageView.setImageResource(R.drawable.bhairav);
        else if (imageName.equals("ashvatthama"))
            imageView.setImageResource(R.drawable.ashwathama);
        else if (imageName.equals("sarbhavtar"))
            imageView.setImageResource(R.drawable.sharabha);
        else if (imageName.equals("gruhpati"))
            imageView.setImageResource(R.drawable.grihpati);
        else if (imageName.equals("durvasha"))
            imageView.setImageResource(R.drawable.durvasa);
        else if (imageName.equals("hanuman"))
            imageView.setImageResource(R.drawable.hanuman);
        else if (imageName.equals("vrushabh"))
            imageView.setImageResource(R.drawable.rishabh);
        else if (imageName.equals("yatinath"))
            imageView.setImageResource(R.drawable.yatinath);
        else if (imageName.equals("krishndarshan"))
            imageView.setImageResource(R.drawable.krishndarshan);
        else if (imageName.equals("avdhut"))
            imageView.setImageResource(R.drawable.avdhut);
        else if (imageName.equals("bhikshuvarya"))
            imageView.setImageResource(R.drawable.bhikshuvarya);
        else if (imageName.equals("sureshvar"))
            imageView.setImageResource(R.drawable.sureshvar);
        else if (imageName.equals("kirat"))
            imageView.setImageResource(R.drawable.kirat);
        else if (imageName.equals("suntantark"))
            imageView.setImageResource(R.drawable.sunatnartak);
        else if (imageName.equals("brahmchari"))
            imageView.setImageResource(R.drawable.brahmachari);
        else if (imageName.equals("yaksh"))
            imageView.setImageResource(R.drawable.yaksh);
        // Both calls are made only to fill screenWidth and screenHeight, and their return values
        // are dropped. This must happen before any click, because createScaledBitmap rejects a
        // width or height of 0.
        getScreenWidth();
        getScreenHeight();
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Decodes the chosen resource again instead of reading from the ImageView. The
                    // cast holds only for bitmap drawables, so a vector or XML drawable under one
                    // of these names would throw ClassCastException.
                    if (imageName.equals("virbhadra")) {
                        Drawable backgroundWallpaper = getResources().getDrawable(R.drawable.veerbhadra);
                        wallpaperBitmap = ((BitmapDrawable) backgroundWallpaper).getBitmap();
                    } else if (imageName.equals("pippalad")) {
                        Drawable backgroundWallpaper = getResources().getDrawable(R.drawable.piplad);
                        wallpaperBitmap = ((BitmapDrawable) backgroundWallpaper).getBitmap();
                    } else if (imageName.equals("nandi")) {
                        Drawable backgroundWallpaper = getResources().getDrawable(R.drawable.nandi);
                        wallpaperBitmap = ((BitmapDrawable) backgroundWallpaper).getBitmap();
                    } else if (imageName.equals("bhairav")) {
                        Drawable backgroundWallpaper = getResources().getDrawable(R.drawable.bhairav);
                        wallpaperBitmap = ((BitmapDrawable) backgroundWallpaper).getBitmap();
                    } else if (imageName.equals("ashvatthama")) {
                        Drawable backgroundWallpaper = getResources().getDrawable(R.drawable.ashwathama);
                        wallpaperBitmap = ((BitmapDrawable) backgroundWallpaper).getBitmap();
                    } else if (imageName.equals("sarbhavtar")) {
                        Drawable backgroundWallpaper = getResources().getDrawable(R.drawable.sharabha);
                        wallpaperBitmap = ((BitmapDrawable) backgroundWallpaper).getBitmap();
                    } else if (imageName.equals("gruhpati")) {
                        Drawable backgroundWallpaper = getResources().getDrawable(R.drawable.grihpati);
                        wallpaperBitmap = ((BitmapDrawable) backgroundWallpaper).getBitmap();
                    } else if (imageName.equals("durvasha")) {
                        Drawable backgroundWallpaper = getResources().getDrawable(R.drawable.durvasa);
                        wallpaperBitmap = ((BitmapDrawable) backgroundWallpaper).getBitmap();
                    } else if (imageName.equals("hanuman")) {
                        Drawable backgroundWallpaper = getResources().getDrawable(R.drawable.hanuman);
                        wallpaperBitmap = ((BitmapDrawable) backgroundWallpaper).getBitmap();
                    } else if (imageName.equals("vrushabh")) {
                        Drawable backgroundWallpaper = getResources().getDrawable(R.drawable.rishabh);
                        wallpaperBitmap = ((BitmapDrawable) backgroundWallpaper).getBitmap();
                    } else if (imageName.equals("yatinath")) {
                        Drawable backgroundWallpaper = getResources().getDrawable(R.drawable.yatinath);
                        wallpaperBitmap = ((BitmapDrawable) backgroundWallpaper).getBitmap();
                    } else if (imageName.equals("krishndarshan")) {
                        Drawable backgroundWallpaper = getResources().getDrawable(R.drawable.krishndarshan);
                        wallpaperBitmap = ((BitmapDrawable) backgroundWallpaper).getBitmap();
                    } else if (imageName.equals("avdhut")) {
                        Drawable backgroundWallpaper = getResources().getDrawable(R.drawable.avdhut);
                        wallpaperBitmap = ((BitmapDrawable) backgroundWallpaper).getBitmap();
                    } else if (imageName.equals("bhikshuvarya")) {
                        Drawable backgroundWallpaper = getResources().getDrawable(R.drawable.bhikshuvarya);
                        wallpaperBitmap = ((BitmapDrawable) backgroundWallpaper).getBitmap();
                    } else if (imageName.equals("sureshvar")) {
                        Drawable backgroundWallpaper = getResources().getDrawable(R.drawable.sureshvar);
                        wallpaperBitmap = ((BitmapDrawable) backgroundWallpaper).getBitmap();
                    } else if (imageName.equals("kirat")) {
                        Drawable backgroundWallpaper = getResources().getDrawable(R.drawable.kirat);
                        wallpaperBitmap = ((BitmapDrawable) backgroundWallpaper).getBitmap();
                    } else if (imageName.equals("suntantark")) {
                        Drawable backgroundWallpaper = getResources().getDrawable(R.drawable.sunatnartak);
                        wallpaperBitmap = ((BitmapDrawable) backgroundWallpaper).getBitmap();
                    } else if (imageName.equals("brahmchari")) {
                        Drawable backgroundWallpaper = getResources().getDrawable(R.drawable.brahmachari);
                        wallpaperBitmap = ((BitmapDrawable) backgroundWallpaper).getBitmap();
                    } else if (imageName.equals("yaksh")) {
                        Drawable backgroundWallpaper = getResources().getDrawable(R.drawable.yaksh);
                        wallpaperBitmap = ((BitmapDrawable) backgroundWallpaper).getBitmap();
                    }
                    // Stretches to the exact screen size with filtering and ignores the aspect
                    // ratio: a 600x800 image on a 1080x1920 screen is scaled 1.8 times across and
                    // 2.4 times down. If no name matched, wallpaperBitmap still holds the previous
                    // click's bitmap, or null before the first one.
                    wallpaperBitmap = Bitmap.createScaledBitmap(wallpaperBitmap, screenWidth, screenHeight, true);
                    // Passes the same size the bitmap was just scaled to, before the bitmap itself
                    // is set.
                    wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight);
                    // setBitmap declares IOException, and only that exception is caught below;
                    // other exceptions from the steps above leave this block uncaught.
                    wallpaperManager.setBitmap(wallpaperBitmap);
                    // Shown only once setBitmap has returned.
                    Toast.makeText(context, "Wallpaper Set Successfully ", Toast.LENGTH_SHORT).show();
                }catch (IOException ex){
                    // The failure is logged and reported with a short toast; the screen stays
                    // open, and the button can be pressed again.
                    ex.printStackTrace();
                    Toast.makeText(context, "Unable to set the wallpaper.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
