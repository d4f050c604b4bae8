package com.calvaro.shivpuran.CommonFiles;

import android.app.Application;
import android.text.TextUtils;

import com.a.a.a.m;
import com.a.a.n;
import com.a.a.o;

// Application singleton that holds the shared request queue
public class AppController extends Application {
    public static final String TAG=AppController.class.getSimpleName();
    private static AppController instance;
    private o requestQueue;
    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
    }
    /**
     * Returns null until onCreate has run, because instance is set only there.
     */
    public static synchronized AppController getInstance(){
        return instance;
    }
    /**
     * Created on first use and then reused, so every later call shares one queue.
     */
    public o getRequestQueue(){
        if(requestQueue==null){
            requestQueue= m.a(getApplicationContext());
        }
        return requestQueue;
    }
    public <T> void addToRequestQueue(n<T> request){
        request.a((Object) TAG);
        getRequestQueue().a(request);
    }
    /**
     * A null or empty tag falls back to TAG.
     */
    public <T> void addToRequestQueue(n<T> request,String tag){
        request.a(TextUtils.isEmpty(tag)?(Object) TAG:(Object) tag);
        getRequestQueue().a(request);
    }
}
