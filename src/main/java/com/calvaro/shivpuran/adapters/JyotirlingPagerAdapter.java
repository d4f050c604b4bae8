/*
 * Pager adapter over the jyotirling table. The constructor opens the database, loads ids, titles,
 * descriptions and image names into parallel lists with one full query each, and then counts the
 * rows. Each page shows the title and description at its position, maps the image name to a
 * drawable and, when tapped, opens JyotirlingFullscreen with that name.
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

import com.calvaro.shivpuran.CommonFiles.DatabaseHelper;
import com.calvaro.shivpuran.JyotirlingFullscreen;
import com.calvaro.shivpuran.R;

import java.util.ArrayList;
import java.util.List;

public class JyotirlingPagerAdapter extends PagerAdapter {
    Context context;
    String jyotirlingId;
    DatabaseHelper database;
    List<String> ids,titles,details,images;
    int count;
    public JyotirlingPagerAdapter(Context context,String jyotirlingId){
        this.context=context;
        this.jyotirlingId=jyotirlingId;
        // The database is opened before any of the reads below run.
        database= DatabaseHelper.open(context,"shivpuran.db");
        // Each list is filled by its own full query in the table's row order, so the lists line up
        // only if the table does not change in between.
        ids=getIds();
        titles=getTitles();
        details=getDetails();
        images=getImages();
        // count must equal the list sizes, because each page reads every list at its position.
        count=countRecords();
    }
    @Override
    public int getCount() {
        return count;
    }
    /**
     * Each built page overwrites these fields, so after the pager has built several pages they
     * refer only to the last one.
     */
    TextView titleView,detailView;
    ImageView imageView;
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The inflater comes from the context cast to Activity, so the adapter must be constructed
        // with an Activity.
        View itemView= ((Activity)context).getLayoutInflater().inflate(R.layout.activity_jyotirling_details,container,false);
        titleView=(TextView)itemView.findViewById(R.id.lbljytitle1);
        detailView=(TextView)itemView.findViewById(R.id.lbljydetail1);
        imageView=(ImageView)itemView.findViewById(R.id.imgjyotirling);
        // position is below getCount, so these reads stay within the lists whenever count matches
        // their size.
        titleView.setText(titles.get(position));
        detailView.setText(details.get(position));
        final String jyotirlingImage=images.get(position);
        // Only these twelve exact names set a drawable. Any other name leaves the image view with
        // whatever the layout supplies.
        if(jyotirlingImage.equals("somnath")){
            imageView.setImageResource(R.drawable.somnath);
        }else if(jyotirlingImage.equals("mallikarjun")){
            imageView.setImageResource(R.drawable.mallikarjun);
        }else if(jyotirlingImage.equals("mahakal")){
            imageView.setImageResource(R.drawable.mahakal);
        }else if(jyotirlingImage.equals("omkareshvar")){
            imageView.setImageResource(R.drawable.omkareshvar);
        }else if(jyotirlingImage.equals("kedarnath")){
            imageView.setImageResource(R.drawable.kedarnath);
        }else if(jyotirlingImage.equals("bhimashankar")){
            imageView.setImageResource(R.drawable.bhimashankar);
        }else if(jyotirlingImage.equals("vaidyanath")){
            imageView.setImageResource(R.drawable.vaidhyanath);
        }else if(jyotirlingImage.equals("trambakehsvar")){
            imageView.setImageResource(R.drawable.trambakeshwar);
        }else if(jyotirlingImage.equals("kashi")){
            imageView.setImageResource(R.drawable.kashi);
        }else if(jyotirlingImage.equals("nageswar")){
            imageView.setImageResource(R.drawable.nageshvar);
        }else if(jyotirlingImage.equals("rameshvaram")){
            imageView.setImageResource(R.drawable.rameshvaram);
        }else if(jyotirlingImage.equals("ghrumeshvar")){
            imageView.setImageResource(R.drawable.grishneshwar);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, JyotirlingFullscreen.class);
                // The full-screen screen receives the image name string itself, not a resource id.
                intent.putExtra("image",jyotirlingImage);
                context.startActivity(intent);
            }
        });
        // PagerAdapter expects the page to be added to the container here; the returned View also
        // serves as the key for isViewFromObject.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the View that instantiateItem returned for this position.
        container.removeView((View)object);
    }
    public List<String> getIds(){
        List<String> list=new ArrayList<String>();
        Cursor cursor=DatabaseHelper.runQuery("SELECT * FROM jyotirling");
        // An empty table makes moveToFirst return false, so the method returns an empty list and
        // the adapter has zero pages.
        if(cursor.moveToFirst()){
            do{
                list.add(cursor.getString(cursor.getColumnIndex("id")));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return list;
    }
    public List<String> getTitles(){
        List<String> list=new ArrayList<String>();
        Cursor cursor=DatabaseHelper.runQuery("SELECT * FROM jyotirling");
        if(cursor.moveToFirst()){
            do{
                // Titles come from the title column, unlike the shiv_avatar table, which uses
                // avatar.
                list.add(cursor.getString(cursor.getColumnIndex("title")));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return list;
    }
    public int countRecords(){
        Cursor cursor=DatabaseHelper.runQuery("SELECT * FROM jyotirling");
        Log.d("record",""+cursor.getCount());
        // The cursor's row count gives the page count, and the cursor is closed before the count
        // is returned.
        int count=cursor.getCount();
        cursor.close();
        return count;
    }
    public List<String> getDetails(){
        List<String> list=new ArrayList<String>();
        Cursor cursor=DatabaseHelper.runQuery("SELECT * FROM jyotirling");
        if(cursor.moveToFirst()){
            do{
                // Descriptions are read from the desc column by name. If the column is absent,
                // getColumnIndex gives −1 and getString fails.
                list.add(cursor.getString(cursor.getColumnIndex("desc")));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return list;
    }
    public List<String> getImages(){
        List<String> list=new ArrayList<String>();
        Cursor cursor=DatabaseHelper.runQuery("SELECT * FROM jyotirling");
        if(cursor.moveToFirst()){
            do{
                // These names drive the drawable chain in instantiateItem and the extra sent to
                // JyotirlingFullscreen.
                list.add(cursor.getString(cursor.getColumnIndex("image")));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

}
