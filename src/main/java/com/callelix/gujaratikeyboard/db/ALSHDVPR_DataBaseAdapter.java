package com.callelix.gujaratikeyboard.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Offline transliteration cache: each English word typed online is stored with its Gujarati text,
 * so the keyboard can transliterate it again without a network.
 */
public class ALSHDVPR_DataBaseAdapter {

    private static final String DATABASE_NAME = "transliteration.db";

    private final SQLiteOpenHelper helper;
    /**
     * db is null until open(), and insertEntry and getSinlgeEntry use it directly.
     */
    private SQLiteDatabase db;

    public ALSHDVPR_DataBaseAdapter(Context context) {
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // One row per English word. Lookups use =, so matching is exact and
                // case-sensitive.
                db.execSQL("CREATE TABLE transliteration (english TEXT PRIMARY KEY, gujarati TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public ALSHDVPR_DataBaseAdapter open() {
        db = helper.getWritableDatabase();
        return this;
    }

    /**
     * Stores the pair, replacing an earlier Gujarati text for the same word.
     */
    public void insertEntry(String english, String gujarati) {
        ContentValues values = new ContentValues();
        values.put("english", english);
        values.put("gujarati", gujarati);
        // CONFLICT_REPLACE keeps only the latest Gujarati text for a word.
        db.insertWithOnConflict("transliteration", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns the stored Gujarati text for the word, or the word itself when none is stored.
     */
    public String getSinlgeEntry(String english) {
        try (Cursor cursor = db.rawQuery("SELECT gujarati FROM transliteration WHERE english = ?", new String[]{english})) {
            // When nothing is stored the input comes back unchanged. A caller can only tell a miss
            // by comparing the result with the word.
            return cursor.moveToFirst() ? cursor.getString(0) : english;
        }
    }
}
