/*
 * Checks that DownloadLogDb keeps per-thread progress separately for each URL. Save then load
 * gives back the same map, update changes only threads that were already saved, and clearing one
 * URL leaves another URL's rows intact.
 */
package cn.solratra.update.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadLogDbTest {
  @Test
  public void savesUpdatesAndClearsProgressPerPath() {
    new DownloadLogDb(RuntimeEnvironment.getApplication());
    Map<Integer, Integer> saved = new HashMap<Integer, Integer>();
    saved.put(0, 1024);
    saved.put(1, 2048);
    DownloadLogDb.saveProgress("http://host/a.apk", saved);
    // A second URL gives clearLog rows it must leave alone; they are checked at the end.
    DownloadLogDb.saveProgress("http://host/b.apk", Map.of(0, 7));
    assertEquals(saved, DownloadLogDb.loadProgress("http://host/a.apk"));

    // Thread 9 has no row, so update skips it.
    DownloadLogDb.updateProgress("http://host/a.apk", Map.of(1, 4096, 9, 1));
    assertEquals(Map.of(0, 1024, 1, 4096), DownloadLogDb.loadProgress("http://host/a.apk"));

    DownloadLogDb.clearLog("http://host/a.apk");
    assertTrue(DownloadLogDb.loadProgress("http://host/a.apk").isEmpty());
    assertEquals(Map.of(0, 7), DownloadLogDb.loadProgress("http://host/b.apk"));
  }
}
