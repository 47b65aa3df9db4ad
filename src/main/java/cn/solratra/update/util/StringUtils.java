/*
 * Provides a blankness test that the other classes use to validate string arguments.
 */
package cn.solratra.update.util;

import java.util.Random;

public final class StringUtils {
  /**
   * 随机数
   *
   */
  private static Random random = new Random();

  /**
   * 数字
   *
   */
  private static final StringBuffer digits = new StringBuffer(
    "0123456789");

  /**
   * 字母
   *
   */
  private static final StringBuffer letters = new StringBuffer(
    "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");

  /**
   * 数字与字母
   *
   */
  private static final StringBuffer alphanumerics = new StringBuffer(
    "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");

  /**
   * Null, empty and whitespace-only input all count as blank. trim drops characters up to U+0020,
   * so " \t" is blank but "a " is not.
   */
  public static boolean isBlank(final String data) {

    return (data == null) || (data.trim().length() == 0);
  }

}
