/*
 * Lists every row of the jyotirling table and opens the detail screen for the tapped one. onCreate
 * sets up the action bar, loads two banners and an interstitial in initViews, and opens
 * shivpuran.db. It then fills the list through loadJyotirlings if a network is connected, and
 * otherwise shows a dialog that exits the app. The adapter and the item-click listener share the
 * jyotirlings list, so a tapped position indexes the same row that is shown.
 */
package com.calvaro.shivpuran;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.calvaro.shivpuran.CommonFiles.DatabaseHelper;
import com.calvaro.shivpuran.CommonFiles.NetworkUtils;
import com.calvaro.shivpuran.CommonFiles.PreferenceHelper;
import com.calvaro.shivpuran.adapters.JyotirlingListAdapter;
import com.calvaro.shivpuran.model.Jyotirling;

import java.util.ArrayList;

public class Jyotirlings extends AppCompatActivity {
    private ListView listView;
    private ArrayList<Jyotirling> jyotirlings;
    private Jyotirling jyotirling;
    private Context context;
    private AdView adView1;
    private AdView adView;
    private TextView adLabel;
    long countTime;
    private long adStartTime = 0;
    private DatabaseHelper database;
    private JyotirlingListAdapter adapter;
    private AdRequest adRequest;
    private AdRequest adRequest1;
    private InterstitialAd interstitialAd;
    private int adCounter = 0;
    private int loadStep;
    boolean adsEnabled = true;

    /**
     * Must follow setContentView because it finds views by id. It also sets context, which
     * onCreate, loadJyotirlings and the click listener use, and creates the empty list before any
     * query fills it.
     */
    private void initViews() {
        context = this;
        listView = (ListView) findViewById(R.id.listview_jyotirling);
        jyotirlings = new ArrayList<Jyotirling>();
        adLabel = (TextView) findViewById(R.id.lblad);
        adView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView1 = (AdView) findViewById(R.id.adView1);
        adRequest1 = new AdRequest.Builder().build();
        adView1.loadAd(adRequest1);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_full_banner));
        AdRequest interstitialRequest =
                new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .build();
        interstitialAd.loadAd(interstitialRequest);
    }

    /**
     * Clears and refills jyotirlings with one Jyotirling per row, reading id, title, desc and
     * image by column name, then attaches a fresh adapter. An empty result leaves the list empty,
     * so the adapter has no items.
     */
    private void loadJyotirlings() {
        jyotirlings.clear();
        Cursor cursor = DatabaseHelper.runQuery("SELECT * FROM jyotirling");
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    jyotirling = new Jyotirling();
                    jyotirling.setId(cursor.getString(cursor.getColumnIndex("id")));
                    jyotirling.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    jyotirling.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
                    jyotirling.setImage(cursor.getString(cursor.getColumnIndex("image")));
                    jyotirlings.add(jyotirling);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        adapter = new JyotirlingListAdapter(context, jyotirlings);
        listView.setAdapter(adapter);
    }

    /**
     * The dialog has only an Ok button, so the switch handles just BUTTON_POSITIVE. That case
     * finishes this activity and then ends the whole process with System.exit(0).
     */
    public void showNetworkError(Context ctx)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("Network Error");
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        Jyotirlings.this.finish();
                        System.exit(0);
                        break;
                }
            }
        };
        builder.setMessage("Error! No Internet Connection. Please ensure that your internet connection is working and retry.").setPositiveButton("Ok", dialogClickListener).show();
    }
    @Override
    public void onBackPressed()
    {
        // Shows the interstitial when it has loaded and finishes otherwise; showing the ad leaves
        // the user on this list.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jyotirling);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle("Jyotirling/ज्योतिर्लिंग");
        initViews();
        // The database is opened before loadJyotirlings, whose query goes through the static
        // DatabaseHelper.runQuery.
        database = DatabaseHelper.open(this, "shivpuran.db");
        // Without a connection the list is never filled, and Ok in the dialog exits the process.
        if (NetworkUtils.hasConnectedNetwork(context)) {
            loadJyotirlings();
        }
        else
        {
            showNetworkError(context);
        }
        // Reads "counttime" from the "AndroidLearning" preferences with a default of 5, converts
        // it with toString and parses it as a long. A stored value that is not a number throws
        // NumberFormatException.
        countTime = Long.parseLong(new PreferenceHelper("AndroidLearning", context).getValue("counttime", 5).toString());
        loadStep = 1;
        // Passes the tapped row's fields as String extras. Appending "" turns a null field into
        // the text "null" rather than a missing extra. JyotirlingsDetail parses "id" back to an
        // int.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, JyotirlingsDetail.class);
                intent.putExtra("title", jyotirlings.get(i).getTitle() + "");
                intent.putExtra("desc", jyotirlings.get(i).getDesc() + "");
                intent.putExtra("id", jyotirlings.get(i).getId() + "");
                intent.putExtra("image", jyotirlings.get(i).getImage() + "");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The null checks cover an activity destroyed before initViews assigned the banners; the
        // banners are destroyed before super.onDestroy.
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
        // The Up arrow enabled in onCreate arrives as android.R.id.home and goes through
        // onBackPressed, so it gets the same interstitial handling as Back.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Banners are paused while the activity is in the background and resumed in onResume.
        super.onPause();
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
