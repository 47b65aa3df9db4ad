package cn.solratra.update.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public final class RootChecker {
  /**
   * All output is read to end of stream before waitFor, so a full pipe cannot stall the child
   * process. IO and interrupt errors are rethrown unchecked. The process is destroyed at the end,
   * which closes its pipes.
   */
  private static String execCommand(String command) {
    Process process = null;
    try {
      process = Runtime.getRuntime().exec(command);
      BufferedReader reader = new BufferedReader(new InputStreamReader(
          process.getInputStream()));
      char[] buffer = new char[4096];
      StringBuffer output = new StringBuffer();
      while (true) {
        int i = reader.read(buffer);
        if (i <= 0) {
          break;
        }
        output.append(buffer, 0, i);
      }
      reader.close();
      process.waitFor();
      return output.toString();
    } catch (IOException ioException) {
      throw new RuntimeException(ioException);
    } catch (InterruptedException interruptedException) {
      throw new RuntimeException(interruptedException);
    } finally {
      if (process != null) {
        process.destroy();
      }
    }
  }

  /**
   * True if "which su" prints a path under bin or xbin, or if either fixed su file exists. If the
   * command fails, the file check still runs.
   */
  public static boolean isRooted() {
    boolean rooted = false;
    try {
      String status = execCommand("which su");
      if (status != null) {
        rooted = (status.contains("/bin/su")) || (status.contains("/xbin/su"));
      }
    } catch (Exception e) {
      Log.d("command", e.toString());
    }

    if (!rooted) {
      File binSu = new File("/system/bin/su");
      File xbinSu = new File("/system/xbin/su");
      if ((binSu.exists()) || (xbinSu.exists())) {
        rooted = true;
      }
    }
    return rooted;
  }
}
