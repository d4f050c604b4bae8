/*
 * Pager adapter whose pages each show an image loaded by Glide from a list of URLs. Tapping an
 * image asks whether to install an app. On Yes, it opens the link at the same position in a
 * parallel list and starts loading an interstitial ad, which shows itself once loaded.
 */
package com.calvaro.shivpuran.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.calvaro.shivpuran.R;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<String> urls;
    ArrayList<String> appLinks;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    /**
     * urls and appLinks are parallel: the image at position i opens appLinks.get(i), so appLinks
     * needs at least as many entries as urls.
     */
    public BannerPagerAdapter(Context context,ArrayList<String> urls,ArrayList<String>appLinks){
        this.context=context;
        this.urls=urls;
        this.appLinks=appLinks;
    }


    @Override
    public int getCount() {
        // The page count comes from urls alone.
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A new interstitial and ad request are made for each page built, and the fields keep only
        // the latest. A tap on any page therefore loads the ad of the page instantiated most
        // recently.
        interstitialAd=new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.ad_full_banner));
        // The emulator is registered as a test device, so requests made on it get test ads.
        adRequest=new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        interstitialAd.setAdListener(new AdListener(){
           @Override
            public void onAdLoaded(){
               // The ad shows as soon as loading finishes. Nothing loads until Yes is chosen in
               // the dialog.
               if(interstitialAd.isLoaded()){
                   interstitialAd.show();
               }
           }
        });
        View itemView= ((Activity)context).getLayoutInflater().inflate(R.layout.row_slider,container,false);
        ImageView imageView=(ImageView)itemView.findViewById(R.id.imgpro);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert=new AlertDialog.Builder(context);
                DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // One listener serves both buttons, so only Yes does anything. No only
                        // closes the dialog, and setCancelable(false) leaves the two buttons as
                        // the only way to dismiss it.
                        if(i==DialogInterface.BUTTON_POSITIVE){
                            interstitialAd.loadAd(adRequest);
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("" + appLinks.get(position))));
                        }
                    }
                };
                alert.setMessage("Do you want to install this app?").setPositiveButton("Yes",listener).setNegativeButton("No",listener).setCancelable(false).show();
            }
        });
        // thumbnail(0.5f) shows a half-size version while the full image loads, and
        // DiskCacheStrategy.ALL caches both the source and the resized image on disk.
        Glide.with(context).load(urls.get(position)).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
}
