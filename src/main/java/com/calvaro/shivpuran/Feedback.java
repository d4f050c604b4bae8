/*
 * When btnsend is tapped, hands the text typed into txtfeedback, under a fixed subject, to
 * whatever app handles a mailto: SENDTO intent; Up closes the screen.
 */
package com.calvaro.shivpuran;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Opened from the drawer: the typed text goes to an e-mail app, where the user sends it.
 */
public class Feedback extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Feedback");
        final EditText feedbackText = (EditText) findViewById(R.id.txtfeedback);
        findViewById(R.id.btnsend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SENDTO with a bare mailto: URI offers only apps that handle mailto:, and no
                // recipient is filled in.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Shiv Puran Feedback");
                // The text is read at tap time, so the body is whatever the box holds then; an
                // empty box gives an empty body.
                intent.putExtra(Intent.EXTRA_TEXT, feedbackText.getText().toString());
                try {
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "No e-mail app found", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
