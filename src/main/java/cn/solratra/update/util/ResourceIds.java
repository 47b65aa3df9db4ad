/*
 * Resolves by type and name the resource ids of the update layouts, drawables and views in the
 * host package. It keeps them in public fields of one shared instance. Callers get the instance,
 * call init with the app context, then read the fields. Before init every field is 0, and a name
 * with no matching resource also gives 0, because getIdentifier returns 0 when nothing matches.
 */
package cn.solratra.update.util;

import cn.solratra.update.common.AppContext;

public final class ResourceIds {
  public int layoutFailed;
  public int layoutProgress;
  public int layoutWindow;
  public int drawableFailed;
  public int drawableNoSdcard;
  public int btnProgress;
  public int btnRetry;
  public int btnCancel;
  public int progressBar;
  public int tvProgress;
  public int tvTitle1;
  public int tvContent;
  public int btnUpdate;
  public int tvTitle2;
  public int tvErrorTitle;
  public int imgFailed;
  public int tvErrorContent;
  private AppContext context;
  private static ResourceIds instance = null;

  /**
   * Creates the instance on the first call, and later calls return the same object.
   */
  public static ResourceIds getInstance() {
    if (instance == null) {
      instance = new ResourceIds();
    }
    return instance;
  }

  public final void init(AppContext appContext) {
    this.context = appContext;
    this.layoutFailed = getResourceId("layout", "wap3_update_failed");
    this.layoutProgress = getResourceId("layout", "wap3_update_progress");
    this.layoutWindow = getResourceId("layout", "wap3_update_window");
    this.drawableFailed = getResourceId("drawable", "update_failed");
    this.drawableNoSdcard = getResourceId("drawable", "update_no_sdcard");
    this.tvTitle1 = getResourceId("id", "wap3_update_tv_title1");
    this.tvTitle2 = getResourceId("id", "wap3_update_tv_title2");
    this.tvContent = getResourceId("id", "wap3_update_tv_content");
    this.btnUpdate = getResourceId("id", "update_btn_update");
    this.btnCancel = getResourceId("id", "update_btn_cancle");
    this.btnRetry = getResourceId("id", "update_btn_retry");
    this.imgFailed = getResourceId("id", "update_img_failed");
    this.btnProgress = getResourceId("id", "update_btn_progress");
    this.progressBar = getResourceId("id", "update_progressbar");
    this.tvProgress = getResourceId("id", "update_tv_progress");
    this.tvErrorTitle = getResourceId("id", "wap3_update_tv_errortitle");
    this.tvErrorContent = getResourceId("id", "wap3_update_tv_errorcontent");
  }

  /**
   * Needs the context set by init, and looks the name up in the host's own package.
   */
  private int getResourceId(String resType, String resName) {
    return this.context.getContext().getResources()
      .getIdentifier(resName, resType, this.context.getContext().getPackageName());
  }

  private ResourceIds() {
  }
}
