/*
 * Opens the app's SQLite database through one shared helper that builds its schema from SQL
 * scripts stored as raw resources. The constructor loads the create and drop statements. onCreate
 * runs the create statements in order, and onUpgrade runs every drop statement before recreating
 * the schema. getInstance creates the single instance lazily, using double-checked locking on a
 * volatile field.
 */
package com.privivio.easyenglishtextsreading.app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privivio.easyenglishtextsreading.app.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class DataBase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "easyenglishtextsreading.db";
    /**
     * Raising this number makes the helper call onUpgrade, which drops and recreates the schema
     * rather than migrating existing rows.
     */
    private static final int DATABASE_VERSION = 1;
    public static final DateFormat DATETIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private List<String> createSql;
    private List<String> dropSql;
    private static volatile DataBase dataBase;

    private DataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Both statement lists are filled here, before any onCreate or onUpgrade callback can run,
        // so those callbacks can rely on them.
        createSql = DataBaseUtilsHolder.getQueryListFromAsset(context, R.raw.dbcreate);
        dropSql = DataBaseUtilsHolder.getQueryListFromAsset(context, R.raw.dbdrop);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String query : createSql) {
            db.execSQL(query);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String query : dropSql) {
            db.execSQL(query);
        }
        // The schema is rebuilt only after every drop statement has run, so old and new tables
        // never coexist.
        onCreate(db);
    }

    public static DataBase getInstance(Context context) {
        // Reading the volatile field once into a local keeps the fast path to a single volatile
        // read.
        DataBase localInstance = dataBase;
        if (localInstance == null) {
            synchronized (DataBase.class) {
                localInstance = dataBase;
                if (localInstance == null) {
                    // Only the first caller's context is used; contexts passed in later calls are
                    // ignored.
                    dataBase = localInstance = new DataBase(context);
                }
            }
        }
        return localInstance;
    }
}
