package com.calvaro.shivpuran.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.b.a.d.b.b_2;
import com.b.a.e_2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.calvaro.shivpuran.R;

import java.util.ArrayList;

/**
 * Pages of banner images. Tapping one offers to open the link at the same index in appLinks, so
 * urls and appLinks must share indexes.
 */
public class BannerPagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<String> urls;
    ArrayList<String> appLinks;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    public BannerPagerAdapter(Context context,ArrayList<String> urls,ArrayList<String>appLinks){
        this.context=context;
        this.urls=urls;
        this.appLinks=appLinks;
    }


    @Override
    public int getCount() {
        // The page count follows urls alone, so appLinks needs at least as many entries.
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        interstitialAd=new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.ad_full_banner));
        adRequest=new AdRequest.Builder().b(AdRequest.DEVICE_ID_EMULATOR).a();
        interstitialAd.setAdListener(new AdListener(){
           @Override
            public void a(){
               if(interstitialAd.a()){
                   interstitialAd.b();
               }
           }
        });
        // context must be an Activity, or this cast fails.
        View itemView= ((Activity)context).getLayoutInflater().inflate(R.layout.row_slider,container,false);
        ImageView imageView=(ImageView)itemView.findViewById(R.id.imgpro);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert=new AlertDialog.Builder(context);
                DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only BUTTON_POSITIVE acts. Any other button does nothing here.
                        if(i==DialogInterface.BUTTON_POSITIVE){
                            interstitialAd.loadAd(adRequest);
                            // The "" + concatenation turns a null entry into the text "null"
                            // instead of throwing.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("" + appLinks.get(position))));
                        }
                    }
                };
                alert.b("Do you want to install this app?").a("Yes",listener).b("No",listener).a(false).c();
            }
        });
        e_2.b(context).a(urls.get(position)).a(0.5f).c().a(b_2.ALL).a(imageView);
        ((ViewPager)container).addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==(View)object;
    }
}
