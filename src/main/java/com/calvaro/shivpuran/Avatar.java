/*
 * Reads every shiv_avatar row through the shared DatabaseHelper into avatars once in onCreate,
 * hands that list to AvatarAdapter for a ListView that fills the screen, and on a tap passes that
 * row's title, detail and id to AvatarDetail as extras. The tap handler indexes the same list the
 * adapter was given, so it takes position n to be avatars.get(n).
 */
package com.calvaro.shivpuran;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvaro.shivpuran.CommonFiles.DatabaseHelper;
import com.calvaro.shivpuran.adapters.AvatarAdapter;

import java.util.ArrayList;

/**
 * Lists every row of shiv_avatar and opens AvatarDetail for the tapped row, as Jyotirlings does
 * for its detail.
 */
public class Avatar extends AppCompatActivity {
    private final ArrayList<com.calvaro.shivpuran.model.Avatar> avatars = new ArrayList<com.calvaro.shivpuran.model.Avatar>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Shiv Avatar/शिव के अवतार");
        // open must come before runQuery, which reads through the helper opened last; opening
        // again closes any earlier helper first.
        DatabaseHelper.open(this, "shivpuran.db");
        Cursor cursor = DatabaseHelper.runQuery("SELECT * FROM shiv_avatar");
        while (cursor.moveToNext()) {
            com.calvaro.shivpuran.model.Avatar avatar = new com.calvaro.shivpuran.model.Avatar();
            // Columns are looked up by name, so the column order of SELECT * does not matter.
            avatar.setId(cursor.getString(cursor.getColumnIndex("id")));
            avatar.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
            avatar.setDetail(cursor.getString(cursor.getColumnIndex("detail")));
            avatars.add(avatar);
        }
        // The rows are copied into avatars before the cursor closes, so the list outlives it.
        cursor.close();
        listView.setAdapter(new AvatarAdapter(this, avatars));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Avatar.this, AvatarDetail.class);
                // getTitle returns the avatar column, so the title extra is the avatar's name.
                intent.putExtra("title", avatars.get(position).getTitle());
                intent.putExtra("desc", avatars.get(position).getDetail());
                intent.putExtra("id", avatars.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Up in the action bar finishes this screen and returns to whichever screen opened it.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
