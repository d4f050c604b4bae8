/*
 * Shows one story in a swipeable ViewPager, starting at the page for the story id passed from
 * Puran, and lets the user share the current story's title and text. onCreate opens shivpuran.db
 * before initViews, because initViews reads the intent extras and calls getPageIndex, which
 * queries the table. Each page change reloads the title and text for the new page through
 * loadPurans. shareStory therefore uses the last selected story, or the passed-in one if no page
 * has been selected yet. Back and Up show a loaded interstitial, and the banners follow the
 * activity lifecycle.
 */
package com.calvaro.shivpuran;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.calvaro.shivpuran.adapters.PuranPagerAdapter;
import com.calvaro.shivpuran.models.PuranStory;
import com.calvaro.shivpuran.CommonFiles.DatabaseHelper;
import com.calvaro.shivpuran.CommonFiles.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class PuranDetail extends android.support.v7.app.AppCompatActivity {
    private String storyTitle;
    private String storyDesc;
    private int storyId;
    private DatabaseHelper database;
    private AdView adView, adView2;
    private TextView adLabel;
    private AdRequest adRequest, adRequest2;
    private InterstitialAd interstitialAd;
    private Context context = this;
    private int loaded;
    private long lastAdTime = 0;
    private int backCount = 0;
    long countTime;
    boolean isRunning = true;
    ViewPager viewPager;
    List<PuranStory> currentPurans;

    private void initViews() {
        adLabel = (TextView) findViewById(R.id.lblad);
        //normal adview code
        adView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        //end adview code

        adView2 = (AdView) findViewById(R.id.adView1);
        adRequest2 = new AdRequest.Builder().build();
        adView2.loadAd(adRequest2);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_full_banner));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        interstitialAd.loadAd(adRequest);
        // Needs the title, desc and id extras that Puran puts; id must parse as an int, as "4"
        // does, or parseInt throws.
        Bundle bundle = getIntent().getExtras();
        storyTitle = bundle.getString("title");
        storyDesc = bundle.getString("desc");
        storyId = Integer.parseInt(bundle.getString("id"));
        viewPager = (ViewPager) findViewById(R.id.viewPagerPuran);
        // The adapter receives the id as text; the pages themselves come from PuranPagerAdapter.
        viewPager.setAdapter(new PuranPagerAdapter(context, String.valueOf(storyId)));
        // Story id 7 opens page 6; an id with no row falls back to page 0.
        viewPager.setCurrentItem(getPageIndex(storyId));
        Toast.makeText(context, "Scroll Left/Right to see Next/Previous Puran", Toast.LENGTH_LONG).show();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based while story ids are one-based, so selecting page 3 loads
                // id 4, whose title and text share then sends.
                currentPurans = loadPurans(position + 1);
                storyTitle = currentPurans.get(0).getTitle();
                storyDesc = currentPurans.get(0).getDesc();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    private void shareStory() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // storyDesc and storyTitle must be non-null: length and toString are called on them.
        // Keeps at most 500 characters. A 620-character text becomes its first 500 plus "...",
        // while a 300-character text is sent whole.
        String shortDesc = (storyDesc.length() > 500) ? storyDesc.substring(0, 500) + "..." : storyDesc;
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Shiv Puran! Share Puran...");
        shareIntent.putExtra(Intent.EXTRA_TEXT, storyTitle.toString() + "\n--------------------------------------------------------\n" + shortDesc + "Read more Shiv Puran Story! Download App on playstore\n" + "ज्यादा शिवपुराण के लिए अभी शिवपुराण App नीचे दी गयी Link परसे Download करे| \n" + "https://play.google.com/store/apps/details?id=com.calvaro.shivpuran\n");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // createChooser makes the system show an app picker titled send each time, instead of
        // using a default app.
        startActivity(Intent.createChooser(shareIntent, "send"));
    }

    /**
     * Selects rows whose id equals the argument and maps each to a PuranStory; an id with no row
     * returns an empty list. The parameter shadows the storyId field, so the field is not changed
     * here.
     */
    public List<PuranStory> loadPurans(int storyId) {
        ArrayList<PuranStory> puranList = new ArrayList<>();
        PuranStory currentPuran;
        // The page number is the story's id.
        String selectQuery = "SELECT  * FROM shivapuran_katha WHERE id=" + storyId;
        Cursor cursor = DatabaseHelper.runQuery(selectQuery);
        if (cursor.moveToFirst()) {
            do {
                currentPuran = new PuranStory();
                currentPuran.setId(cursor.getString(cursor.getColumnIndex("id")));
                currentPuran.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                currentPuran.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
                puranList.add(currentPuran);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return puranList;
    }

    /**
     * Returns the stored id minus one, mapping one-based ids to zero-based pages: id 1 gives page
     * 0. If no row matches, ret keeps 0.
     */
    public int getPageIndex(int storyId) {
        int ret = 0;
        String selectQuery = "SELECT id FROM shivapuran_katha WHERE id=" + storyId;
        Cursor cursor = DatabaseHelper.runQuery(selectQuery);
        if (cursor.moveToFirst()) {
            ret = cursor.getInt(0) - 1;
        }
        cursor.close();
        return ret;
    }

    @Override
    public void onBackPressed() {
        // finish() runs only when isLoaded() returns false. Otherwise Back stays on this screen.
        if (interstitialAd.isLoaded())
            interstitialAd.show();
        else
            finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_puran_detail);
        android.support.v7.app.ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setDisplayShowHomeEnabled(true);
        actionbar.setTitle("ShivPuran/शिवपुराण");
        database = DatabaseHelper.open(this, "shivpuran.db");
        initViews();
        PreferenceHelper shared = new PreferenceHelper("AndroidLearning", context);
        // Read from the AndroidLearning preference file; with no stored counttime it is 5.
        countTime = Long.parseLong(shared.getValue("counttime", 5).toString());
        loaded = 1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated action_menu supplies the menu_share item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.action_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null)
            adView.destroy();
        if (adView2 != null) {
            adView2.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_share:
                // After the chooser starts, share falls through to super; only home returns true
                // here.
                shareStory();
                break;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Banner ads are paused with the activity and resumed in onResume.
        if (adView != null)
            adView.pause();
        if (adView2 != null) {
            adView2.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
        if (adView2 != null) {
            adView2.resume();
        }
    }
}
