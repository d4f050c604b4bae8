/*
 * Shows jyotirlings in a swipeable pager that starts at the one chosen in the list, and shares the
 * current one's title and description as plain text. initViews reads the "title", "desc" and "id"
 * extras, builds the pager adapter and jumps to the page for that id. After that, onPageSelected
 * reloads title and desc from the database for each newly selected page, so shareJyotirling sends
 * the extras' text until the user swipes, and the selected page's text after that. Banners and the
 * interstitial follow the same lifecycle as on the list screen.
 */
package com.calvaro.shivpuran;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.calvaro.shivpuran.CommonFiles.DatabaseHelper;
import com.calvaro.shivpuran.CommonFiles.PreferenceHelper;
import com.calvaro.shivpuran.adapters.JyotirlingPagerAdapter;
import com.calvaro.shivpuran.model.Jyotirling;

import java.util.ArrayList;
import java.util.List;

public class JyotirlingsDetail extends AppCompatActivity {
    private Context context=this;
    private TextView adLabel;
    private AdView adView;
    private AdView adView1;
    private DatabaseHelper database;
    private long adStartTime = 0;
    private AdRequest adRequest;
    private AdRequest adRequest1;
    /**
     * title and desc start as the intent's extras and are replaced in onPageSelected;
     * shareJyotirling reads them.
     */
    long countTime;    private String title;
    private String desc;
    /**
     * Result of the last page lookup; only its first element is read.
     */
    List<Jyotirling> currentJyotirling;
    private int jyotirlingId;
    ViewPager viewPager;
    private InterstitialAd interstitialAd;
    private int adCounter = 0;
    private int loadStep;
    boolean adsEnabled = true;
    private void initViews() {
        adLabel = (TextView) findViewById(R.id.lblad);
        adView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView1 = (AdView) findViewById(R.id.adView1);
        adRequest1=new AdRequest.Builder().build();
        adView1.loadAd(adRequest1);
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_full_banner));
        AdRequest interstitialRequest =
                new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .build();
        interstitialAd.loadAd(interstitialRequest);
        Bundle extras = getIntent().getExtras();
        title = extras.getString("title");
        desc = extras.getString("desc");
        // The list screen sends id as a String, so it is parsed here. A non-numeric value throws
        // NumberFormatException.
        jyotirlingId = Integer.parseInt(extras.getString("id"));
        viewPager = (ViewPager)findViewById(R.id.viewPagerJyotirling);
        // setCurrentItem converts the id to a 0-based position; for example, id 4 opens page 3.
        viewPager.setAdapter(new JyotirlingPagerAdapter(context, String.valueOf(jyotirlingId)));
        viewPager.setCurrentItem(getJyotirlingIdPosition(jyotirlingId));
        Toast.makeText(context, "Scroll Left/Right to see Next/Previous Jyotirling\nClick on image to view in fullscreen", Toast.LENGTH_LONG).show();
        // The listener is added after setCurrentItem, so the initial jump does not replace the
        // title and desc taken from the extras.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
                      {
                          @Override
                          public void onPageScrolled(int i, float v, int i1)
                          {
                          }

                          @Override
                          public void onPageSelected(int i)
                          {
                              // Pager positions start at 0 and ids at 1, so page 0 loads id 1.
                              // Its title and desc are what share then sends.
                              currentJyotirling = getJyotirlingsById(i+1);
                              // get(0) needs a row whose id is the position plus one to exist for
                              // each page.
                              title = currentJyotirling.get(0).getTitle();
                              desc = currentJyotirling.get(0).getDesc();
                          }

                          @Override
                          public void onPageScrollStateChanged(int i)
                          {

                          }
                      }
        );

    }
    /**
     * Builds an ACTION_SEND text/plain intent from the current title and desc. A description
     * longer than 500 characters is cut to its first 500 plus "...", so a 1200-character desc
     * sends 503 characters. The fixed promotional text follows it directly, with no newline
     * between.
     */
    private void shareJyotirling() {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String descMessage = desc;
        if(descMessage.length() > 500)
        {
            descMessage = descMessage.substring(0,500) + "...";
        }
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Shiv Jyotirling! Share Jyotirling...");
        sharingIntent.putExtra(Intent.EXTRA_TEXT,title.toString() + "\n--------------------------------------------------------\n" + descMessage + "Read more Shiv Puran Story! Download App on playstore\nज्यादा ज्योतिर्लिंग के लिए अभी शिवपुराण App नीचे दी गयी Link परसे Download करे| \nhttps://play.google.com/store/apps/details?id=com.calvaro.shivpuran\n");
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // createChooser makes the system show the app picker, titled "send", every time.
        startActivity(Intent.createChooser(sharingIntent, "send"));
    }
    /**
     * Loads the jyotirling whose id is the given page number, and an empty list is returned when
     * nothing matches. The image is left unset on the results.
     */
    public List<Jyotirling> getJyotirlingsById(int jyotirlingId) {
        List<Jyotirling> jyotirlings = new ArrayList<Jyotirling>();
        // The int id is concatenated into the SQL. The do/while collects every matching row but
        // copies only id, title and desc.
        Cursor cursor = DatabaseHelper.runQuery("SELECT  * FROM jyotirling WHERE id=" + jyotirlingId);
        if (cursor.moveToFirst()) {
            do {
                Jyotirling jyotirling = new Jyotirling();
                jyotirling.setId(cursor.getString(cursor.getColumnIndex("id")));
                jyotirling.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                jyotirling.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
                jyotirlings.add(jyotirling);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return jyotirlings;
    }
    // Ids start at 1, pager positions at 0
    public int getJyotirlingIdPosition(int jyotirlingId) {
        Cursor cursor = DatabaseHelper.runQuery("SELECT id FROM jyotirling WHERE id=" + jyotirlingId);
        if (cursor.moveToFirst()) {
            int position = cursor.getInt(0);
            // The cursor is closed on both paths before returning.
            cursor.close();
            return --position;
        }
        cursor.close();
        return 0;
    }
    @Override
    public void onBackPressed()
    {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_jyotirling_detail);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle("Jyotirling/ज्योतिर्लिंग");
        // Opened before initViews, because initViews calls getJyotirlingIdPosition, which queries
        // through the static DatabaseHelper.runQuery.
        database = DatabaseHelper.open(this, "shivpuran.db");
        initViews();
        // Same "counttime" read as on the list screen, defaulting to 5 and parsed as a long.
        countTime= Long.parseLong(new PreferenceHelper("AndroidLearning", context).getValue("counttime", 5).toString());
        loadStep = 1;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
      // Inflate the menu; this adds items to the action bar if it is present.
      getMenuInflater().inflate(R.menu.action_menu, menu);
      return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onDestroy() {
        // Banners are destroyed before super.onDestroy; the null checks cover an activity torn
        // down before initViews ran.
        if (adView != null) {
            adView.destroy();
        }
        if (adView1 != null) {
            adView1.destroy();
        }
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
            // After sharing, break passes the item on to super.onOptionsItemSelected, and that
            // result is returned.
            case R.id.menu_share:
                shareJyotirling();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pauses both banners while in the background; onResume resumes them.
        if (adView != null) {
            adView.pause();
        }
        if (adView1 != null) {
            adView1.pause();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        if (adView1 != null) {
            adView1.resume();
        }
    }
}
