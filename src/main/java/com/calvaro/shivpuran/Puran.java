/*
 * Lists Shiv Puran stories from the shivapuran_katha table of the local shivpuran.db database and
 * opens PuranDetail for the tapped one. onCreate sets up the action bar, then initViews binds
 * views and starts two banner ads and an interstitial. The database is then opened. When a network
 * is connected the list is loaded; otherwise an error dialog appears whose Ok ends the app. Back
 * and the Up arrow show the interstitial if one has loaded, and both banner AdViews follow the
 * activity's pause, resume and destroy.
 */
package com.calvaro.shivpuran;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.calvaro.shivpuran.adapters.PuranAdapter;
import com.calvaro.shivpuran.models.PuranStory;
import com.calvaro.shivpuran.CommonFiles.DatabaseHelper;
import com.calvaro.shivpuran.CommonFiles.NetworkUtils;
import com.calvaro.shivpuran.CommonFiles.PreferenceHelper;

import java.util.ArrayList;

public class Puran extends android.support.v7.app.AppCompatActivity {
    private ListView listView;
    private PuranAdapter adapter;
    private ArrayList<PuranStory> puranList;
    private PuranStory currentPuran;
    private Context context;
    private DatabaseHelper database;
    private AdView adView, adView2;
    private TextView adLabel;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest, adRequest2;
    private int started;
    private long lastAdTime = 0;
    private int backCount = 0;
    long countTime;
    boolean isRunning = true;

    /**
     * Must run before anything that reads context, since the network check and the adapter both
     * use that field.
     */
    private void initViews() {
        context = this;
        listView = (ListView) findViewById(R.id.listview_puran);
        puranList = new ArrayList<PuranStory>();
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
        // Only the interstitial request marks the emulator as a test device; the two banner
        // requests are built plain.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Rebuilds puranList from every row of the table, one PuranStory per row with id, title and
     * desc read by column name, then binds a fresh PuranAdapter over it.
     */
    private void loadPurans() {
        puranList.clear();
        Cursor c = DatabaseHelper.runQuery("SELECT * FROM shivapuran_katha");
        // Zero rows skip the loop, so an empty list is bound.
        if (c != null && c.getCount() != 0) {

            if (c.moveToFirst()) {
                do {
                    currentPuran = new PuranStory();
                    currentPuran.setId(c.getString(c.getColumnIndex("id")));
                    currentPuran.setTitle(c.getString(c.getColumnIndex("title")));
                    currentPuran.setDesc(c.getString(c.getColumnIndex("desc")));
                    puranList.add(currentPuran);
                } while (c.moveToNext());
            }
        }
        c.close();
        adapter = new PuranAdapter(context, puranList);
        listView.setAdapter(adapter);
    }

    /**
     * Ok finishes the activity and then calls System.exit, so no screen of the app stays open
     * after a missing connection.
     */
    public void showNetworkError(Context ctx) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ctx);
        builder.setTitle("Network Error");
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        finish();
                        System.exit(0);
                        break;
                }
            }
        };
        builder.setMessage("Error! No Internet Connection. Please ensure that your internet connection is working and retry.").setPositiveButton("Ok", dialogClickListener).show();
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
        setContentView(R.layout.activity_puran);
        android.support.v7.app.ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setDisplayShowHomeEnabled(true);
        actionbar.setTitle("ShivPuran/शिवपुराण");
        initViews();
        // Opened before loadPurans, which reads through the static DatabaseHelper.runQuery.
        database = DatabaseHelper.open(this, "shivpuran.db");
        if (NetworkUtils.hasConnectedNetwork(context)) {
            loadPurans();
        } else {
            showNetworkError(context);
        }
        PreferenceHelper shared = new PreferenceHelper("AndroidLearning", context);
        // getValue returns an object whose text is parsed as a long; with no stored counttime the
        // default 5 gives 5.
        countTime = Long.parseLong(shared.getValue("counttime", 5).toString());
        started = 1;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(context, PuranDetail.class);
                // Every extra is sent as a string; PuranDetail parses "id" with Integer.parseInt,
                // so ids must be numeric text such as "4".
                i.putExtra("title", "" + puranList.get(position).getTitle());
                i.putExtra("desc", "" + puranList.get(position).getDesc());
                i.putExtra("id", "" + puranList.get(position).getId());
                startActivity(i);
            }
        });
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

            case android.R.id.home:
                // Routes the Up arrow through the same interstitial-or-finish logic as the Back
                // key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // AdView needs pause and resume forwarded from the activity; both banners are paused here
        // and resumed in onResume.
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
