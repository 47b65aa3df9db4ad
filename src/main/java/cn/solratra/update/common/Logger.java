/*
 * Forwards debug and error messages, under the caller's tag, to android.util.Log unchanged.
 */
package cn.solratra.update.common;

import android.util.Log;

public final class Logger {
  public static void debug(String tag, String message) {
    Log.d(tag, message);
  }

  public static void error(String tag, String message) {
    Log.e(tag, message);
  }
}
