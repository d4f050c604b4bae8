/*
 * Shows one avatar in a swipeable pager, opened from an intent whose extras carry the avatar's
 * title, description and numeric id as strings. onCreate builds the layout and action bar, then
 * setupViews starts the ads, reads the extras and moves the pager to the page for that id. Each
 * page change queries the shiv_avatar table again and replaces the title and description fields,
 * which the share menu item reads. Sharing therefore sends the page last selected, or the opening
 * avatar before any swipe. Back and the up arrow both go through onBackPressed, which shows a
 * loaded interstitial before the screen can close.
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
import com.calvaro.shivpuran.CommonFiles.DatabaseHelper;
import com.calvaro.shivpuran.CommonFiles.PreferenceHelper;
import com.calvaro.shivpuran.adapters.AvatarPagerAdapter;
import com.calvaro.shivpuran.model.Avatar;

import java.util.ArrayList;
import java.util.List;

public class AvatarDetail extends android.support.v7.app.AppCompatActivity {
    private long lastTime = 0;
    private int counter = 0;
    private String avatarTitle;
    private String avatarDescription;
    private int avatarId;
    private Context context = this;
    private AdView adView, secondAdView;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest, secondAdRequest;
    private TextView adLabel;
    ViewPager avatarPager;
    List<Avatar> avatars;
    /**
     * Set in onCreate from the "counttime" preference, with 5 as the default passed to getValue.
     */
    long countTime;
    boolean isFirstLoad=true;
    private int setupDone;

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     * The extras must hold "id" as a decimal string. A null bundle, a missing "id" or text such as
     * "3a" throws here, and onCreate does not complete.
     */
    private void setupViews() {
        adLabel = (TextView) findViewById(R.id.lblad);
        adView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        secondAdView = (AdView) findViewById(R.id.adView1);
        secondAdRequest = new AdRequest.Builder().build();
        secondAdView.loadAd(secondAdRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_full_banner));
        // Only the interstitial request marks the emulator as a test device; the two banner
        // requests above are built plain.
        AdRequest interstitialRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        interstitialAd.loadAd(interstitialRequest);
        Bundle extraBundle = getIntent().getExtras();
        avatarTitle = extraBundle.getString("title");
        avatarDescription = extraBundle.getString("desc");
        avatarId = Integer.parseInt(extraBundle.getString("id"));
        avatarPager=(ViewPager)findViewById(R.id.viewPagerAvatar);
        avatarPager.setAdapter(new AvatarPagerAdapter(this.context, String.valueOf(avatarId)));
        // The adapter gets the id as a string, and the starting page is derived from the id rather
        // than read from the extras, so id 4 opens page 3.
        avatarPager.setCurrentItem(this.findAvatarPosition(avatarId));
        Toast.makeText(this.context,"Scroll Left/Right to see Next/Previous Avatar\nClick on image to view in fullscreen",Toast.LENGTH_LONG).show();
        avatarPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            // Reload the avatar entries for the newly selected page
            @Override
            public void onPageSelected(int position) {
                // The page index maps back to the id by adding one, so page 2 loads id 3. The list
                // replaces the field on every page change, and share sends its avatar.
                avatars=loadAvatars(position+1);
                // The first matching row supplies both fields. A position with no row in the table
                // leaves the list empty, and get(0) then throws.
                avatarTitle=avatars.get(0).getTitle();
                avatarDescription=avatars.get(0).getDetail();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    /**
     * Builds a plain-text send intent and lets the user pick the target app through a chooser
     * titled "send". The body is the title, a dashed rule, the description and fixed promotional
     * lines.
     */
    private void shareAvatar() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareBody = avatarDescription;
        // An 800-character description is cut to its first 500 characters plus "...", 503 in all;
        // text of 500 characters or fewer is sent whole.
        if(shareBody.length() > 500)
            shareBody = shareBody.substring(0, 500) + "...";
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Shiv Avatar! Share Lord Shiv Avatar Story...");
        shareIntent.putExtra(Intent.EXTRA_TEXT, avatarTitle.toString()+ "\n" +
                "--------------------------------------------------------\n"+shareBody+"\n" +
                "Read more Details about Avatars of Lord Shiv! Download App on playstore\n" +
                "भगवान शिव के अवतार के बारे मे जानने के लिए शिवपुराण App नीचे दी गयी Link परसे Download करे |\n" +
                "https://play.google.com/store/apps/details?id=com.calvaro.shivpuran\n");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "send"));
    }

    /**
     * Matches on id. Every matching row is returned in cursor order, and no match gives an empty
     * list.
     */
    public List<Avatar> loadAvatars(int avatarId) {
        List<Avatar> avatars = new ArrayList<Avatar>();
        // The int parameter is concatenated straight into the SQL, so only digits and a minus sign
        // can reach the query text.
        String query = "SELECT  * FROM shiv_avatar WHERE id=" + avatarId;
        Cursor cursor = DatabaseHelper.runQuery(query);
        if (cursor.moveToFirst()) {
            do {
                Avatar avatar = new Avatar();
                // Only id, avatar and detail are copied from each row; the other columns returned
                // by the * are dropped.
                avatar.setId(cursor.getString(cursor.getColumnIndex("id")));
                avatar.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                avatar.setDetail(cursor.getString(cursor.getColumnIndex("detail")));
                avatars.add(avatar);
            } while (cursor.moveToNext());
        }
        // The cursor is closed on both the empty and the non-empty path before the list is
        // returned.
        cursor.close();
        return avatars;
    }

    // Pager positions are zero-based while avatar ids start at 1
    public int findAvatarPosition(int id) {
        // Returns the stored id minus one when the row exists, so id 7 gives page 6. An id with no
        // row falls back to 0, the same page as id 1.
        int position = 0;
        String query = "SELECT id FROM shiv_avatar WHERE id=" + id;
        Cursor cursor = DatabaseHelper.runQuery(query);
        if (cursor.moveToFirst()) {
            position = cursor.getInt(0);
            cursor.close();
            return position - 1;
        }
        cursor.close();
        return position;
    }

    @Override
    public void onBackPressed() {
        // When interstitialAd.isLoaded() is true, this press calls show() and leaves the activity open.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_avatar_detail);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle("Shiv Avatar/शिव के अवतार");
        // setupViews runs after the action bar is set up and before the preference read, so a
        // failure on the extras stops onCreate before setupDone becomes 1.
        setupViews();
        PreferenceHelper preferenceHelper=new PreferenceHelper("AndroidLearning",this.context);
        // getValue's result is turned into a string and parsed, so a stored value that is not a
        // whole number throws NumberFormatException.
        countTime=Long.parseLong(preferenceHelper.getValue("counttime",5).toString());
        setupDone=1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The null checks cover an activity destroyed before setupViews assigned the banners. Both
        // banners are destroyed before super.onDestroy runs.
        if (adView != null) {
            adView.destroy();
        }
        if (secondAdView != null) {
            secondAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow reuses the back handling, so it too may show the interstitial instead
            // of closing.
            onBackPressed();
            return true;
        }
        // Share is not reported as handled here, so the call still falls through to the
        // superclass.
        if (id == R.id.menu_share) {
            shareAvatar();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both banners are paused here with the activity and resumed together in onResume, with
        // the same null guards as onDestroy.
        if (adView != null) {
            adView.pause();
        }
        if (secondAdView != null) {
            secondAdView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        if (secondAdView != null) {
            secondAdView.resume();
        }
    }
}
