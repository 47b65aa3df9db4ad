/*
 * Carries the details read from one APK file as a plain bean, with one getter and one setter per
 * field. Nothing is validated or derived, so file, fileName and filePath are set independently and
 * need not agree. A field that is never set stays null, or 0 for fileSize and versionCode. The
 * class has no toString, equals or hashCode, so printing an instance shows only the class name and
 * its identity hash.
 */
package cn.solratra.update.util;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * What PackageUtils.parseApkFile reads from an APK file.
 */
public final class ApkInfo {
  private Drawable icon;
  private String packageName;
  private File file;
  private String fileName;
  private long fileSize;
  private String filePath;
  private String appName;
  private String versionName;
  private int versionCode;

  public Drawable getIcon() {
    return icon;
  }

  public void setIcon(Drawable icon) {
    this.icon = icon;
  }

  public String getPackageName() {
    return packageName;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public File getFile() {
    return file;
  }

  public void setFile(File file) {
    this.file = file;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public long getFileSize() {
    return fileSize;
  }

  public void setFileSize(long fileSize) {
    this.fileSize = fileSize;
  }

  public String getFilePath() {
    return filePath;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public String getAppName() {
    return appName;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public String getVersionName() {
    return versionName;
  }

  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  public int getVersionCode() {
    return versionCode;
  }

  public void setVersionCode(int versionCode) {
    this.versionCode = versionCode;
  }
}
