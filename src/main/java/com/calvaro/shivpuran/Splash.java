/*
 * Entry screen that decides where the app starts. With a mobile or Wi-Fi connection it asks a web
 * service for the current version through Volley. A different, nonzero version sends the user to
 * ForceAppUpdate; a match, a "0.0" reply, a bad response or a request error all lead to
 * openNextScreen. That method waits 500 ms on a Timer, then opens PrivacyPolicy on the first run
 * and Dashboard2 after that. Without a connection, an error dialog offers only an exit.
 */
package com.calvaro.shivpuran;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.calvaro.shivpuran.CommonFiles.AppController;
import com.calvaro.shivpuran.CommonFiles.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class Splash extends AppCompatActivity {

    private Context context = this;

    private void checkAppVersion() {
        try {
            // The package name goes in the query string so the service answers for this app.
            String versionUrl = "http://www.publisher.example/msgapp2016/web_service/appversion/ws_appversion.php?appid=" + getPackageName();
            JsonArrayRequest versionRequest = new JsonArrayRequest(versionUrl, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray jsonArray) {
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        // Index 1 of the response holds the server version. An update is forced
                        // only when that version differs from versionName and is not "0.0". For
                        // example, installed "1.2" with server "1.3" opens ForceAppUpdate, while
                        // server "0.0" always continues. A response without a version continues
                        // too, as a failed request does.
                        if (!pInfo.versionName.equals(jsonArray.getString(1).trim()) && !jsonArray.getString(1).trim().equals("0.0")) {
                            Intent i = new Intent(Splash.this, ForceAppUpdate.class);
                            startActivity(i);
                            finish();
                        } else {
                            openNextScreen();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        openNextScreen();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    VolleyLog.d("Volley Error", "Error: " + volleyError.getMessage());
                    openNextScreen();
                }
            });
            // Each attempt waits up to 10 seconds, and failed attempts are retried up to 5 times
            // with the default backoff. The error path that still opens the next screen can
            // therefore take a while.
            versionRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 5, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request is sent through the app-wide queue from AppController; Volley delivers
            // the listeners on the main thread.
            AppController.getInstance().addToRequestQueue(versionRequest);
        } catch (Exception ex) {
            // Anything thrown while building or queuing the request also falls through to the next
            // screen.
            ex.printStackTrace();
            openNextScreen();
        }
    }

    /**
     * Show error message if network error occured.
     *
     * @param context
     */
    public void showNetworkErrorDialog(Context context) {
        // The dialog cannot be cancelled and has a single button, so the only way out is Ok, which
        // finishes the activity and ends the process with System.exit.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Network Error");
        builder.setCancelable(false);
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

    public void openNextScreen() {
        // The task runs on the Timer's background thread, not the UI thread, and calls
        // startActivity and finish from there.
        TimerTask delay = new TimerTask() {
            @Override
            public void run() {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                Intent intent;
                // The flag is saved before the policy screen opens, so that screen appears on the
                // first run only, even if the user leaves it early.
                if (preferences.getBoolean("privacy_policy", false) == false) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("privacy_policy", true);
                    editor.commit();
                    intent = new Intent(context, PrivacyPolicy.class);
                } else {
                    intent = new Intent(context, Dashboard2.class);
                }
                startActivity(intent);
                // Finishing Splash keeps Back from returning to it.
                finish();
            }
        };
        new Timer().schedule(delay, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Connectivity is checked once here; with no connection, no version request is made.
        if (NetworkUtils.hasConnectedMobileOrWifi(context)) {
            checkAppVersion();
        } else {
            showNetworkErrorDialog(context);
        }
    }
}
