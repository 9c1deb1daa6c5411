/*
 * Stores calculator history in one SQLite table, where each row holds a calculator's name and one
 * entry, keyed by an autoincrement id. insert appends a row, and getEntries reads back one
 * calculator's entries in id order, which is insertion order. Raising the version makes onUpgrade
 * drop and recreate the table, so all stored history is lost.
 */
package john.com.mykit.calculator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the history of each calculator: one row per entry, tagged with the calculator's name.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "history.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "history";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_CALC_NAME = "calc_name";
    private static final String COLUMN_ENTRY = "entry";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_CALC_NAME + " TEXT NOT NULL, " + COLUMN_ENTRY + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every row rather than migrating; onCreate then rebuilds the table empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /** Returns the new row's id, or -1 on failure. */
    public long insert(String calcName, String entry) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_CALC_NAME, calcName);
        values.put(COLUMN_ENTRY, entry);
        // A null name or entry violates a NOT NULL column; SQLiteDatabase.insert logs the error
        // and returns -1 instead of throwing.
        return getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    /** The entries stored under calcName, oldest first. */
    public List<String> getEntries(String calcName) {
        List<String> entries = new ArrayList<>();
        // The name goes in as a bound argument, so it is matched exactly and is never read as SQL.
        Cursor cursor = getReadableDatabase().query(TABLE_NAME, new String[]{COLUMN_ENTRY},
                COLUMN_CALC_NAME + " = ?", new String[]{calcName}, null, null, COLUMN_ID);
        try {
            while (cursor.moveToNext()) {
                entries.add(cursor.getString(0));
            }
        } finally {
            // Closing in finally frees the cursor even when reading a row throws.
            cursor.close();
        }
        return entries;
    }
}
