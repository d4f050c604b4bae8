/*
 * Supplies ViewPager pages, one ImageView per album row, from file names read once from the album
 * table of myalbum.db when the adapter is built. Rows added later appear only in a newly built
 * adapter. Each page's image view is both the added child and the key object, so isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package com.calvaro.shivpuran;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    Context context;
    AlbumDatabaseHelper database;
    ArrayList<String> imagePaths = new ArrayList<>();

    ImagePagerAdapter(Context context) {
        this.context = context;
        database = new AlbumDatabaseHelper(context, "myalbum.db", null, 1);
        Cursor cursor = database.query("select * from album");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Each filename is later passed to Uri.parse in instantiateItem, so stored values
                // must be URI strings that ImageView can open.
                imagePaths.add(cursor.getString(cursor.getColumnIndex("filename")));
            }
            cursor.close();
        }
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageURI(Uri.parse(imagePaths.get(position)));
        // The pager tells pages apart by the returned object, not by child order, so inserting at
        // index 0 is harmless.
        container.addView(image, 0);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
