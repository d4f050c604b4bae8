/*
 * Home screen of the app, with a navigation drawer, tiles that open each section, a banner ad and
 * two auto-scrolling image pagers filled from the web service through Volley. onCreate stores
 * app_id before loadAds reads it, builds empty adapters, then starts both timers and the requests
 * that fill them. Each timer runs on its own thread and posts a Runnable to a main-thread Handler,
 * because only the main thread may move a ViewPager. The image and URL lists are shared between
 * the network callbacks and the timer runnables, and each response rebuilds its adapter from them.
 * The banner timer is cancelled in onPause and started again in onResume, while the app slider
 * timer runs until onDestroy.
 */
package com.calvaro.shivpuran;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calvaro.shivpuran.CommonFiles.AppConfig;
import com.calvaro.shivpuran.CommonFiles.AppController;
import com.calvaro.shivpuran.CommonFiles.PreferenceHelper;
import com.calvaro.shivpuran.adapters.BannerPagerAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard2 extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Held as a field so the anonymous listeners below can reach the activity, since inside them
     * this would be the listener.
     */
    private Context context = this;
    /**
     * onPause sets this to 1 and onResume restarts the banner timer only when it is 1. The first
     * onResume after onCreate therefore does not start a second timer beside the one onCreate
     * started.
     */
    private int wasPaused = 0; // zero mean app is not paused

    // for Banner slider
    private ViewPager sliderPager;
    /**
     * Parallel to sliderUrls: the image at index i opens the URL at index i. loadHomeSlider
     * appends to both, and they are handed to BannerPagerAdapter.
     */
    private ArrayList<String> sliderImages;
    private ArrayList<String> sliderUrls;
    private BannerPagerAdapter sliderAdapter;
    PreferenceHelper prefs;
    /**
     * slideIndex is the next banner page the timer moves to, and lastSlideIndex is the page it
     * last moved to. Both are static, so their values stay with the class rather than with one
     * activity instance.
     */
    private static int slideIndex, lastSlideIndex;
    /**
     * Replaced by a new Timer on each startAutoSlide call and cancelled in onPause.
     */
    private Timer sliderTimer;
    /**
     * Created once in onCreate and cancelled only in onDestroy.
     */
    private Timer appSliderTimer;

    //AD
    private AdView adView;
    private AdRequest adRequest;
    //Category
    String packageName;
    private LinearLayout musicLayout,
            galleryLayout,
            puranLayout,
            jyotirlingLayout,
            locationLayout,
            ringtoneLayout,
            avatarLayout;

    private TextView musicLabel,
            galleryLabel,
            puranLabel,
            jyotirlingLabel,
            locationLabel,
            ringtoneLabel,
            avatarLabel;
// App slider
   private LinearLayout dotsLayout;
    /**
     * Parallel image and URL lists for the app slider, filled by loadAppSlider.
     */
    private ArrayList<String> appSliderImages;
    private ArrayList<String> appSliderUrls;
    /**
     * Rebuilt by updateDots with one bullet per app slider image.
     */
    private TextView[] dots;
    private ViewPager appSliderPager;
    BannerPagerAdapter appSliderAdapter;
   /**
    * Page the app slider runnable moved to last, used to work out the next page.
    */
   int sliderPosition=0;

    // add bottom slider dots
    private void updateDots(int currentPosition) {
        // The whole dot row is rebuilt on every page change rather than recoloured. With 4 images
        // and position 2, four black bullets are added and the third is turned white.
        dots = new TextView[appSliderImages.size()];
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(Color.BLACK);
            dotsLayout.addView(dots[i]);
        }
        //set current dot as white
        if (dots.length > 0) {
            // Skipped when the list is empty, as in the first call from onCreate before any
            // response arrives.
            dots[currentPosition].setTextColor(Color.WHITE);
        }
    }

   // loading Ad time
    private void loadAds() {
        // The app_id comes from preferences with 1 as the default. onCreate stores 9 first, so the
        // request ends in godads.php?app_id=9.
        String webServiceUrl = AppConfig.webServiceUrl + "godads.php?app_id=" + prefs.getValue("app_id", 1);
        JsonArrayRequest getRequest = new JsonArrayRequest(webServiceUrl, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                Long time;
                try {
                    // Element 0 carries an "error" string. Only "0" makes element 1's "time" the
                    // value; any other value falls back to the adtime string resource. A
                    // JSONException, such as from an empty array or a missing key, skips storing
                    // any value here.
                    if (response.getJSONObject(0).getString("error").equals("0"))
                        time = Long.valueOf(response.getJSONObject(1).getString("time"));
                    else
                        time = Long.valueOf(context.getString(R.string.adtime));
                    // Saved under "counttime" for code that reads the ad interval from
                    // preferences.
                    prefs.putLong("counttime", time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Rebuilds the banner adapter from whatever sliderImages holds at this moment,
                // which may be empty or already filled by loadHomeSlider.
                sliderAdapter = new BannerPagerAdapter(context, sliderImages, sliderUrls);
                sliderPager.setAdapter(sliderAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // on error, store the default ad time
                Long time = Long.valueOf(context.getString(R.string.adtime));
                prefs.putLong("counttime", time);
            }
        });
        // 10 s initial timeout and up to 5 retries. Volley's DefaultRetryPolicy grows the timeout
        // by the backoff multiplier on each retry.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                5,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // All three requests in this activity share the tag "test".
        AppController.getInstance().addToRequestQueue(getRequest, "test");
    }

    /**
     * Must run after setContentView, because every lookup here returns null before the layout is
     * set. It also starts loading the banner ad right away.
     */
    private void initViews() {
        galleryLayout = (LinearLayout) findViewById(R.id.lay_gallery);
        puranLayout = (LinearLayout) findViewById(R.id.lay_puran);
        musicLayout = (LinearLayout) findViewById(R.id.lay_music);
        locationLayout = (LinearLayout) findViewById(R.id.lay_location);
        ringtoneLayout = (LinearLayout) findViewById(R.id.lay_ringtone);
        jyotirlingLayout = (LinearLayout) findViewById(R.id.lay_jyotirling);
        avatarLayout = (LinearLayout) findViewById(R.id.lay_avatar);

        jyotirlingLabel = (TextView) findViewById(R.id.lbljyotirling);
        galleryLabel = (TextView) findViewById(R.id.lblgallery);
        locationLabel = (TextView) findViewById(R.id.lbllocation);
        musicLabel = (TextView) findViewById(R.id.lblmusic);
        puranLabel = (TextView) findViewById(R.id.lblpuran);
        ringtoneLabel = (TextView) findViewById(R.id.lblringtone);
        avatarLabel = (TextView) findViewById(R.id.lblavatar);

        adView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        // AppConfig.loadTypeface is called once per label, so each of the seven labels gets the
        // result of its own call.
        musicLabel.setTypeface(AppConfig.loadTypeface(context));
        puranLabel.setTypeface(AppConfig.loadTypeface(context));
        jyotirlingLabel.setTypeface(AppConfig.loadTypeface(context));
        locationLabel.setTypeface(AppConfig.loadTypeface(context));
        ringtoneLabel.setTypeface(AppConfig.loadTypeface(context));
        galleryLabel.setTypeface(AppConfig.loadTypeface(context));
        avatarLabel.setTypeface(AppConfig.loadTypeface(context));
    }

    /**
     * Asks for list id 4. Entries are appended, so the lists grow with each response. After a
     * JSONException, the entries parsed before it stay and the adapter is still set. On a network
     * error the lists stay as they are and no adapter is set.
     */
    private void loadAppSlider() {
        String webServiceUrl = AppConfig.webServiceUrl + "playstore-apps.php?id=4";
        JsonArrayRequest getRequest = new JsonArrayRequest(webServiceUrl, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                try {
                    for (int index = 0; index < response.length(); index++) {
                        JSONObject obj = (JSONObject) response.get(index);
                        appSliderImages.add(obj.getString("image"));
                        appSliderUrls.add(obj.getString("url"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new adapter is built because the lists changed after the initial empty state.
                appSliderAdapter=new BannerPagerAdapter(context,appSliderImages,appSliderUrls);
                appSliderPager.setAdapter(appSliderAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
              //noop
            }
        });
        getRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                5,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(getRequest, "test");
    }

    //horizontal sliding banner image
    private void startAutoSlide() {
        // The Handler binds to the calling thread, the main thread from onCreate or onResume.
        // Timer ticks from the background thread are posted here so the pager is moved on the UI
        // thread.
        final Handler handler = new Handler();
        final Runnable slideRunnable = new Runnable() {
            @Override
            public void run() {
                // Wraps before use, so setCurrentItem gets 0..size-1. With three images the pages
                // go 0, 1, 2, 0. With an empty list the index is reset to 0 on every tick, and an
                // index left over from an earlier or longer list wraps as well.
                if (slideIndex >= sliderImages.size()) {
                    slideIndex = 0;
                }
                // Records the page about to be shown; the post-increment on the next line then
                // shows slideIndex and advances it for the next tick.
                lastSlideIndex = slideIndex; //store index of current slide

                sliderPager.setCurrentItem(slideIndex++, true); // increment index of slide
            }
        };

        // Each call starts a new timer thread. Because onPause cancels the old timer before
        // onResume calls this again, only one banner timer runs at a time.
        sliderTimer = new Timer(); // This will create a new Thread
        // First tick after 3 s, then every 4 s.
        sliderTimer.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                handler.post(slideRunnable);
            }
        }, 3000, 4000);
    }
// horizontal banner slide
    private void loadHomeSlider() {
        // Asks for list id 5 for the top banner. Entries are appended in response order, and the
        // same partial-parse and error rules as loadAppSlider apply.
        String webServiceUrl = AppConfig.webServiceUrl + "playstore-apps.php?id=5";
        JsonArrayRequest getRequest = new JsonArrayRequest(webServiceUrl, new Response.Listener<JSONArray>() {
            // if success
            @Override
            public void onResponse(JSONArray response) {
                try {
                    for (int index = 0; index < response.length(); index++) {
                        JSONObject obj = (JSONObject) response.get(index);
                        sliderImages.add(obj.getString("image"));
                        sliderUrls.add(obj.getString("url"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is rebuilt so the pager picks up the new lists. The indicator stays
                // attached to the same ViewPager.
                sliderAdapter = new BannerPagerAdapter(context, sliderImages, sliderUrls);
                sliderPager.setAdapter(sliderAdapter);
            }
        },
                new Response.ErrorListener() {
                    //if error
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //noop
                    }
                });
        //Set retry policy for webservice request
        getRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, //10 sec
                5, //max 5 times
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add json Array request to Volley queue
        AppController.getInstance().addToRequestQueue(getRequest, "test");
    }


    /**
     * Handles three menu ids. Any other item falls through, closes the drawer and still returns
     * true, so the item shows as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.feedback) {
            context.startActivity(new Intent(context, Feedback.class));
        } else if (id == R.id.rate) {
            Toast.makeText(context, "Kindly Give 5 star Rating and review", Toast.LENGTH_LONG).show();
            try {
                // The store link is built from packageName, which onCreate sets. If no app can
                // open the link, the exception is caught and a toast is shown instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }
        } else if (id == R.id.otherapps) {
            // The dialog is not cancelable, so it closes only through Yes or No, and only Yes
            // opens the store search.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle("Advertisement Notice");
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:Sample Developer")));
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                }
            };
            alertDialog.setMessage("Do you want to see our other apps?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).setCancelable(false).show();

        }

        // Runs after every branch, so the drawer closes even when an activity or dialog was
        // opened.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only finishes the activity when the drawer is
        // already closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard2);
        //code for custom toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //code for custom title
        ActionBar actionBar = getSupportActionBar();
        // The leading spaces put a gap between the toolbar's navigation icon and the title text.
        SpannableString s = new SpannableString("  Shiv Puran");
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(s);

        // Shared preferences store used for app_id and counttime.
        prefs = new PreferenceHelper("AndroidLearning", context);
        initViews();
       // Must come before loadAds, which builds its URL from this value.
       prefs.putInt("app_id", 9);

        loadAds();


        // Read later only when the rate item is tapped, so setting it after loadAds is enough.
        packageName = getPackageName();

        appSliderPager = (ViewPager) findViewById (R.id.vp_slider);
        dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);

        appSliderImages = new ArrayList<>();
        appSliderUrls = new ArrayList<>();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar's hamburger icon. syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        //musiclayout
        musicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MusicList.class));
            }
        });
       //gallery
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ImageGallery.class));
            }
        });
         //location
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Location.class));
            }
        });
         //puran
        puranLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Puran.class));
            }
        });
         //jyotirling
        jyotirlingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Jyotirlings.class));
            }
        });
         //ringtone
        ringtoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, RingtoneList.class));
            }
        });

         //avatar
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Avatar.class));
            }
        });
        //code for slider
        sliderPager = (ViewPager) findViewById(R.id.viewPager);
        //Initialize array list to store images and urls
        sliderImages = new ArrayList<>();
        sliderUrls = new ArrayList<>();

        // An empty adapter lets the indicator attach now. The Volley callbacks later swap in
        // adapters built from the filled lists.
        sliderAdapter = new BannerPagerAdapter(context, sliderImages, sliderUrls);

        sliderPager.setAdapter(sliderAdapter);

        //add circle indicator to slider pager
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        // The indicator follows this pager, so it shows one circle per banner page.
        indicator.setViewPager(sliderPager);

        //start auto slide
        startAutoSlide();
        loadHomeSlider(); //load home slider

        //code for app Advert slider
       loadAppSlider();

        // Only page selection matters here; the dot row follows each page change, whether swiped
        // or moved by the timer.
        appSliderPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                updateDots(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs with an empty list, so it only clears the dot row.
        updateDots(0);
        //for auto sliding

        final Handler handler = new Handler();
        final Runnable appSlideRunnable = new Runnable() {
            @Override
            public void run()
            {
                // Wraps at the last index. With 3 images the pages go 0, 1, 2, 0. With an empty
                // list the bound is -1, so the position stays at 0.
                if (sliderPosition >= appSliderImages.size() - 1) {
                    sliderPosition = 0;
                } else {
                    sliderPosition = sliderPosition + 1;
                }
                appSliderPager.setCurrentItem(sliderPosition, true);
            }
        };
      appSliderTimer = new Timer();
        // Moves the app slider every 3 s, starting 3 s after onCreate, and posts to the main
        // thread like the banner timer. onDestroy cancels it.
        appSliderTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(appSlideRunnable);
            }
        }, 3000, 3000);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard2, menu);

        return true;
    }

    @Override
    public void onDestroy() {
        // adView comes from initViews and is destroyed here to release the ad.
        if (adView != null) {
            adView.destroy();
        }
        // Only the app slider timer is cancelled here. The banner timer was already cancelled in
        // onPause, which runs before onDestroy.
        appSliderTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
         //This is the method which handles the event which occurs when you select a particular menu item
        //In this method you can get id of selected menu item item and can take appropriate operation
        int id = item.getItemId();

        switch (id) {
            // The toolbar home button uses the same logic as Back: it closes the drawer or else
            // leaves the screen.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.share_app:
                // Plain-text ACTION_SEND lets the user pick any app that accepts shared text.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out new Shiv Puran App on Playstore\n" +
                        "- Lord Shiv Music\n"+
                        "- Lord Shiv Ringtones and also set it as ringtone\n" +
                        "- Lord Shiv Story\n" +
                        "- Lord Shiv's Jyotirlings and Jyotirlings's Temple Location\n" +
                        "- Lord Shiv Images\n"+
                        "- PlayStore पर शिवपुराण की नयी Application मौजूद है | \n"+
                        "जिसमे भगवान शिव के MP3 संगीत,भगवान शिव की Ringtone, भगवान शिव के फोटो, शिवपुराण, भगवान  शिव की ज्योतिर्लिंगकी कथाए,भगवान शिव के मंदिर  है |\n"+
                        "तो अभी नीचे दी गयी link पर से शिवपुराण app download करे |\n"+
                        "https://play.google.com/store/apps/details?id=com.example.shivpuran");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            default:
                break;
        }
        // The share case breaks out to here, so the result comes from the superclass rather than
        // being true.
        return super.onOptionsItemSelected(item);
    }


    // onPause() stops the slider timer and onResume() starts it again
    @Override
    public void onPause() {
        // The ad is paused before the superclass call and resumed in onResume after it.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        // Set before cancelling so onResume knows the banner timer must be recreated, because a
        // cancelled Timer cannot be scheduled again.
        wasPaused = 1;
        sliderTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Is 1 only after onPause, so the timer started in onCreate is not duplicated on the first
        // resume.
        if (wasPaused == 1) {
            wasPaused = 0;
            startAutoSlide();
        }
        if (adView != null) {
            adView.resume();
        }
    }
}
