/*
 * Opens a private database named by a DbConfig, runs all of the config's CREATE statements on
 * every open, and keeps the handle for getDatabase and close. open must be called first, because
 * before it getDatabase returns null and close throws NullPointerException.
 */
package cn.solratra.update.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the configured database in the app's database folder, creating it and its tables when
 * they are missing.
 */
public final class DbHelper {
  private final Context context;
  private final DbConfig config;
  private SQLiteDatabase database;

  public DbHelper(Context context, DbConfig config) {
    this.context = context;
    this.config = config;
  }

  public SQLiteDatabase open() {
    database = context.openOrCreateDatabase(config.name, Context.MODE_PRIVATE, null);
    // The statements run on every open, not only when the file is first created, so each must
    // succeed when its table already exists, or execSQL throws SQLException.
    for (String createSql : config.tables.values()) {
      database.execSQL(createSql);
    }
    return database;
  }

  public SQLiteDatabase getDatabase() {
    return database;
  }

  public void close() {
    database.close();
  }
}
