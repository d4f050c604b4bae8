package com.calvaro.shivpuran.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.calvaro.shivpuran.R;
import com.calvaro.shivpuran.models.PuranStory;

import java.util.ArrayList;

/**
 * One title row per story, in the row layout of the avatar list. The list passed in is kept as
 * is, so list position i is list.get(i).
 */
public class PuranAdapter extends ArrayAdapter<PuranStory> {
    public PuranAdapter(Context context, ArrayList<PuranStory> list) {
        super(context, R.layout.row_avatar, R.id.lblavatartitle, list);
    }
}
