/*
 * Opens the search history database at version 1. Only when the file is first created, it builds
 * two tables of identical shape, each holding a user id, the search text, a count and a timestamp.
 */
package com.quarero.newRetailjv.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchHistoryDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "searchistory.db";
    //所有表名
    public static final String TABLE_PARK = "park";
    public static final String TABLE_CHARGE = "charge";

    //所有字段
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_TIMES = "times";
    /**
     * This string is the actual column name in existing databases; since onCreate runs only on
     * first creation, changing it won't rename the column in installed copies.
     */
    public static final String COLUMN_TIMESTAMP = "timesamp";


    private static final int DB_VERSION = 1;

    public SearchHistoryDbHelper(Context context) {

        super(context, DB_NAME, null, DB_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // id carries no key constraint here, so one user id can own many rows, one per search
        // text.
        String sql_park = "CREATE TABLE " + TABLE_PARK + "( id int "
                + "," + COLUMN_CONTENT + " VARCHAR(255)"
                + "," + COLUMN_TIMES + " int "
                + "," + COLUMN_TIMESTAMP + " long"
                + ");";
        String sql_charge = "CREATE TABLE " + TABLE_CHARGE + "( id int "
                + "," + COLUMN_CONTENT + " VARCHAR(255)"
                + "," + COLUMN_TIMES + " int "
                + "," + COLUMN_TIMESTAMP + " long"
                + ");";
        db.execSQL(sql_park);
        db.execSQL(sql_charge);

    }

    /**
     * With DB_VERSION fixed at 1 this is never called; raising the version would call it and leave
     * the schema unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
