/*
 * Stores per-image settings in a private SQLite table named selectedimage, one row per record with
 * a path, four integer settings and two text fields. The constructor opens the database and
 * creates the table if it is absent. Every query method calls ensureOpen first, so the class keeps
 * working after close(). Reads map cursor columns by position into ImageRecord objects, in the
 * same column order used for writes. Adding or reordering a column therefore means updating every
 * columns array and every getX index together.
 */
package cynorel.wallpaperchanger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public final class SelectedImageDatabase
{
  private Context context;
  private SQLiteDatabase database;

  public SelectedImageDatabase(Context context)
  {
    // Kept so that ensureOpen can reopen the same database file later.
    this.context = context;
    try
    {
      // The file is private to the app. An exception here is swallowed and database is set to null.
      this.database = context.openOrCreateDatabase("WallpaperChanger.db", Context.MODE_PRIVATE, null);
    }
    catch (Exception e)
    {
      this.database = null;
    }
    try
    {
      String table = "selectedimage";
      // szData1 and szData2 are declared not null, so SQLite rejects a row whose data1 or data2 is
      // null. nCheck is the column the checked queries filter on with the value 1.
      String sql = "create table if not exists " + table + "(" + "_id" + " integer primary key autoincrement, " + "szFilePath" + " TEXT not null, " + "nWide" + " INTEGER, " + "nFitting" + " INTEGER, " + "nCheck" + " INTEGER, " + "nDrawPos" + " INTEGER, " + "szData1" + " text not null, " + "szData2" + " text not null" + ");";
      this.database.execSQL(sql);
    }
    catch (Exception e)
    {
      Log.e("Exception on query", e.toString());
    }
  }

  public final ImageRecord findByPath(String path)
  {
    ensureOpen();
    ImageRecord record = new ImageRecord();
    String[] columns = { "_id", "szFilePath", "nWide", "nFitting", "nCheck", "nDrawPos", "szData1", "szData2" };
    // Cursor indexes 0 to 7 follow the columns array, from _id to szData2.
    Cursor cursor = this.database.query("selectedimage", columns, "szFilePath=?", new String[] { String.valueOf(path) }, null, null, null);
    if (cursor.getCount() > 0)
    {
      // If several rows share the path, only the first row returned is read.
      cursor.moveToFirst();
      record.id = cursor.getLong(0);
      record.path = cursor.getString(1);
      record.wide = cursor.getInt(2);
      record.fitting = cursor.getInt(3);
      record.enabled = cursor.getInt(4);
      record.drawPosition = cursor.getInt(5);
      record.data1 = cursor.getString(6);
      record.data2 = cursor.getString(7);
    }
    else
    {
      // No row for this path: return an entry with id -1
      record.id = -1L;
      record.path = "";
      record.wide = -1;
      record.fitting = -1;
      record.enabled = -1;
      record.drawPosition = -1;
      record.data1 = "";
      record.data2 = "";
    }
    cursor.close();
    return record;
  }

  /**
   * Reopens the same file after close() so later calls keep working; it does not create the table
   * again.
   */
  public final void ensureOpen()
  {
    if (!this.database.isOpen())
    {
      this.database = this.context.openOrCreateDatabase("WallpaperChanger.db", Context.MODE_PRIVATE, null);
    }
  }

  /**
   * Removes the row whose _id equals id; an id with no matching row deletes nothing.
   */
  public final void deleteById(long id)
  {
    ensureOpen();
    this.database.delete("selectedimage", "_id=" + id, null);
  }

  /**
   * Writes every field except id. SQLite assigns _id by autoincrement, so record.id is neither
   * used nor updated here.
   */
  public final void insertRow(ImageRecord record)
  {
    ensureOpen();
    ContentValues values = new ContentValues();
    values.put("szFilePath", record.path);
    values.put("nWide", record.wide);
    values.put("nFitting", record.fitting);
    values.put("nCheck", record.enabled);
    values.put("nDrawPos", record.drawPosition);
    values.put("szData1", record.data1);
    values.put("szData2", record.data2);
    this.database.insert("selectedimage", null, values);
  }

  /**
   * Closes the handle; the next method that calls ensureOpen opens it again.
   */
  public final void close()
  {
    this.database.close();
  }

  /**
   * Overwrites all seven data columns of the row whose _id equals record.id. Autoincrement ids
   * start at 1, so a record carrying id -1 matches no row and changes nothing.
   */
  public final void updateRow(ImageRecord record)
  {
    ensureOpen();
    ContentValues values = new ContentValues();
    values.put("szFilePath", record.path);
    values.put("nWide", record.wide);
    values.put("nFitting", record.fitting);
    values.put("nCheck", record.enabled);
    values.put("nDrawPos", record.drawPosition);
    values.put("szData1", record.data1);
    values.put("szData2", record.data2);
    this.database.update("selectedimage", values, "_id=" + record.id, null);
  }

  /**
   * Deletes only the first row matching the path. When nothing matches, id stays -1 and no delete
   * is issued.
   */
  public final void deleteByPath(String path)
  {
    ensureOpen();
    long id = -1L;
    String[] columns = { "_id", "szFilePath", "nWide", "nFitting", "nCheck", "nDrawPos", "szData1", "szData2" };
    Cursor cursor = this.database.query("selectedimage", columns, "szFilePath=?", new String[] { String.valueOf(path) }, null, null, null);
    if (cursor.getCount() > 0)
    {
      cursor.moveToFirst();
      id = cursor.getLong(0);
    }
    cursor.close();
    if (id >= 0L)
      deleteById(id);
    Log.d("jsptest", "deleteRow");
  }

  /**
   * Returns every row in query order. An empty table gives an empty list because the loop runs
   * zero times.
   */
  public final ArrayList loadAll()
  {
    ensureOpen();
    ArrayList records = new ArrayList();
    try
    {
      String[] columns = { "_id", "szFilePath", "nWide", "nFitting", "nCheck", "nDrawPos", "szData1", "szData2" };
      Cursor cursor = this.database.query("selectedimage", columns, null, null, null, null, null);
      int count = cursor.getCount();
      // moveToFirst before the loop and moveToNext at its end keep the cursor on row i during pass
      // i. For example, with 3 rows the loop reads rows 0, 1 and 2, and the last moveToNext only
      // steps past the end.
      cursor.moveToFirst();
      for (int i = 0; i < count; i++)
      {
        ImageRecord record = new ImageRecord();
        record.id = cursor.getLong(0);
        record.path = cursor.getString(1);
        record.wide = cursor.getInt(2);
        record.fitting = cursor.getInt(3);
        record.enabled = cursor.getInt(4);
        record.drawPosition = cursor.getInt(5);
        record.data1 = cursor.getString(6);
        record.data2 = cursor.getString(7);
        records.add(record);
        cursor.moveToNext();
      }
      cursor.close();
      return records;
    }
    catch (SQLException e)
    {
      Log.e("Exception on query", e.toString());
    }
    return records;
  }

  /**
   * True only when some row has this exact path and nCheck equal to 1; a row with the path but
   * another nCheck gives false. Autoincrement ids start at 1, so any row found makes id
   * non-negative.
   */
  public final boolean hasChecked(String path)
  {
    ensureOpen();
    long id = -1L;
    String[] columns = { "_id", "szFilePath", "nWide", "nFitting", "nCheck", "nDrawPos", "szData1", "szData2" };
    Cursor cursor = this.database.query("selectedimage", columns, "szFilePath=? AND nCheck=1", new String[] { String.valueOf(path) }, null, null, null);
    if (cursor.getCount() > 0)
    {
      cursor.moveToFirst();
      id = cursor.getLong(0);
    }
    cursor.close();
    return id >= 0L;
  }

  /**
   * Works like loadAll but returns only rows whose nCheck is 1, the same condition hasChecked
   * tests for a single path.
   */
  public final ArrayList loadChecked()
  {
    ensureOpen();
    ArrayList records = new ArrayList();
    try
    {
      String[] columns = { "_id", "szFilePath", "nWide", "nFitting", "nCheck", "nDrawPos", "szData1", "szData2" };
      Cursor cursor = this.database.query("selectedimage", columns, "nCheck=1", null, null, null, null);
      int count = cursor.getCount();
      cursor.moveToFirst();
      for (int i = 0; i < count; i++)
      {
        ImageRecord record = new ImageRecord();
        record.id = cursor.getLong(0);
        record.path = cursor.getString(1);
        record.wide = cursor.getInt(2);
        record.fitting = cursor.getInt(3);
        record.enabled = cursor.getInt(4);
        record.drawPosition = cursor.getInt(5);
        record.data1 = cursor.getString(6);
        record.data2 = cursor.getString(7);
        records.add(record);
        cursor.moveToNext();
      }
      cursor.close();
      return records;
    }
    catch (SQLException e)
    {
      Log.e("Exception on query", e.toString());
    }
    return records;
  }
}
