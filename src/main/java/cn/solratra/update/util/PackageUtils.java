/*
 * Reads version data of the running app and describes an APK file on disk. getVersionCode and
 * getVersionName ask the package manager about the host package and return a default (-1, or an
 * empty string) when the lookup fails. parseApkFile reaches hidden platform classes by reflection.
 * PackageParser yields the archive's ApplicationInfo, and a Resources object built on a new
 * AssetManager pointed at the archive resolves its icon and label. The package manager's public
 * archive parser then supplies the version name and code.
 */
package cn.solratra.update.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import cn.solratra.update.common.AppContext;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public final class PackageUtils {
  private static Set parsedPackages = new HashSet();

  public static int getVersionCode(AppContext context) {
    if (context == null) {
      throw new IllegalArgumentException();
    }
    int version=-1;
    try
    {
        // Looks up the host package named by the wrapped Context. Flags 0 ask for no extra info.
        version=context.getPackageManager().getPackageInfo(context.getContext().getPackageName(),0).versionCode;
        
    }
    catch (NameNotFoundException e) {
        
    }
    return version;
  }

  public static String getVersionName(AppContext context) {
    if (context == null) {
      throw new IllegalArgumentException();
    }
    String version="";
    try
    {
        version=context.getPackageManager().getPackageInfo(context.getContext().getPackageName(),0).versionName;
        
    }
    catch (NameNotFoundException e) {
        
    }
    return version;
  }

  /**
   * Returns null in several cases: the file is missing; it lacks an .apk suffix (checked
   * case-insensitively, so "A.APK" passes); parsing yields no package or no ApplicationInfo; or
   * any step throws.
   */
  public static ApkInfo parseApkFile(AppContext context, String filePath) {
    if ((context == null) || (StringUtils.isBlank(filePath))) {
      throw new IllegalArgumentException();
    }

    ApkInfo apkInfo = null;
    File apkFile = new File(filePath);
    if ((apkFile.exists()) && 
      (filePath.toLowerCase().endsWith(".apk")))
      try
      {
        Class parserClass = Class.forName("android.content.pm.PackageParser");
        // The parser is built with the archive path. parsePackage is then called with flags 0 and
        // default display metrics.
        Object parser = parserClass.getConstructor(new Class[] { String.class }).newInstance(new Object[] { filePath });
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setToDefaults();
        // getDeclaredMethod looks up this exact four-parameter signature. If the running platform
        // lacks it, NoSuchMethodException goes to the catch below and the result is null.
        Method parseMethod = parserClass.getDeclaredMethod("parsePackage", new Class[] { File.class, String.class, DisplayMetrics.class, Integer.TYPE });
        Object parsedPackage = parseMethod.invoke(parser, new Object[] { apkFile, filePath, metrics, Integer.valueOf(0) });
        if (parsedPackage != null)
        {
          Field appInfoField = parsedPackage.getClass().getDeclaredField("applicationInfo");
          if (appInfoField.get(parsedPackage) != null)
          {
            ApplicationInfo appInfo = (ApplicationInfo)appInfoField.get(parsedPackage);
            Class assetManagerClass = Class.forName("android.content.res.AssetManager");
            // Once addAssetPath adds the file, this fresh AssetManager holds only the APK's
            // assets. The Resources built on it therefore resolve the APK's resource ids, not the
            // host's.
            Object assetManager = assetManagerClass.newInstance();
            Method addAssetPathMethod = assetManagerClass.getDeclaredMethod("addAssetPath", new Class[] { String.class });
            addAssetPathMethod.invoke(assetManager, new Object[] { filePath });

            // The host's display metrics and configuration are reused, so the icon and label
            // resolve for the device's density and locale.
            Resources hostResources = context.getContext().getResources();
            // Resources built on the APK's own assets, used to read its icon and label
            Resources apkResources = Resources.class.getConstructor(new Class[] { assetManager.getClass(), hostResources.getDisplayMetrics().getClass(), hostResources.getConfiguration().getClass() }).newInstance(new Object[] { assetManager, hostResources.getDisplayMetrics(), hostResources.getConfiguration() });

            apkInfo = new ApkInfo();
            if (appInfo != null)
            {
              // Resource id 0 means no icon is declared, so the icon is left unset.
              if (appInfo.icon != 0) {
                apkInfo.setIcon(apkResources.getDrawable(appInfo.icon));
              }

              String packageName = appInfo.packageName;
              apkInfo.setPackageName(packageName);

              apkInfo.setFile(apkFile);
              apkInfo.setFileName(apkFile.getName());
              apkInfo.setFileSize(apkFile.length());
              apkInfo.setFilePath(filePath);

              int labelRes = appInfo.labelRes;
              // With no label resource the package name becomes the app name: label id 0 with
              // package "a.b" gives the app name "a.b".
              if (labelRes != 0) {
                apkInfo.setAppName(apkResources.getText(labelRes).toString());
              } else {
                apkInfo.setAppName(packageName);
              }
              // The icon and label are read, so the APK's AssetManager can be closed.
              assetManagerClass.getMethod("close", new Class[0]).invoke(assetManager, new Object[0]);

              // If this archive parse returns null, the version fields of ApkInfo are left unset.
              PackageInfo archiveInfo = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);

              if (archiveInfo != null) {
                apkInfo.setVersionName(archiveInfo.versionName);
                apkInfo.setVersionCode(archiveInfo.versionCode);
              }
            }
            else
            {
              apkInfo = null;
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        apkInfo = null;
      }
    return apkInfo;
  }
}
