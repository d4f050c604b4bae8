/*
 * Wraps one private SharedPreferences file chosen by name. Ints and longs are written through a
 * single editor made in the constructor, and values are read back by a numeric type code.
 */
package com.calvaro.shivpuran.CommonFiles;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private String prefName;
    public PreferenceHelper(String prefName,Context context){
        this.context=context;
        this.prefName=prefName;
        preferences=context.getSharedPreferences(this.prefName,Context.MODE_PRIVATE);
        // The one editor serves every put, and each put commits at once, so the value is written
        // before the call returns.
        editor=preferences.edit();
    }
    public void putInt(String key,int value){
        editor.putInt(key,value);
        editor.commit();
    }
    public void putLong(String key, long value){
        editor.putLong(key,value);
        editor.commit();
    }
    /**
     * dataType 1 to 5 selects int, float, string, boolean or long. The defaults for an absent key
     * are 0, 0, an empty string, false and 0, and any other code returns null. For example,
     * getValue("k",5) on an unset key gives a boxed Long of 0.
     */
    public Object getValue(String key,int dataType){
        Object value=null;
        if(dataType==1){
            //get integer type data
            value=preferences.getInt(key,0);
        }else if(dataType==2){
            //get float type data
            value=preferences.getFloat(key,0);
        }else if(dataType==3){
            //get string type data
            value=preferences.getString(key,"");
        }else if(dataType==4){
            //get boolean type data
            value=preferences.getBoolean(key,false);
        }else if(dataType==5){
            //get long type data
            value=preferences.getLong(key,0);
        }
        return value;
    }

}
