/*
 * Checks PackageUtils against the Robolectric test app. It covers the version read from the app's
 * manifest, and parseApkFile returning null for a non-APK file and for a path that does not exist.
 * It also checks that parseApkFile throws IllegalArgumentException for an empty path.
 */
package cn.solratra.update.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import cn.solratra.update.common.AppContext;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {
  private final AppContext context = new AppContext(RuntimeEnvironment.getApplication());

  @Test
  public void readsTheManifestVersion() {
    assertEquals(1, PackageUtils.getVersionCode(context));
    assertEquals("1.0", PackageUtils.getVersionName(context));
  }

  @Test
  public void parseApkFileRejectsMissingAndNonApkFiles() throws Exception {
    File text = File.createTempFile("update", ".txt");
    text.deleteOnExit();
    assertNull(PackageUtils.parseApkFile(context, text.getPath()));
    // Adding .apk names a file that was never created, so this case covers a missing path rather
    // than wrong content.
    assertNull(PackageUtils.parseApkFile(context, text.getPath() + ".apk"));
    assertThrows(IllegalArgumentException.class, () -> PackageUtils.parseApkFile(context, ""));
  }
}
