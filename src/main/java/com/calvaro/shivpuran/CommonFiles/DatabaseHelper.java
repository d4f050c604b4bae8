package com.calvaro.shivpuran.CommonFiles;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The stories, jyotirlings and avatars that ship with the app. The database is built from
 * assets/shivpuran.sql when it is first created. open must run before runQuery, which reads
 * through the helper that was opened last.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;
    private Context context;

    private DatabaseHelper(Context context, String name) {
        super(context, name, null, 1);
        this.context = context;
    }

    public static synchronized DatabaseHelper open(Context context, String name) {
        if (instance != null) {
            instance.close();
        }
        instance = new DatabaseHelper(context.getApplicationContext(), name);
        return instance;
    }

    public static Cursor runQuery(String sql) {
        return instance.getReadableDatabase().rawQuery(sql, null);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // One statement may span several lines; it ends with the line that ends in ";".
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("shivpuran.sql"), "UTF-8"));
            StringBuilder statement = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                statement.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    database.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
            reader.close();
        } catch (IOException e) {
            throw new SQLiteException("shivpuran.sql: " + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
