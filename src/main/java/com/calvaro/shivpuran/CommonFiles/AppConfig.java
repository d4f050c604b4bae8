/*
 * Keeps static base addresses for the web service, privacy policy and images, and creates a new
 * Typeface from the bundled Gujarati font on each call.
 */
package com.calvaro.shivpuran.CommonFiles;

import android.content.Context;
import android.graphics.Typeface;

public class AppConfig {
    public static String webServiceUrl="http://api.example/universal/godapps/webservice/", privacyPolicyUrl="http://api.example/universal/godapps/privacy_policy/", imagesUrl="http://api.example/universal/godapps/images/";
    public static Typeface loadTypeface(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/gujarati_vaani.ttf");
    }
}
