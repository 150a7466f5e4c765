/*
 * Stores favourite folder paths in the favorite table of WallpaperChanger.db; each method opens
 * the file first and creates the table if it is missing. Nothing stops a path from being inserted
 * twice: that gives two rows, and findByPath then reads only the first row the query returns.
 */
package cynorel.wallpaperchanger.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The favorite table in WallpaperChanger.db: the folders whose images random change may pick.
 */
public final class FavoriteDatabase {
    private final Context context;
    private SQLiteDatabase database;

    public FavoriteDatabase(Context context) {
        this.context = context;
    }

    public final void open() {
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase("WallpaperChanger.db", 0, null);
            database.execSQL("create table if not exists favorite(_id integer primary key autoincrement, szPath text not null);");
        }
    }

    /**
     * Needs the database to have been opened by an earlier call.
     */
    public final void close() {
        database.close();
    }

    /**
     * Never returns null: a folder that is not stored gives an item with id -1.
     */
    public final FavoriteItem findByPath(String path) {
        open();
        FavoriteItem item = new FavoriteItem();
        // A null path is queried as the text "null", through String.valueOf.
        Cursor cursor = database.query("favorite", new String[] { "_id", "szPath" }, "szPath=?",
                new String[] { String.valueOf(path) }, null, null, null);
        if (cursor.moveToFirst()) {
            item.id = cursor.getLong(0);
            item.path = cursor.getString(1);
        }
        cursor.close();
        return item;
    }

    public final void insert(FavoriteItem item) {
        open();
        ContentValues values = new ContentValues();
        values.put("szPath", item.path);
        // The new row id, or -1 if the insert fails, goes back into the item.
        item.id = database.insert("favorite", null, values);
    }

    public final void deleteById(long id) {
        open();
        // An id with no row, such as -1, deletes nothing.
        database.delete("favorite", "_id=?", new String[] { String.valueOf(id) });
    }

    /**
     * Every favourite, in the order they were added.
     */
    public final ArrayList<FavoriteItem> loadAll() {
        open();
        ArrayList<FavoriteItem> items = new ArrayList<FavoriteItem>();
        // Ordered by _id, which autoincrement keeps in insertion order; an empty table gives an
        // empty list, never null.
        Cursor cursor = database.query("favorite", new String[] { "_id", "szPath" }, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            FavoriteItem item = new FavoriteItem();
            item.id = cursor.getLong(0);
            item.path = cursor.getString(1);
            items.add(item);
        }
        cursor.close();
        return items;
    }
}
