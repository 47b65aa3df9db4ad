/*
 * Holds the Context given at construction and hands it, or its PackageManager, to the update kit's
 * utilities; a null Context fails only when getPackageManager is called.
 */
package cn.solratra.update.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Wraps the host app's Context for the update kit's utilities.
 */
public final class AppContext {
  private final Context context;

  public AppContext(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }

  public PackageManager getPackageManager() {
    return context.getPackageManager();
  }
}
