/*
 * Keeps each image's saved effect in the effectimage table of WallpaperChanger.db, the same file
 * that holds the favorite table. Every read or write first calls open, which opens the file and
 * creates the table if it is missing. findBySource fills a DownloadInfo from the first matching
 * row, insert writes the new row id back into the item, and update and delete go by _id. close
 * needs the database to have been opened by an earlier call.
 */
package cynorel.wallpaperchanger.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The effect table in WallpaperChanger.db: one row for each image that has a saved effect copy.
 */
public final class DownloadDatabase {
    /**
     * The order matters: findBySource reads these columns by their indexes 0 to 6.
     */
    private static final String[] COLUMNS = { "_id", "szSource", "szFileName", "nEffect", "nParam1", "nParam2", "nParam3" };

    private final Context context;
    private SQLiteDatabase database;

    public DownloadDatabase(Context context) {
        this.context = context;
    }

    public final void open() {
        // open also reopens the file after close, and the create is skipped when the table exists,
        // so stored rows survive.
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase("WallpaperChanger.db", 0, null);
            database.execSQL("create table if not exists effectimage(_id integer primary key autoincrement, szSource text not null, "
                    + "szFileName text not null, nEffect integer, nParam1 integer, nParam2 integer, nParam3 integer);");
        }
    }

    public final void close() {
        database.close();
    }

    /**
     * Never returns null: an image with no row gives an item with id -1.
     */
    public final DownloadInfo findBySource(String source) {
        open();
        DownloadInfo info = new DownloadInfo();
        // String.valueOf turns a null source into the text "null"; when several rows share a
        // source, only the first one returned is read.
        Cursor cursor = database.query("effectimage", COLUMNS, "szSource=?", new String[] { String.valueOf(source) }, null, null, null);
        if (cursor.moveToFirst()) {
            info.id = cursor.getLong(0);
            info.source = cursor.getString(1);
            info.fileName = cursor.getString(2);
            info.effectType = cursor.getInt(3);
            info.param1 = cursor.getInt(4);
            info.param2 = cursor.getInt(5);
            info.param3 = cursor.getInt(6);
        }
        cursor.close();
        return info;
    }

    /**
     * _id is left out, so insert gets a new autoincrement id and update never changes a row's id.
     */
    private static ContentValues valuesOf(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("szSource", info.source);
        values.put("szFileName", info.fileName);
        values.put("nEffect", info.effectType);
        values.put("nParam1", info.param1);
        values.put("nParam2", info.param2);
        values.put("nParam3", info.param3);
        return values;
    }

    public final void insert(DownloadInfo info) {
        open();
        // SQLiteDatabase.insert gives -1 on failure, the same id a new item starts with.
        info.id = database.insert("effectimage", null, valuesOf(info));
    }

    public final void update(DownloadInfo info) {
        open();
        database.update("effectimage", valuesOf(info), "_id=?", new String[] { String.valueOf(info.id) });
    }

    public final void delete(long id) {
        open();
        database.delete("effectimage", "_id=?", new String[] { String.valueOf(id) });
    }
}
