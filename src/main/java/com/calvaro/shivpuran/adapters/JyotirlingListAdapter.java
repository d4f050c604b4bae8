package com.calvaro.shivpuran.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.calvaro.shivpuran.R;
import com.calvaro.shivpuran.model.Jyotirling;

import java.util.ArrayList;

/**
 * One title row per jyotirling, in the row layout of the avatar list. The list passed in is kept as
 * is, so list position i is list.get(i).
 */
public class JyotirlingListAdapter extends ArrayAdapter<Jyotirling> {
    public JyotirlingListAdapter(Context context, ArrayList<Jyotirling> list) {
        super(context, R.layout.row_avatar, R.id.lblavatartitle, list);
    }
}
