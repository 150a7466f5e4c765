/*
 * Keeps a list of file paths in the downloadimage table of the app-private WallpaperChanger.db,
 * with add, remove-by-path, list and count operations. Each public operation first calls
 * ensureOpen, so after close the same object can still be used, as the handle is reopened on
 * demand. Rows hold only an autoincrement _id and the path.
 */
package cynorel.wallpaperchanger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public final class DownloadImageDb {
	private SQLiteDatabase	database;
	private Context			context;

	public DownloadImageDb(Context context) {
		this.context = context;
		int openFlags = Context.MODE_PRIVATE;
		try {
			this.database = this.context.openOrCreateDatabase("WallpaperChanger.db",
					openFlags, null);
		} catch (Exception ex) {
			// On failure the handle stays null, and the table creation below then throws, which is
			// caught and logged.
			this.database = null;
		}
		try {
			// "if not exists" lets this run on every construction without touching rows already
			// stored.
			this.database.execSQL("create table if not exists downloadimage("
					+ "_id integer primary key autoincrement, " + "szFilePath TEXT not null"
					+ ");");
		} catch (Exception ex) {
			Log.e("Exception on query", ex.toString());
		}
	}

	private Cursor queryAll() {
		this.ensureOpen();
		Cursor cursor = null;
		try {
			cursor = database.query("downloadimage", new String[] { "_id", "szFilePath" }, null,
					null, null, null, null);
		} catch (SQLException ex) {
			Log.e("Exception on query", ex.toString());
		}
		return cursor;
	}

	public final void ensureOpen() {
		if (!this.database.isOpen()) {
			this.database = this.context.openOrCreateDatabase("WallpaperChanger.db",
					Context.MODE_PRIVATE, null);
		}
	}

	public final void addImage(DownloadImageItem record) {
		this.ensureOpen();
		ContentValues sentData = new ContentValues();
		sentData.put("szFilePath", record.path);
		this.database.insert("downloadimage", null, sentData);
	}

	public final void removeImage(String path) {
		this.ensureOpen();
		long id = -1;
		// Only the first row matching the path is deleted; other rows with the same path stay.
		Cursor query = database.query("downloadimage", new String[] { "_id", "szFilePath" }, "szFilePath=?", new String[] { String.valueOf(path) }, null, null, null);
		if (query.getCount() > 0) {
			query.moveToFirst();
			id = query.getLong(0);
		}
		query.close();
		// id stays -1 when no row matches, so an unknown path deletes nothing.
		if (id >= 0) {
			this.ensureOpen();
			this.database.delete("downloadimage", "_id=" + id, null);
		}
	}
	
	public final void close() {
		this.database.close();
	}

	public final ArrayList getImages() {
		this.ensureOpen();
		ArrayList data = new ArrayList();
		DownloadImageItem record;
		Cursor cursor = null;
		try {
			cursor = database.query("downloadimage", new String[] { "_id", "szFilePath" }, null,
					null, null, null, null);
			int records = cursor.getCount();
			cursor.moveToFirst();
			// A fixed count of moveToNext steps visits each row once; an empty table leaves the
			// list empty.
			for (int i = 0; i < records; i++) {
				record = new DownloadImageItem();
				// dateAdded is filled with the row's _id value.
				record.dateAdded = cursor.getLong(0);
				record.path = cursor.getString(1);
				data.add(record);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (SQLException ex) {
			Log.e("Exception on query", ex.toString());
		}
		return data;
	}
	
	public final int countImages() {
		this.ensureOpen();
		Cursor query = this.queryAll();
		int count = query.getCount();
		query.close();
		return count;
	}
}
