/*
 * Loads all shivapuran_katha rows into stories in the constructor through the shared
 * DatabaseHelper, so DatabaseHelper.open must have run before this adapter is built. The pager
 * asks getCount for the page count and instantiateItem for each page it shows, which inflates a
 * title-and-text view for that story; destroyItem removes the view when the pager drops the page.
 * The page key is the view itself, so isViewFromObject compares by identity.
 */
package com.calvaro.shivpuran.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvaro.shivpuran.CommonFiles.DatabaseHelper;
import com.calvaro.shivpuran.R;
import com.calvaro.shivpuran.models.PuranStory;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through every row of shivapuran_katha, one page with title and text per story, loaded once
 * up front.
 */
public class PuranPagerAdapter extends PagerAdapter {
    Context context;
    String storyId;
    List<PuranStory> stories = new ArrayList<PuranStory>();

    public PuranPagerAdapter(Context context, String storyId) {
        this.context = context;
        this.storyId = storyId;
        // Runs once in the constructor; later changes to the table do not reach this adapter.
        Cursor cursor = DatabaseHelper.runQuery("SELECT * FROM shivapuran_katha");
        while (cursor.moveToNext()) {
            PuranStory story = new PuranStory();
            story.setId(cursor.getString(cursor.getColumnIndex("id")));
            story.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            story.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
            stories.add(story);
        }
        cursor.close();
    }

    @Override
    public int getCount() {
        return stories.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // context must be an Activity, or this cast fails.
        View itemView = ((Activity) context).getLayoutInflater().inflate(R.layout.activity_puran_details, container, false);
        ((TextView) itemView.findViewById(R.id.lblputitle1)).setText(stories.get(position).getTitle());
        ((TextView) itemView.findViewById(R.id.lblpudetail1)).setText(stories.get(position).getDesc());
        // The pager expects instantiateItem to add the view itself and return the key it later
        // hands to isViewFromObject and destroyItem.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem for this position.
        container.removeView((View) object);
    }
}
