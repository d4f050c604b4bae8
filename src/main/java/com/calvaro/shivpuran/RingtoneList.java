/*
 * Fetches a ringtone list from the web service with Volley, shows it in a ListView, and opens
 * RingtonePlayer with the title and URL of the tapped entry. onCreate titles the action bar
 * through a span using the font file font/gujarati_vaani.ttf. initViews then creates the progress
 * dialog, the list and the ads, and fetchRingtones runs only when a network is connected. The
 * response callback parses the JSON, fills ringtoneList and binds the adapter, while a request
 * error only closes the dialog and shows a toast.
 */
package com.calvaro.shivpuran;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.calvaro.shivpuran.CommonFiles.AppConfig;
import com.calvaro.shivpuran.CommonFiles.AppController;
import com.calvaro.shivpuran.CommonFiles.GujaratiTypefaceSpan;
import com.calvaro.shivpuran.CommonFiles.NetworkUtils;
import com.calvaro.shivpuran.CommonFiles.PreferenceHelper;
import com.calvaro.shivpuran.adapters.RingtoneAdapter;
import com.calvaro.shivpuran.models.Ringtone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RingtoneList extends android.support.v7.app.AppCompatActivity {
    private ProgressDialog progressDialog;
    private Context context = this;
    private ListView listView;
    long countTime;
    private RingtoneAdapter adapter;
    private InterstitialAd interstitialAd;
    private int loaded;
    private ArrayList<Ringtone> ringtoneList;
    private Ringtone currentRingtone;
    private AdView adView, adView2;
    private TextView adLabel;
    private AdRequest adRequest, adRequest2;
    private long lastAdTime = 0;
    private int backCount = 0;
    Intent playIntent = null;
    boolean isActive = true;

    /**
     * Creates the progress dialog that showProgress needs, so it must run before fetchRingtones.
     */
    private void initViews() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        listView = (ListView) findViewById(R.id.listview_ring);
        ringtoneList = new ArrayList<Ringtone>();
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

    }

    /**
     * Works only while progressDialog is non-null, that is between initViews and the first
     * hideProgress.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Dismisses and drops the dialog; a second call does nothing because of the null check.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * A new RingtoneAdapter is created on each call, over the shared ringtoneList.
     */
    private void bindAdapter() {
        adapter = new RingtoneAdapter(context, ringtoneList);
        listView.setAdapter(adapter);
    }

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

    /**
     * Sends a POST with the app id in the query string. The reply must be a JSON array whose first
     * element is a status object, followed by ringtone objects with title and music fields.
     */
    public void fetchRingtones() {
        showProgress();
        // The app id travels in the query string. getParams() below adds no body parameters.
        String ringtonesUrl = AppConfig.webServiceUrl + "ringtones.php" + "?app_id=9";
        StringRequest ringtoneRequest = new StringRequest(Request.Method.POST, ringtonesUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Example: [{"error":"0"},{...},{...}] yields two ringtones, since the loop
                    // starts at index 1, after the status entry.
                    JSONArray array = new JSONArray(response);
                    JSONObject status = array.getJSONObject(0);
                    // Any other error value leaves ringtoneList as it was, which is empty on the
                    // first fetch.
                    if (status.getString("error").equals("0")) {
                        ringtoneList.clear();
                        for (int i = 1; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            currentRingtone = new Ringtone();
                            currentRingtone.setTitle(object.getString("title"));
                            currentRingtone.setUrl(object.getString("music").trim());
                            Log.d("url", "" + object.getString("music").trim());
                            ringtoneList.add(currentRingtone);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so a malformed reply still ends with an adapter bound
                // and the dialog closed.
                bindAdapter();
                hideProgress();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a request error the dialog is closed and the user is told. No adapter is
                // bound, so the list stays empty.
                hideProgress();
                Toast.makeText(context, "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // The timeout is in milliseconds. With 5 retries and the default backoff multiplier,
        // Volley grows the timeout after each failed try, so a dead server takes several tries
        // before onErrorResponse runs.
        int socketTimeout = 10000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 5, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        ringtoneRequest.setRetryPolicy(policy);
        // The request goes onto the app-wide queue from AppController. Volley delivers the
        // callbacks on the main thread, which lets them touch views.
        AppController.getInstance().addToRequestQueue(ringtoneRequest);
    }

    @Override
    public void onBackPressed() {
        // Same rule as the story screens: finish runs only when no interstitial has loaded.
        if (interstitialAd.isLoaded())
            interstitialAd.show();
        else
            finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring);
        android.support.v7.app.ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setDisplayShowHomeEnabled(true);
        SpannableString s = new SpannableString("Ringtone/ रिंगटोन");
        // The span covers the whole title, from index 0 to its length, and does not extend to text
        // inserted at either end.
        s.setSpan(new GujaratiTypefaceSpan(this, "font/gujarati_vaani.ttf"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionbar.setTitle(s);
        initViews();
        if (NetworkUtils.hasConnectedNetwork(context)) {
            // Only the fetch depends on connectivity; the click listener below is set either way.
            fetchRingtones();
        } else {
            showNetworkError(context);
        }
        PreferenceHelper shared = new PreferenceHelper("AndroidLearning", context);
        countTime = Long.parseLong(shared.getValue("counttime", 5).toString());
        loaded = 1;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extras are built with "" +, so a null title or URL arrives as the text
                // "null".
                playIntent = new Intent(context, RingtonePlayer.class);
                playIntent.putExtra("ring_title", "" + ringtoneList.get(position).getTitle());
                playIntent.putExtra("ring_url", "" + ringtoneList.get(position).getUrl());
                context.startActivity(playIntent);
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
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null)
            adView.pause();
        if (adView2 != null)
            adView2.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        if (adView2 != null)
            adView2.resume();

    }
}
