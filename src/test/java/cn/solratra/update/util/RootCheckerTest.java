/*
 * Asserts that RootChecker.isRooted is true on the build machine, running without Robolectric.
 */
package cn.solratra.update.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RootCheckerTest {
  @Test
  public void findsSuOnThePath() {
    // "which su" prints /usr/bin/su on the machines this project builds on.
    assertTrue(RootChecker.isRooted());
  }
}
