/*
 * Stores checklists in a local SQLite database through SQLiteOpenHelper. ListTable holds one row
 * per list name, and ItemTable holds one row per item, tied to its list only by the ListName text,
 * so renames and deletes must touch both tables by that name. The insert, update and delete
 * methods each open the writable database, run their statements and close it, while listLists and
 * listItems build ArrayLists from a cursor. exportDatabaseCsv writes every ItemTable row to a CSV
 * file on external storage.
 */
package john.com.mykit.checklist;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class dbAccessor extends SQLiteOpenHelper {
    // dbname dbversion columnnames
    private static final String DATABASE_NAME = "CheckLists";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that already have the
     * database.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String LIST_TABLE_NAME = "ListTable", ITEM_TABLE_NAME = "ItemTable";
    private static final String LIST_NAME = "ListName", ITEM_NAME = "ItemName", STATUS = "Status", POSITION = "Position";

    // constructor
    public dbAccessor(Context context) {
        // The database is opened lazily, so onCreate runs on the first getWritableDatabase or
        // getReadableDatabase call, not here.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    // creating db
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // create item table
        String sql = "CREATE TABLE IF NOT EXISTS " +
                ITEM_TABLE_NAME + "( " +
                LIST_NAME + " VARCHAR , " +
                ITEM_NAME + " VARCHAR , " +
                STATUS + " CHARACTER" +
                ");";
        // ItemTable has no key or unique constraint, so the same list and item pair can be
        // inserted twice; editList removes repeated lines before inserting.
        sqLiteDatabase.execSQL(sql);
        //create list table
        sql = "CREATE TABLE IF NOT EXISTS " +
                LIST_TABLE_NAME + "( " +
                LIST_NAME + " VARCHAR, " +
                POSITION + " INTEGER" +
                ");";
        // ListName is not unique here either; editList checks listLists before adding a name.
        sqLiteDatabase.execSQL(sql);
    }
    // update dbversion (if necessary)
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Both tables are dropped before onCreate rebuilds them, so an upgrade discards every
        // stored list and item.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + ITEM_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + LIST_TABLE_NAME);
        onCreate(sqLiteDatabase);
    }
    //add list to db
    public void addList(String listName) {
        // get db
        SQLiteDatabase db = this.getWritableDatabase();
        // prepare values with columnnames
        ContentValues values = new ContentValues();
        // The name is trimmed, so " Shopping " is stored as "Shopping"; Position is always stored
        // as 1.
        values.put(LIST_NAME, listName.trim());
        values.put(POSITION, 1);
        // add values to table and control result
        if (db.insert(LIST_TABLE_NAME, null, values) > -1)
            Log.i("tag", "liste tablosuna ekleme başarılı");
        else Log.i("tag", "liste tablosuna ekleme başarısız!");
        // close db
        db.close();
    }
    // add item to db
    public void addItems(String listName, String itemName, String status) {
        // get db
        SQLiteDatabase db = this.getWritableDatabase();
        // prepare values with columnnames
        ContentValues values = new ContentValues();
        values.put(LIST_NAME, listName.trim());
        values.put(ITEM_NAME, itemName.trim());
        // Status is stored as given; the column is declared CHARACTER, but SQLite's text affinity
        // keeps the whole string.
        values.put(STATUS, status);
        // add values to table and control result
        if (db.insert(ITEM_TABLE_NAME, null, values) > -1)
            Log.i("tag", "item tablosuna ekleme başarılı");
        else Log.e("tag", "item tablosuna ekleme başarısız");
        //close db
        db.close();
    }
    // get all lists from db
    public ArrayList<String> listLists() {
        // get db
        SQLiteDatabase db = this.getWritableDatabase();
        // create arraylist and get cursor
        ArrayList<String> listsArrayList = new ArrayList<>();
        // No ORDER BY is passed, so rows come back in SQLite's own order and Position plays no
        // part in it.
        Cursor cursor = db.query(LIST_TABLE_NAME, new String[]{LIST_NAME}, null, null, null, null, null, null);
        // get name of list and put into arraylist
        while (cursor.moveToNext()) {
            listsArrayList.add(cursor.getString(0));
        }
        cursor.close();
        // return arraylist
        return listsArrayList;
    }
    // get all items with statuses of a selected list from db
    public ArrayList<CheckListItem> listItems(String putListName) {
        // get db
        SQLiteDatabase db = this.getWritableDatabase();
        // create arraylist and get cursor
        ArrayList<CheckListItem> itemsArrayList = new ArrayList<CheckListItem>();
        // The leading true makes this a DISTINCT query over ItemName and Status, so two identical
        // rows come back as one item, while the same name with two different statuses comes back
        // twice. The ListName match is exact and case-sensitive.
        Cursor cursor = db.query(true, ITEM_TABLE_NAME, new String[]{ITEM_NAME, STATUS}, LIST_NAME + "=?", new String[]{putListName}, null, null, null, null);
        while (cursor.moveToNext()) {
            // The list name comes from the argument, not from the row.
            itemsArrayList.add(new CheckListItem(putListName, cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return itemsArrayList;
    }
    public void deleteList(String listName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the ListTable row goes; the list's items stay until deleteAllItems is called with
        // the same name.
        db.delete(LIST_TABLE_NAME, LIST_NAME + "=?", new String[]{listName});
        db.close();
    }
    public void deleteAllItems(String listName) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(ITEM_TABLE_NAME, LIST_NAME + "=?", new String[]{listName});
        db.close();
    }
    public void deleteItem(String listName, String itemName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Every row matching both names is removed, duplicates included.
        db.delete(ITEM_TABLE_NAME, LIST_NAME + "=? AND " + ITEM_NAME + "=?", new String[]{listName, itemName});
        db.close();
    }
    public void updateItemStatus(String listName, String itemName, String newStatus) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(STATUS, newStatus);
        // Every row of that list with that item name is changed; no matching row is not an error.
        db.update(ITEM_TABLE_NAME, values, LIST_NAME + "=? AND " + ITEM_NAME + "=?", new String[]{listName, itemName});
        db.close();
    }
    public void updateListName(String oldListName, String newListName) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(LIST_NAME, newListName);
        // The same one-column ContentValues renames the list row here and all its item rows on the
        // next line. newListName is stored as passed, without the trim that addList applies.
        db.update(LIST_TABLE_NAME, values, LIST_NAME + "=?", new String[]{oldListName});
        db.update(ITEM_TABLE_NAME, values, LIST_NAME + "=?", new String[]{oldListName});
        db.close();
    }
    public void exportDatabaseCsv(Context context, Activity activity) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // The folder is created only if absent; mkdir creates just that last directory.
        File exportDir = new File("/storage/emulated/0/CheckList");
        if (!exportDir.exists()) {
            exportDir.mkdir();
        }
        File file = new File(exportDir, "clbackup.csv");
        try {
            file.createNewFile();
            CSVWriter csvWrite = new CSVWriter(new FileWriter(file));
            SQLiteDatabase db = this.getReadableDatabase();
            // Only ItemTable is read, so a list with no items does not appear in the file.
            Cursor curCSV = db.query(ITEM_TABLE_NAME, new String[]{LIST_NAME, ITEM_NAME, STATUS}, null, null, null, null, null);
            // The header row holds the column names ListName, ItemName and Status, followed by one
            // row per item.
            csvWrite.writeNext(curCSV.getColumnNames());
            while (curCSV.moveToNext()) {
                String arrStr[] = {curCSV.getString(0), curCSV.getString(1), curCSV.getString(2)};
                csvWrite.writeNext(arrStr);
            }
            csvWrite.close();
            curCSV.close();
            // The toast appears only if writing and closing succeed; any exception, I/O errors
            // included, is only logged.
            Toast.makeText(context, "Your database exported to Files/CheckList", Toast.LENGTH_SHORT).show();
        } catch (Exception sqlEx) {
            Log.e("MainActivity", sqlEx.getMessage(), sqlEx);
        }

    }
}
