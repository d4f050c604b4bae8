/*
 * Reads only the title of every jyotirling row into jyotirlings, shows those titles in a
 * full-screen ListView through JyotirlingListAdapter, and on a tap starts a map search for that
 * title plus a fixed suffix. The tap handler indexes the same list the adapter holds, so position
 * n is jyotirlings.get(n).
 */
package com.calvaro.shivpuran;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.calvaro.shivpuran.CommonFiles.DatabaseHelper;
import com.calvaro.shivpuran.adapters.JyotirlingListAdapter;
import com.calvaro.shivpuran.model.Jyotirling;

import java.util.ArrayList;

/**
 * The temples' locations: lists the jyotirlings, and a tap opens a map app searching for that
 * temple by name.
 */
public class Location extends AppCompatActivity {
    private final ArrayList<Jyotirling> jyotirlings = new ArrayList<Jyotirling>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Location/स्थान");
        // runQuery reads through the helper opened last, so open must run first.
        DatabaseHelper.open(this, "shivpuran.db");
        Cursor cursor = DatabaseHelper.runQuery("SELECT * FROM jyotirling");
        while (cursor.moveToNext()) {
            Jyotirling jyotirling = new Jyotirling();
            // Only title is set; id, desc and image stay null, since the search needs nothing
            // else.
            jyotirling.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            jyotirlings.add(jyotirling);
        }
        cursor.close();
        listView.setAdapter(new JyotirlingListAdapter(this, jyotirlings));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // geo:0,0 with a q parameter asks a map app to search by text rather than show a
                // point. Uri.encode escapes spaces, so a title Somnath gives
                // q=Somnath%20Jyotirlinga%20Temple.
                Uri map = Uri.parse("geo:0,0?q=" + Uri.encode(jyotirlings.get(position).getTitle() + " Jyotirlinga Temple"));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, map));
                } catch (Exception ex) {
                    // Reached when no installed app handles geo: and startActivity throws.
                    Toast.makeText(getApplicationContext(), "No map app found", Toast.LENGTH_LONG).show();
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
