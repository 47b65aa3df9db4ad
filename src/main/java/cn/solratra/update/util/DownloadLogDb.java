/*
 * Records a length value for each thread id of a download path in the FileDownLog SQLite table.
 * The constructor builds the shared static helper, so an instance must be created before any
 * static method runs. saveProgress inserts rows, updateProgress rewrites their lengths,
 * loadProgress reads them back as a map from thread id to length, and clearLog deletes all rows of
 * a path. Each call opens the helper's database and closes it at the end of its normal path.
 */
package cn.solratra.update.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.solratra.update.common.DbConfig;
import cn.solratra.update.common.DbHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class DownloadLogDb {
  /**
   * Static, yet assigned only in the constructor, so each new instance replaces the helper for all
   * callers.
   */
  private static DbHelper dbHelper;
  
  public DownloadLogDb(Context context) {
    DbConfig dbConfig = new DbConfig("filedownlog.db", (byte) 0);
    dbConfig.addTable("tabel_filedownlog", "CREATE TABLE IF NOT EXISTS FileDownLog (id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)");
    dbHelper = new DbHelper(context, dbConfig);
  }
  
  /**
   * The result maps thread id to stored length. A path with no rows gives an empty map, and if a
   * thread id has several rows the last one read wins: rows (1,100) then (1,250) give {1=250}.
   */
  public static Map loadProgress(String downPath) {
    synchronized(dbHelper){
    	HashMap<Integer, Integer> progressMap = new HashMap<Integer, Integer>();
        dbHelper.open();
        Cursor cursor = dbHelper.getDatabase().rawQuery("select threadid, downlength from FileDownLog where downpath=?", new String[]{downPath});
        while (cursor.moveToNext()) {
          progressMap.put(cursor.getInt(0), cursor.getInt(1));
        }
        cursor.close();
        dbHelper.close();
        return progressMap;
    }
}

  /**
   * Adds one new row per map entry without looking for existing ones, so saving the same path
   * twice leaves two rows per thread id.
   */
  public static void saveProgress(String downPath, Map downloadMap) {
    SQLiteDatabase database = dbHelper.open();
    // All inserts commit together. If any insert throws, setTransactionSuccessful is skipped and
    // endTransaction rolls them all back.
    database.beginTransaction();
    try {
      Iterator downLoadIterator = downloadMap.entrySet().iterator();

      while (downLoadIterator.hasNext()) {
        Map.Entry downLoadEntry = (Map.Entry) downLoadIterator.next();
        dbHelper.getDatabase().execSQL("insert into FileDownLog(downpath, threadid, downlength) values(?,?,?)",
            new Object[]{downPath, downLoadEntry.getKey(), downLoadEntry.getValue()});
      }

      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      dbHelper.close();
    }
  }

  public static void clearLog(String downPath) {
    dbHelper.open().execSQL("delete from FileDownLog where downpath=?", new Object[]{downPath});
    dbHelper.close();
  }

  /**
   * Only existing rows change. An entry whose thread id has no row for this path updates nothing
   * and adds no row.
   */
  public static void updateProgress(String downPath, Map positionMap) {
    SQLiteDatabase database = dbHelper.open();
    database.beginTransaction();

    try {
      Iterator it = positionMap.entrySet().iterator();

      while (it.hasNext()) {
        Map.Entry entry = (Map.Entry) it.next();
        // The argument order follows the placeholders: length, then path, then thread id.
        Object[] params = new Object[]{entry.getValue(), downPath, entry.getKey()};
        database.execSQL("update FileDownLog set downlength=? where downpath=? and threadid=?", params);
      }

      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      dbHelper.close();
    }
  }
}
