/*
 * Checks StringUtils.isBlank: null, empty and whitespace-only strings count as blank, and text
 * with surrounding spaces does not.
 */
package cn.solratra.update.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {
  @Test
  public void blankIsNullEmptyOrWhitespace() {
    assertTrue(StringUtils.isBlank(null));
    assertTrue(StringUtils.isBlank(""));
    assertTrue(StringUtils.isBlank(" \t"));
    assertFalse(StringUtils.isBlank(" a "));
  }
}
