/*
 * Shows the privacy policy page in a WebView and lets the user go on to Dashboard2 once the page
 * load has started on a connected network. onCreate builds the progress dialog and checks
 * connectivity. It then either loads the page and enables the continue button, or shows an error
 * dialog whose Ok ends the process. Leaving with Back stores privacy_policy as false in the
 * default shared preferences.
 */
package com.calvaro.shivpuran;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvaro.shivpuran.CommonFiles.AppConfig;
import com.calvaro.shivpuran.CommonFiles.NetworkUtils;

public class PrivacyPolicy extends android.support.v7.app.AppCompatActivity {
    WebView webView;
    private ProgressDialog progressDialog;
    TextView openAppButton;
    private Context appContext = this;

    /**
     * Needs the dialog created in onCreate; after hideProgress sets the field to null, it cannot
     * be shown again.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Only the positive button is handled: Ok finishes the activity and then ends the whole
     * process with System.exit, so the app does not stay open without a connection.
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
        super.onBackPressed();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
        editor.putBoolean("privacy_policy", false);
        editor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        webView = (WebView) findViewById(R.id.privacypolicy);
        openAppButton = (TextView) findViewById(R.id.openapp);
        // Stays disabled unless the connected branch below enables it, so without a network the
        // user cannot move past this screen.
        openAppButton.setEnabled(false);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        if (NetworkUtils.hasConnectedNetwork(appContext)) {
            showProgress();
            webView.loadUrl(AppConfig.privacyPolicyUrl + "shiv_puran.html");
            openAppButton.setEnabled(true);
            hideProgress();
        } else {
            showNetworkError(appContext);
        }

        openAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish removes this screen, so Back from Dashboard2 does not return to the
                // policy.
                startActivity(new Intent(appContext, Dashboard2.class));
                finish();
            }
        });
    }
}
