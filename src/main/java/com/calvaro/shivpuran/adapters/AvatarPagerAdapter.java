/*
 * Pager adapter that shows the rows of the shiv_avatar table one page each. The constructor opens
 * the database and fills four parallel lists (ids, titles, details, image names), each by its own
 * full query, then counts the rows in a fifth query. A page reads every list at its position, maps
 * the image name to a drawable and opens AvatarFullscreen with that name when the picture is
 * tapped.
 */
package com.calvaro.shivpuran.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvaro.shivpuran.AvatarFullscreen;
import com.calvaro.shivpuran.CommonFiles.DatabaseHelper;
import com.calvaro.shivpuran.R;

import java.util.ArrayList;
import java.util.List;

public class AvatarPagerAdapter extends PagerAdapter {
    Context context;
    String avatarId;
    DatabaseHelper database;
    List<String> ids,titles,details,images;
    int count;
    public AvatarPagerAdapter(Context context,String avatarId){
        this.context=context;
        this.avatarId=avatarId;
        // The database is opened before the reads below, which go through the static
        // DatabaseHelper.runQuery and not through this field.
        database= DatabaseHelper.open(context,"shivpuran.db");
        // Each list comes from a separate SELECT * over the same table. Index i in every list is
        // the same row only while the table is unchanged between these queries.
        ids=getIds();
        titles=getTitles();
        details=getDetails();
        images=getImages();
        // Pages index the lists from 0 to count − 1, so this count must match the list sizes.
        count=countRecords();

    }
    @Override
    public int getCount() {
        return count;
    }
    /**
     * instantiateItem overwrites these fields for every page it builds, so they hold only the
     * views of the page built last.
     */
    TextView titleView,detailView;
    ImageView imageView;
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as the key, so a page matches its key by
        // identity.
        return view==object;
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The cast requires the constructor's context to be an Activity; any other Context throws
        // ClassCastException here.
        View itemView= ((Activity)context).getLayoutInflater().inflate(R.layout.activity_avatar_details,container,false);
        titleView=(TextView)itemView.findViewById(R.id.lblavtitle1);
        detailView=(TextView)itemView.findViewById(R.id.lblavdetail1);
        imageView=(ImageView)itemView.findViewById(R.id.imgavatar);
        titleView.setText(titles.get(position));
        detailView.setText(details.get(position));
        final String avatarImage=images.get(position);
        // Names are compared exactly and case-sensitively. A name outside this chain sets no
        // resource, so the view shows only what the layout gives it.
        if(avatarImage.equals("virbhadra")){
            imageView.setImageResource(R.drawable.veerbhadra);
        }else if(avatarImage.equals("pippalad")){
            imageView.setImageResource(R.drawable.piplad);
        }else if(avatarImage.equals("nandi")){
            imageView.setImageResource(R.drawable.nandi);
        }else if(avatarImage.equals("bhairav")){
            imageView.setImageResource(R.drawable.bhairav);
        }else if(avatarImage.equals("ashvatthama")){
            imageView.setImageResource(R.drawable.ashwathama);
        }else if(avatarImage.equals("sarbhavtar")){
            imageView.setImageResource(R.drawable.sharabha);
        }else if(avatarImage.equals("gruhpati")){
            imageView.setImageResource(R.drawable.grihpati);
        }else if(avatarImage.equals("durvasha")){
            imageView.setImageResource(R.drawable.durvasa);
        }else if(avatarImage.equals("hanuman")){
            imageView.setImageResource(R.drawable.hanuman);
        }else if(avatarImage.equals("vrushabh")){
            imageView.setImageResource(R.drawable.rishabh);
        }else if(avatarImage.equals("yatinath")){
            imageView.setImageResource(R.drawable.yatinath);
        }else if(avatarImage.equals("krishndarshan")){
            imageView.setImageResource(R.drawable.krishndarshan);
        }else if(avatarImage.equals("avdhut")){
            imageView.setImageResource(R.drawable.avdhut);
        }else if(avatarImage.equals("bhikshuvarya")){
            imageView.setImageResource(R.drawable.bhikshuvarya);
        }else if(avatarImage.equals("sureshvar")){
            imageView.setImageResource(R.drawable.sureshvar);
        }else if(avatarImage.equals("kirat")){
            imageView.setImageResource(R.drawable.kirat);
        }else if(avatarImage.equals("suntantark")){
            imageView.setImageResource(R.drawable.sunatnartak);
        }else if(avatarImage.equals("brahmchari")){
            imageView.setImageResource(R.drawable.brahmachari);
        }else if(avatarImage.equals("yaksh")){
            imageView.setImageResource(R.drawable.yaksh);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, AvatarFullscreen.class);
                // The raw image name goes in the "image" extra, so the full-screen screen receives
                // the same string matched above.
                intent.putExtra("image",avatarImage);
                context.startActivity(intent);
            }
        });
        // The page is attached to the container here, as PagerAdapter expects, before it is
        // returned as the key.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the View returned by instantiateItem, so it can be removed directly.
        container.removeView((View)object);
    }
    public List<String> getIds(){
        List<String> list=new ArrayList<String>();
        Cursor cursor=DatabaseHelper.runQuery("SELECT * FROM shiv_avatar");
        // moveToFirst is false on an empty table, so the loop is skipped and an empty list is
        // returned.
        if(cursor.moveToFirst()){
            do{
                // getColumnIndex returns −1 when the column is absent, and getString then fails.
                list.add(cursor.getString(cursor.getColumnIndex("id")));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return list;
    }
    public List<String> getTitles(){
        List<String> list=new ArrayList<String>();
        Cursor cursor=DatabaseHelper.runQuery("SELECT * FROM shiv_avatar");
        if(cursor.moveToFirst()){
            do{
                list.add(cursor.getString(cursor.getColumnIndex("avatar")));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return list;
    }
    public int countRecords(){
        Cursor cursor=DatabaseHelper.runQuery("SELECT * FROM shiv_avatar");
        Log.d("record",""+cursor.getCount());
        // For SELECT * with no filter, the cursor's row count is the number of rows in the table.
        int count=cursor.getCount();
        cursor.close();
        return count;
    }
    public List<String> getDetails(){
        List<String> list=new ArrayList<String>();
        Cursor cursor=DatabaseHelper.runQuery("SELECT * FROM shiv_avatar");
        if(cursor.moveToFirst()){
            do{
                list.add(cursor.getString(cursor.getColumnIndex("detail")));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return list;
    }
    public List<String> getImages(){
        List<String> list=new ArrayList<String>();
        Cursor cursor=DatabaseHelper.runQuery("SELECT * FROM shiv_avatar");
        if(cursor.moveToFirst()){
            do{
                // These names are the strings instantiateItem matches to drawables and passes to
                // the full-screen screen.
                list.add(cursor.getString(cursor.getColumnIndex("image")));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

}
