/*
 * Shows one jyotirling image full screen and lets the user set it as the device wallpaper.
 * onCreate reads the "image" extra into imageName, shows the matching drawable, and records the
 * display size in screenWidth and screenHeight. The button's click handler later maps the same
 * name to the same drawable, scales its bitmap to that size and hands it to WallpaperManager. An
 * interstitial ad is requested at creation and is shown on Back if it has loaded by then;
 * otherwise Back finishes the activity.
 */
package com.calvaro.shivpuran;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class JyotirlingFullscreen extends AppCompatActivity {
    private ImageView imageView;
    private Button button;
    /**
     * Reassigned on each click: first to the unscaled resource bitmap, then to the scaled copy
     * that is passed to setBitmap.
     */
    Bitmap wallpaperBitmap;
    WallpaperManager wallpaperManager;
    private Context context=this;
    /**
     * Filled by getScreenWidth and getScreenHeight. Each of those methods writes both fields, so
     * the click handler's scaling needs only one of them to have run.
     */
    int screenWidth, screenHeight;
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    /**
     * Key from the launching intent's "image" extra. It is compared against the same fixed strings
     * in onCreate and in the click handler, so the two chains must stay identical. A name that
     * matches nothing in onCreate leaves the ImageView with whatever the layout gives it.
     */
    String imageName=null;
    /**
     * Looks up views in activity_jyotirling_fullscreen, so it must run after setContentView.
     * WallpaperManager.getInstance returns the system wallpaper service for this context.
     */
    private void initViews()
    {
        imageView = (ImageView) findViewById(R.id.imgejyotirling);
        button=(Button)findViewById(R.id.btnsetjy);
        wallpaperManager = WallpaperManager.getInstance(this);
    }

    /**
     * Reads the default display's size in pixels through getSize. Where that method is missing,
     * the NoSuchMethodError fallback uses the older getWidth and getHeight. Both sizes are stored
     * as a side effect; for example, a 1080x1920 display sets screenWidth=1080 and
     * screenHeight=1920 and returns 1080.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        try {
            display.getSize(size);
        } catch (java.lang.NoSuchMethodError ignore) { // Older device
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        screenWidth = size.x;
        screenHeight = size.y;
        return screenWidth;
    }

    /**
     * Same measurement as getScreenWidth, returning the height instead. The two methods share
     * fields, so calling both only rewrites the same values.
     */
    public int getScreenHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        try {
            display.getSize(size);
        } catch (java.lang.NoSuchMethodError ignore) { // Older device
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        screenWidth = size.x;
        screenHeight = size.y;
        return screenHeight;
    }

    @Override
    public void onBackPressed()
    {
        // The activity finishes here only when isLoaded() is false.
        if (interstitialAd.isLoaded()) {
            // show() does not call finish, so when the ad is shown the user stays on this screen.
            interstitialAd.show();
        } else {
            finish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jyotirling_fullscreen);
        initViews();
        // Loading starts at creation so the ad may be ready by the time onBackPressed checks
        // isLoaded. DEVICE_ID_EMULATOR makes requests from an emulator count as test requests.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_full_banner));
        adRequest =
                new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .build();
        interstitialAd.loadAd(adRequest);
        // Read after initViews so that imageView already exists for setImageResource.
        Bundle extras = getIntent().getExtras();
        imageName = extras.getString("image");
        // Some drawable names differ from their keys (e.g. "vaidyanath" maps to vaidhyanath and
        // "ghrumeshvar" to grishneshwar). A new image therefore needs a matching entry here and in
        // the click handler.
        if(imageName.equals("somnath"))
        {
            imageView.setImageResource(R.drawable.somnath);
        }
        else if(imageName.equals("mallikarjun"))
        {
            imageView.setImageResource(R.drawable.mallikarjun);
        }
        else if(imageName.equals("mahakal"))
        {
            imageView.setImageResource(R.drawable.mahakal);
        }
        else if(imageName.equals("omkareshvar"))
        {
            imageView.setImageResource(R.drawable.omkareshvar);
        }
        else if(imageName.equals("kedarnath"))
        {
            imageView.setImageResource(R.drawable.kedarnath);
        }
        else if(imageName.equals("bhimashankar"))
        {
            imageView.setImageResource(R.drawable.bhimashankar);
        }
        else if(imageName.equals("vaidyanath"))
        {
            imageView.setImageResource(R.drawable.vaidhyanath);
        }
        else if(imageName.equals("trambakehsvar"))
        {
            imageView.setImageResource(R.drawable.trambakeshwar);
        }
        else if(imageName.equals("kashi"))
        {
            imageView.setImageResource(R.drawable.kashi);
        }
        else if(imageName.equals("nageswar"))
        {
            imageView.setImageResource(R.drawable.nageshvar);
        }
        else if(imageName.equals("rameshvaram"))
        {
            imageView.setImageResource(R.drawable.rameshvaram);
        }
        else if(imageName.equals("ghrumeshvar"))
        {
            imageView.setImageResource(R.drawable.grishneshwar);
        }
        // Both values are in place before any click can happen; each field simply gets written
        // twice.
        getScreenWidth();
        getScreenHeight();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Repeats onCreate's name-to-drawable mapping. The BitmapDrawable cast gives
                    // access to the raw Bitmap and expects these resources to decode as bitmaps.
                    if (imageName.equals("somnath")) {
                        wallpaperBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.somnath)).getBitmap();
                    } else if (imageName.equals("mallikarjun")) {

                        wallpaperBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.mallikarjun)).getBitmap();
                    } else if (imageName.equals("mahakal")) {
                        wallpaperBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.mahakal)).getBitmap();
                    } else if (imageName.equals("omkareshvar")) {
                        wallpaperBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.omkareshvar)).getBitmap();
                    } else if (imageName.equals("kedarnath")) {
                        wallpaperBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.kedarnath)).getBitmap();
                    } else if (imageName.equals("bhimashankar")) {
                        wallpaperBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.bhimashankar)).getBitmap();
                    } else if (imageName.equals("vaidyanath")) {
                        wallpaperBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.vaidhyanath)).getBitmap();
                    } else if (imageName.equals("trambakehsvar")) {
                        wallpaperBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.trambakeshwar)).getBitmap();
                    } else if (imageName.equals("kashi")) {
                        wallpaperBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.kashi)).getBitmap();
                    } else if (imageName.equals("nageswar")) {
                        wallpaperBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.nageshvar)).getBitmap();
                    } else if (imageName.equals("rameshvaram")) {
                        wallpaperBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.rameshvaram)).getBitmap();
                    } else if (imageName.equals("ghrumeshvar")) {
                        wallpaperBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.grishneshwar)).getBitmap();
                    }
                    // Scales to exactly the display size with filtering and does not keep the
                    // aspect ratio. For example, a 600x800 image becomes 1080x1920 on such a
                    // screen.
                    wallpaperBitmap = Bitmap.createScaledBitmap(wallpaperBitmap, screenWidth, screenHeight, true);
                    // Asks the system for a wallpaper of exactly one screen's size, matching the
                    // scaled bitmap.
                    wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight);
                    // setBitmap is declared to throw IOException; the catch below turns that into
                    // an error toast.
                    wallpaperManager.setBitmap(wallpaperBitmap);
                    // This is shown only once setBitmap has returned.
                    Toast.makeText(context, "Wallpaper Set Successfully ", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Unable to set the wallpaper.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
