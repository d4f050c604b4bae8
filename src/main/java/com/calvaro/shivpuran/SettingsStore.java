/*
 * Static wrapper over one private SharedPreferences file, shared by all callers through static
 * fields. init must run before get, because get reads prefs without setting anything up itself.
 * put calls init on every call and commits each write synchronously.
 */
package com.calvaro.shivpuran;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
    static SharedPreferences prefs;
    static SharedPreferences.Editor editor;

    /**
     * Type codes are 1 int, 2 float, 3 string and 4 boolean. Returns null when the key is absent
     * or the code is none of these, so a caller that calls toString on the result needs the key to
     * exist.
     */
    public static Object get(String key, int type) {
        if (prefs.contains(key)) {
            if (type == 1) {
                return prefs.getInt(key, 0);
            } else if (type == 3) {
                return prefs.getString(key, "");
            } else if (type == 2) {
                return prefs.getFloat(key, 0);
            } else if (type == 4) {
                return prefs.getBoolean(key, false);
            }
        }
        return null;
    }

    public static void init(Context context) {
        prefs = context.getSharedPreferences("MOZAVI Tech.", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static void put(Context context, String key, Object val) {
        String dataType = val.getClass().getSimpleName();
        init(context);
        // The setter is chosen by the value's runtime class name. Any other type, such as Long,
        // writes nothing, though the commit still runs.
        if (dataType.equals("Integer")) {
            editor.putInt(key, Integer.parseInt(val.toString()));
        } else if (dataType.equals("String")) {
            editor.putString(key, val.toString());
        } else if (dataType.equals("Float")) {
            editor.putFloat(key, Float.parseFloat(val.toString()));
        } else if (dataType.equals("Boolean")) {
            // Any Boolean whose text is not "false" is stored as true.
            if (val.toString().equals("false")) {
                editor.putBoolean(key, false);
            } else {
                editor.putBoolean(key, true);
            }
        }
        editor.commit();
    }
}
