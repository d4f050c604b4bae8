/*
 * Fetches the track list with a Volley request queued on AppController, fills tracks from the JSON
 * reply and only then sets the adapter, so the list stays empty until the reply arrives. Taps
 * toggle playback through one MediaPlayer: mediaPlayer and playingPosition together record what
 * plays, stopMusic resets both, and onDestroy calls it so no player outlives the screen.
 */
package com.calvaro.shivpuran;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calvaro.shivpuran.CommonFiles.AppConfig;
import com.calvaro.shivpuran.CommonFiles.AppController;
import com.calvaro.shivpuran.adapters.RingtoneAdapter;
import com.calvaro.shivpuran.models.Ringtone;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the music tracks of the web service the way RingtoneList lists ringtones. A tap plays that
 * track; a second tap on the playing track stops it.
 */
public class MusicList extends AppCompatActivity {
    /**
     * The anonymous listeners below use this, since inside them this means the listener.
     */
    private Context context = this;
    private ListView listView;
    private final ArrayList<Ringtone> tracks = new ArrayList<Ringtone>();
    private MediaPlayer mediaPlayer;
    /**
     * -1 while nothing plays; otherwise the list position of the track in mediaPlayer.
     */
    private int playingPosition = -1;

    private void fetchMusic() {
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.webServiceUrl + "music.php?app_id=9", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Element 0 is the status object; the tracks follow it.
                    JSONArray array = new JSONArray(response);
                    // Tracks are read only when the status object's error field is the string "0";
                    // any other value leaves tracks empty, and the adapter is still set to that
                    // empty list.
                    if (array.getJSONObject(0).getString("error").equals("0")) {
                        for (int i = 1; i < array.length(); i++) {
                            Ringtone track = new Ringtone();
                            track.setTitle(array.getJSONObject(i).getString("title"));
                            // trim strips whitespace around the URL, which Uri.parse would
                            // otherwise keep.
                            track.setUrl(array.getJSONObject(i).getString("music").trim());
                            tracks.add(track);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed element ends the loop there; tracks parsed before it stay in the
                    // list and are shown.
                    e.printStackTrace();
                }
                // Set after the catch, so it runs for good and bad JSON alike; a network failure
                // goes to the error listener, which sets no adapter.
                listView.setAdapter(new RingtoneAdapter(context, tracks));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Works when nothing plays: a null player is skipped, and the position is reset either way.
     */
    private void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Nulling the released player keeps it from being stopped or released a second time.
            mediaPlayer = null;
        }
        playingPosition = -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Music/संगीत");
        fetchMusic();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taken before stopMusic, which resets playingPosition. Example: with track 2
                // playing, a tap on 2 stops it and starts nothing; a tap on 5 stops 2 and starts
                // 5.
                boolean wasPlaying = position == playingPosition;
                stopMusic();
                if (!wasPlaying) {
                    // MediaPlayer.create prepares the source before returning and gives null on
                    // failure; playingPosition then stays -1.
                    mediaPlayer = MediaPlayer.create(context, Uri.parse(tracks.get(position).getUrl()));
                    if (mediaPlayer == null) {
                        Toast.makeText(context, "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                        return;
                    }
                    mediaPlayer.start();
                    playingPosition = position;
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases any player when the screen goes away, so playback does not go on with no list
        // left to stop it.
        stopMusic();
        super.onDestroy();
    }
}
