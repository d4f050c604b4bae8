/*
 * Application subclass that stores itself in a static field when created and builds one Volley
 * request queue on first use. Callers reach it through getInstance and add requests tagged either
 * with the class name or with their own tag.
 */
package com.calvaro.shivpuran.CommonFiles;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

// Application singleton that holds the shared request queue
public class AppController extends Application {
    public static final String TAG=AppController.class.getSimpleName();
    private static AppController instance;
    private RequestQueue requestQueue;
    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run, so it is usable only once the
        // Application has been created.
        instance=this;
    }
    public static synchronized AppController getInstance(){
        return instance;
    }
    public RequestQueue getRequestQueue(){
        // The queue is built once, from the application context, and reused by every later call.
        if(requestQueue==null){
            requestQueue= Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }
    public <T> void addToRequestQueue(Request<T> request){
        request.setTag(TAG);
        getRequestQueue().add(request);
    }
    public <T> void addToRequestQueue(Request<T> request,String tag){
        // A null or empty tag falls back to TAG, so such requests share the default tag.
        request.setTag(TextUtils.isEmpty(tag)?TAG:tag);
        getRequestQueue().add(request);
    }
}
