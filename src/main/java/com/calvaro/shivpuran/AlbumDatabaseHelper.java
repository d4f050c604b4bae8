/*
 * Wraps the SQLite file given by name and keeps one writable connection open from construction. On
 * first open it creates the album table of image file names. Callers pass raw SQL strings to run
 * or to query.
 */
package com.calvaro.shivpuran;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class AlbumDatabaseHelper extends SQLiteOpenHelper {
    Context context;
    SQLiteDatabase database;

    public AlbumDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        // Opening here runs onCreate on a new file, so the album table exists before any execSql
        // or query call.
        database = getWritableDatabase();
    }

    public void execSql(String sql) {
        try {
            database.execSQL(sql);
        } catch (SQLiteException e) {
            // SQL errors in execSql are shown to the user as a long toast and are not rethrown;
            // query has no such catch, so its errors reach the caller.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public Cursor query(String sql) {
        return database.rawQuery(sql, null);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table IF NOT EXISTS album(_id integer PRIMARY KEY AUTOINCREMENT,filename text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
