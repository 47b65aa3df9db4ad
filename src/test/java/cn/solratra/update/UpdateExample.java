/*
 * Runs the kit's utilities once inside a Robolectric app and prints each result: version, network
 * type, root state and resolved resource ids. The url property adds a fetch, and the progress
 * property adds a save, load and clear of download progress, but only when url is also set. The
 * apk property adds an APK parse; each step is skipped silently when its property is absent.
 */
package cn.solratra.update;

import cn.solratra.update.common.AppContext;
import cn.solratra.update.util.DownloadLogDb;
import cn.solratra.update.util.NetworkFetcher;
import cn.solratra.update.util.NetworkUtils;
import cn.solratra.update.util.PackageUtils;
import cn.solratra.update.util.ResourceIds;
import cn.solratra.update.util.RootChecker;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does a host app's part under Robolectric:
 * mvn -q test -Dtest=UpdateExample -Durl=... -Dprogress=0:1024,1:2048 -Dapk=...
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateExample {
  @Test
  public void run() throws Exception {
    AppContext context = new AppContext(RuntimeEnvironment.getApplication());
    System.out.println("version: " + PackageUtils.getVersionCode(context) + " " + PackageUtils.getVersionName(context));
    System.out.println("network type: " + NetworkUtils.getNetworkType(context));
    System.out.println("rooted: " + RootChecker.isRooted());

    ResourceIds ids = ResourceIds.getInstance();
    ids.init(context);
    int resolved = 0;
    // Only public fields are listed, and a field counts when its value is non-zero; 12 fields with
    // 2 left at 0 prints "10 of 12".
    Field[] fields = ResourceIds.class.getFields();
    for (Field field : fields) {
      if (field.getInt(ids) != 0) {
        resolved++;
      }
    }
    System.out.println("resource ids resolved: " + resolved + " of " + fields.length);

    String url = System.getProperty("url");
    if (url != null) {
      System.out.println("fetched: " + NetworkFetcher.fetchString(url, context));
      String progress = System.getProperty("progress");
      if (progress != null) {
        Map<Integer, Integer> threads = new HashMap<Integer, Integer>();
        // "0:1024,1:2048" becomes {0=1024, 1=2048}. A pair without a colon throws
        // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException. A
        // repeated thread keeps its last count.
        for (String pair : progress.split(",")) {
          String[] parts = pair.split(":");
          threads.put(Integer.valueOf(parts[0].trim()), Integer.valueOf(parts[1].trim()));
        }
        // The instance is thrown away and only static calls follow; DownloadLogDbTest builds one
        // the same way before its first progress call.
        new DownloadLogDb(context.getContext());
        DownloadLogDb.saveProgress(url, threads);
        System.out.println("progress saved: " + DownloadLogDb.loadProgress(url));
        DownloadLogDb.clearLog(url);
        System.out.println("progress cleared: " + DownloadLogDb.loadProgress(url));
      }
    }

    String apk = System.getProperty("apk");
    if (apk != null) {
      System.out.println("apk: " + PackageUtils.parseApkFile(context, apk));
    }
  }
}
