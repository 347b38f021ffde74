/*
 * Keeps suggestion words in one SQLite table tagged by subtype. The table is created and loaded
 * from the asset word list the first time the database file is opened. getAllRow then answers
 * prefix lookups in the list's order.
 */
package com.callelix.gujaratikeyboard.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Word suggestions: a table of words per keyboard subtype, filled on first open from the word list
 * in assets, most frequent words first.
 */
public class ALSHDVPR_DatabaseManager extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "suggestions.db";
    private static final String WORD_LIST = "english_words.txt";
    private static final int SUGGESTION_LIMIT = 5;

    private final Context context;

    public ALSHDVPR_DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not yet exist. SQLiteOpenHelper runs it
        // inside a transaction, so an exception here leaves no table, and the next open tries
        // again.
        db.execSQL("CREATE TABLE words (word TEXT NOT NULL, subtype TEXT NOT NULL)");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(WORD_LIST), "UTF-8"))) {
            // One ContentValues is reused: subtype stays "english" and word is overwritten for
            // each line, while blank lines are skipped and words trimmed.
            ContentValues values = new ContentValues();
            values.put("subtype", "english");
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    values.put("word", line.trim());
                    db.insert("words", null, values);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + WORD_LIST, e);
        }
    }

    /**
     * The version is fixed at 1, so this is never reached.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns up to five words of the subtype that start with typed, in the word list's order.
     */
    public ArrayList<String> getAllRow(String typed, String subType) {
        ArrayList<String> words = new ArrayList<>();
        // Backslash is escaped first so the escapes added for % and _ are not doubled: "a_b"
        // becomes "a\_b%", matching only words that start with "a_b". An empty typed string
        // matches every word.
        String pattern = typed.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT word FROM words WHERE subtype = ? AND word LIKE ? ESCAPE '\\' ORDER BY rowid LIMIT " + SUGGESTION_LIMIT,
                new String[]{subType, pattern})) {
            while (cursor.moveToNext()) {
                words.add(cursor.getString(0));
            }
        }
        return words;
    }
}
