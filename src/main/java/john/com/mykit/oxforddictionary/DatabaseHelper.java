/*
 * Keeps the dictionary search history in one SQLite table and maps it to and from SearchRow
 * objects. add() stores a SearchRow, joining its etymology and definition lists into single text
 * columns with splitString. getAllRows() reads every row back, splits those columns into lists and
 * sets each row's _id. delete() then uses that _id to remove the row. Each public method opens a
 * database handle and closes it before returning.
 */
package john.com.mykit.oxforddictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper implements BaseColumns {

    public static final String TABLE_NAME = "searched_queries";
    public static final String COLUMN_NAME_SEARCH = "search";
    public static final String COLUMN_NAME_ROOT = "root_word";
    public static final String COLUMN_NAME_ETYMOLOGIES = "etymologies";
    public static final String COLUMN_NAME_DEFINITIONS = "definitions";
    public static final String COLUMN_NAME_DATE = "date";
    public static final String COLUMN_NAME_IMAGE_URL = "image_url";
    private static final String COLUMN_NAME_ID = "_id";
    private static final String tag = "tag";
    public static final String DATABASE_NAME = "BestTimes.db";
    /**
     * Changing this number makes SQLiteOpenHelper call onUpgrade or onDowngrade the next time the
     * database opens. Both drop the table, so all saved searches are lost.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * getAllRows() reads columns 1 to 6 by position in exactly this order. Reordering or adding a
     * column here means changing those indices too.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    COLUMN_NAME_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_NAME_SEARCH + " TEXT," +
                    COLUMN_NAME_ROOT + " TEXT," +
                    COLUMN_NAME_DATE + " TEXT," +
                    COLUMN_NAME_ETYMOLOGIES + " TEXT, " +
                    COLUMN_NAME_DEFINITIONS + " TEXT, " +
                    COLUMN_NAME_IMAGE_URL + " TEXT)";

    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + TABLE_NAME;
    // Separator used to store list columns as a single text value
    private static final String splitString = ";;com.example.oxforddictionary;;";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL(SQL_DELETE_ENTRIES);
        onCreate(sqLiteDatabase);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper's own onDowngrade throws. Routing to onUpgrade instead empties the
        // table, so opening with a lower version succeeds.
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Clears all history by dropping and recreating the table rather than deleting rows, so the
     * next _id starts again from 1.
     */
    public void deleteTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
        db.close();
    }

    public void add(SearchRow searchRow) {
        Gson gson = new Gson();
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_DATE, searchRow.getDate());
        values.put(COLUMN_NAME_SEARCH, searchRow.getQuery());
        values.put(COLUMN_NAME_ROOT, searchRow.getRootWord());
        // TextUtils.join puts splitString between items, so ["a","b"] is stored as a, then
        // splitString, then b, and an empty list is stored as "". An item that itself contains
        // splitString would read back as two items.
        values.put(COLUMN_NAME_ETYMOLOGIES, TextUtils.join(splitString, searchRow.getEtymologies()));
        values.put(COLUMN_NAME_DEFINITIONS, TextUtils.join(splitString, searchRow.getDefinitions()));
        values.put(COLUMN_NAME_IMAGE_URL, searchRow.getImageUrl());
        // insert returns the new _id, or -1 if the insert failed. The value is only logged.
        long newId = db.insert(TABLE_NAME, null, values);
        db.close();
        Log.d(tag, "Row might be added in DBH add(). newId = " + String.valueOf(newId));
    }

    public ArrayList<SearchRow> getAllRows() {
        ArrayList<SearchRow> rows = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String getAllRows = "SELECT * FROM searched_queries ORDER BY " + COLUMN_NAME_ID + " DESC";
        Cursor cursor = db.rawQuery(getAllRows, null);
        while (cursor.moveToNext()) {
            long itemId = cursor.getLong(
                    cursor.getColumnIndexOrThrow(COLUMN_NAME_ID));
            String query = cursor.getString(1);
            String root = cursor.getString(2);
            String date = cursor.getString(3);
            String etymologiesSplit = cursor.getString(4);
            String definitionsSplit = cursor.getString(5);
            String imageUrl = cursor.getString(6);
            // TextUtils.split gives an empty array for "", so a list saved empty reads back empty,
            // not as one blank item. Arrays.asList yields a fixed-size list.
            List<String> etymologies = Arrays.asList(TextUtils.split(etymologiesSplit, splitString));
            List<String> definitions = Arrays.asList(TextUtils.split(definitionsSplit, splitString));
            SearchRow row = new SearchRow(query, root, etymologies, definitions, imageUrl, date);
            row.setId(itemId);
            rows.add(row);
        }
        cursor.close();
        db.close();
        return rows;
    }

    /**
     * Returns true when at least one row with this _id was deleted, and false when none matched.
     */
    public boolean delete(long id) {
        SQLiteDatabase db = getWritableDatabase();
        int deleteResult = db.delete(TABLE_NAME,
                COLUMN_NAME_ID + " = " + id,
                null);
        boolean status = false;
        if (deleteResult > 0) status = true;
        db.close();
        return status;
    }

    /**
     * The row must carry the _id that getAllRows() set, because the match is by id only and no
     * other field is compared.
     */
    public boolean delete(SearchRow row) {
        SQLiteDatabase db = getWritableDatabase();
        int deleteResult = db.delete(TABLE_NAME,
                COLUMN_NAME_ID + " = " + row.getId(),
                null);
        boolean status = false;
        if (deleteResult > 0) status = true;
        db.close();
        return status;
    }
}
