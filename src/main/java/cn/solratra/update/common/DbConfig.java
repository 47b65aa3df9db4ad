/*
 * Records a database file name and the CREATE statements of its tables for DbHelper, which reads
 * name and tables directly as package-private fields.
 */
package cn.solratra.update.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A database's file name and the CREATE statements of its tables, keyed by table.
 */
public final class DbConfig {
  final String name;
  final byte b;
  /**
   * LinkedHashMap keeps insertion order, so DbHelper runs the statements in the order they were
   * added; adding an existing key again replaces its SQL but keeps its first position.
   */
  final Map<String, String> tables = new LinkedHashMap<String, String>();

  public DbConfig(String name, byte b) {
    this.name = name;
    this.b = b;
  }

  public void addTable(String key, String createSql) {
    tables.put(key, createSql);
  }
}
