package cynorel.wallpaperchanger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * Access to the selectedimage table in WallpaperChanger.db. Each row holds a path, four integer
 * columns (nWide, nFitting, nCheck, nDrawPos) and two text columns.
 */
public final class SelectedImageDatabase
{
  private Context context;
  private SQLiteDatabase database;

  public SelectedImageDatabase(Context context)
  {
    this.context = context;
    try
    {
      // Mode 0 opens the file as private to the app. An exception here is swallowed and database
      // is set to null.
      this.database = context.openOrCreateDatabase("WallpaperChanger.db", 0, null);
    }
    catch (Exception localException1)
    {
      this.database = null;
    }
    try
    {
      String str1 = "selectedimage";
      // With "if not exists", running this on every construction leaves an existing table and its
      // rows untouched. szData1 and szData2 are not null, so every row needs strings there.
      // Creation errors are only logged.
      String str2 = "create table if not exists " + str1 + "(" + "_id" + " integer primary key autoincrement, " + "szFilePath" + " TEXT not null, " + "nWide" + " INTEGER, " + "nFitting" + " INTEGER, " + "nCheck" + " INTEGER, " + "nDrawPos" + " INTEGER, " + "szData1" + " text not null, " + "szData2" + " text not null" + ");";
      this.database.execSQL(str2);
    }
    catch (Exception localException2)
    {
      Log.e("Exception on query", localException2.toString());
    }
  }

  /**
   * Never returns null. If several rows share the path, only the first is read. When nothing
   * matches, the entry carries -1 and empty strings.
   */
  public final ImageRecord findByPath(String paramString)
  {
    ensureOpen();
    ImageRecord localImageEntry = new ImageRecord();
    String str2 = "szFilePath=?";
    String str3 = "selectedimage";
    // The column order fixes the getX indexes below: 0 is _id, 1 is the path, 2 to 5 are the
    // integers, and 6 and 7 are the texts. Each query method repeats this order, so keep them in
    // step.
    String[] arrayOfString1 = new String[8];
    arrayOfString1[0] = "_id";
    arrayOfString1[1] = "szFilePath";
    arrayOfString1[2] = "nWide";
    arrayOfString1[3] = "nFitting";
    arrayOfString1[4] = "nCheck";
    arrayOfString1[5] = "nDrawPos";
    arrayOfString1[6] = "szData1";
    arrayOfString1[7] = "szData2";
    // The path is bound as a parameter. String.valueOf turns a null path into the text "null".
    Cursor localCursor = this.database.query(str3, arrayOfString1, str2, new String[] { String.valueOf(paramString) }, null, null, null);
    if (localCursor.getCount() > 0)
    {
      localCursor.moveToFirst();
      localImageEntry.id = localCursor.getLong(0);
      localImageEntry.path = localCursor.getString(1);
      localImageEntry.wide = localCursor.getInt(2);
      localImageEntry.fitting = localCursor.getInt(3);
      localImageEntry.enabled = localCursor.getInt(4);
      localImageEntry.tileMode = localCursor.getInt(5);
      localImageEntry.data1 = localCursor.getString(6);
      localImageEntry.data2 = localCursor.getString(7);
    }
    else
    {
      // No row for this path: return an entry with id -1
      localImageEntry.id = -1L;
      localImageEntry.path = "";
      localImageEntry.wide = -1;
      localImageEntry.fitting = -1;
      localImageEntry.enabled = -1;
      localImageEntry.tileMode = -1;
      localImageEntry.data1 = "";
      localImageEntry.data2 = "";
    }
    localCursor.close();
    return localImageEntry;
  }

  /**
   * Reopens the same file if close() was called, so any method can run after close().
   */
  public final void ensureOpen()
  {
    boolean bool = this.database.isOpen();
    if (!bool)
    {
      String str = "WallpaperChanger.db";
      SQLiteDatabase.CursorFactory localCursorFactory = null;
      SQLiteDatabase localSQLiteDatabase = this.context.openOrCreateDatabase(str, 0, localCursorFactory);
      this.database = localSQLiteDatabase;
    }
  }

  public final void deleteById(long paramLong)
  {
    ensureOpen();
    String str1 = "selectedimage";
    // The id is a long, so the concatenated where clause holds only digits and an optional minus
    // sign.
    this.database.delete(str1, "_id=" + paramLong, null);
  }

  /**
   * The entry's id is not written, and SQLite assigns _id. A null data1 or data2 breaks the not
   * null constraint, and insert then returns -1 instead of throwing.
   */
  public final void insertRow(ImageRecord paramImageEntry)
  {
    ensureOpen();
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("szFilePath", paramImageEntry.path);
    Integer localInteger1 = Integer.valueOf(paramImageEntry.wide);
    localContentValues.put("nWide", localInteger1);
    Integer localInteger2 = Integer.valueOf(paramImageEntry.fitting);
    localContentValues.put("nFitting", localInteger2);
    Integer localInteger3 = Integer.valueOf(paramImageEntry.enabled);
    localContentValues.put("nCheck", localInteger3);
    Integer localInteger4 = Integer.valueOf(paramImageEntry.tileMode);
    localContentValues.put("nDrawPos", localInteger4);
    String str1 = paramImageEntry.data1;
    localContentValues.put("szData1", str1);
    String str2 = paramImageEntry.data2;
    localContentValues.put("szData2", str2);
    this.database.insert("selectedimage", null, localContentValues);
  }

  /**
   * Later calls reopen the connection through ensureOpen.
   */
  public final void close()
  {
    this.database.close();
  }

  /**
   * Overwrites every column, including the path, of the row whose _id equals entry.id. An unknown
   * id such as -1 changes no row.
   */
  public final void updateRow(ImageRecord paramImageEntry)
  {
    ensureOpen();
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("szFilePath", paramImageEntry.path);
    Integer localInteger1 = Integer.valueOf(paramImageEntry.wide);
    localContentValues.put("nWide", localInteger1);
    Integer localInteger2 = Integer.valueOf(paramImageEntry.fitting);
    localContentValues.put("nFitting", localInteger2);
    Integer localInteger3 = Integer.valueOf(paramImageEntry.enabled);
    localContentValues.put("nCheck", localInteger3);
    Integer localInteger4 = Integer.valueOf(paramImageEntry.tileMode);
    localContentValues.put("nDrawPos", localInteger4);
    String str1 = paramImageEntry.data1;
    localContentValues.put("szData1", str1);
    String str2 = paramImageEntry.data2;
    localContentValues.put("szData2", str2);
    long l = paramImageEntry.id;
    String str3 = "selectedimage";
    String str4 = "_id=" + l;
    this.database.update(str3, localContentValues, str4, null);
  }

  /**
   * Deletes only the first row matching the path. When nothing matches, l stays -1 and no delete
   * is issued.
   */
  public final void deleteByPath(String paramString)
  {
    ensureOpen();
    long l = -1L;
    String str2 = "szFilePath=?";
    String str3 = "selectedimage";
    String[] arrayOfString1 = new String[8];
    arrayOfString1[0] = "_id";
    arrayOfString1[1] = "szFilePath";
    arrayOfString1[2] = "nWide";
    arrayOfString1[3] = "nFitting";
    arrayOfString1[4] = "nCheck";
    arrayOfString1[5] = "nDrawPos";
    arrayOfString1[6] = "szData1";
    arrayOfString1[7] = "szData2";
    Cursor localCursor = this.database.query(str3, arrayOfString1, str2, new String[] { String.valueOf(paramString) }, null, null, null);
    if (localCursor.getCount() > 0)
    {
      localCursor.moveToFirst();
      l = localCursor.getLong(0);
    }
    localCursor.close();
    boolean bool = l < 0L;
    if (!bool)
      deleteById(l);
    Log.d("jsptest", "deleteRow");
  }

  /**
   * Returns every row in query order. The list is empty when there are no rows or a SQLException
   * occurs. With zero rows the loop never reads the cursor.
   */
  public final ArrayList loadAll()
  {
    ensureOpen();
    ArrayList localArrayList = new ArrayList();
    try
    {
      String str1 = "selectedimage";
      String[] arrayOfString1 = new String[8];
      arrayOfString1[0] = "_id";
      arrayOfString1[1] = "szFilePath";
      arrayOfString1[2] = "nWide";
      arrayOfString1[3] = "nFitting";
      arrayOfString1[4] = "nCheck";
      arrayOfString1[5] = "nDrawPos";
      arrayOfString1[6] = "szData1";
      arrayOfString1[7] = "szData2";
      Cursor localCursor = this.database.query(str1, arrayOfString1, null, null, null, null, null);
      int i = localCursor.getCount();
      localCursor.moveToFirst();
      for (int j = 0; j < i; j++)
      {
        ImageRecord localImageEntry = new ImageRecord();
        localImageEntry.id = localCursor.getLong(0);
        localImageEntry.path = localCursor.getString(1);
        localImageEntry.wide = localCursor.getInt(2);
        localImageEntry.fitting = localCursor.getInt(3);
        localImageEntry.enabled = localCursor.getInt(4);
        localImageEntry.tileMode = localCursor.getInt(5);
        localImageEntry.data1 = localCursor.getString(6);
        localImageEntry.data2 = localCursor.getString(7);
        localArrayList.add(localImageEntry);
        localCursor.moveToNext();
      }
      localCursor.close();
      return localArrayList;
    }
    catch (SQLException localSQLException)
    {
      Log.e("Exception on query", localSQLException.toString());
    }
    return localArrayList;
  }

  /**
   * True when at least one row for this path has nCheck exactly 1. Rows with any other check value
   * do not count.
   */
  public final boolean hasChecked(String paramString)
  {
    ensureOpen();
    long l = -1L;
    String str2 = "szFilePath=? AND nCheck=1";
    String str3 = "selectedimage";
    String[] arrayOfString1 = new String[8];
    arrayOfString1[0] = "_id";
    arrayOfString1[1] = "szFilePath";
    arrayOfString1[2] = "nWide";
    arrayOfString1[3] = "nFitting";
    arrayOfString1[4] = "nCheck";
    arrayOfString1[5] = "nDrawPos";
    arrayOfString1[6] = "szData1";
    arrayOfString1[7] = "szData2";
    Cursor localCursor = this.database.query(str3, arrayOfString1, str2, new String[] { String.valueOf(paramString) }, null, null, null);
    if (localCursor.getCount() > 0)
    {
      localCursor.moveToFirst();
      l = localCursor.getLong(0);
    }
    localCursor.close();
    return l >= 0L;
  }

  /**
   * Same as loadAll, limited to rows with nCheck equal to 1.
   */
  public final ArrayList loadChecked()
  {
    ensureOpen();
    ArrayList localArrayList = new ArrayList();
    try
    {
      String str1 = "selectedimage";
      String[] arrayOfString1 = new String[8];
      arrayOfString1[0] = "_id";
      arrayOfString1[1] = "szFilePath";
      arrayOfString1[2] = "nWide";
      arrayOfString1[3] = "nFitting";
      arrayOfString1[4] = "nCheck";
      arrayOfString1[5] = "nDrawPos";
      arrayOfString1[6] = "szData1";
      arrayOfString1[7] = "szData2";
      String str2 = "nCheck=1";
      Cursor localCursor = this.database.query(str1, arrayOfString1, str2, null, null, null, null);
      int i = localCursor.getCount();
      localCursor.moveToFirst();
      for (int j = 0; j < i; j++)
      {
        ImageRecord localImageEntry = new ImageRecord();
        localImageEntry.id = localCursor.getLong(0);
        localImageEntry.path = localCursor.getString(1);
        localImageEntry.wide = localCursor.getInt(2);
        localImageEntry.fitting = localCursor.getInt(3);
        localImageEntry.enabled = localCursor.getInt(4);
        localImageEntry.tileMode = localCursor.getInt(5);
        localImageEntry.data1 = localCursor.getString(6);
        localImageEntry.data2 = localCursor.getString(7);
        localArrayList.add(localImageEntry);
        localCursor.moveToNext();
      }
      localCursor.close();
      return localArrayList;
    }
    catch (SQLException localSQLException)
    {
      Log.e("Exception on query", localSQLException.toString());
    }
    return localArrayList;
  }
}
