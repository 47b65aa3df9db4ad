/*
 * Classifies the active connection and reads the system HTTP proxy for the update kit's network
 * code. getNetworkType checks for Wi-Fi before it looks at the APN, so a Wi-Fi link returns 1
 * whatever its extra info holds.
 */
package cn.solratra.update.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.solratra.update.common.AppContext;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class NetworkUtils {
  /**
   * 0 no active network, 1 Wi-Fi, 2 the "cmwap" APN, 3 any other mobile network, 4 the "uniwap"
   * or "3gwap" APN.
   */
  public static int getNetworkType(AppContext context) {
    ConnectivityManager manager = (ConnectivityManager) context.getContext()
      .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    if (info == null) {
      return 0;
    }
    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
      return 1;
    }
    // String.valueOf turns a null extra info into the text "null", which matches no APN and gives
    // 3; lowercasing makes "UNIWAP" return 4.
    String apn = String.valueOf(info.getExtraInfo()).toLowerCase();
    if (apn.equals("cmwap")) {
      return 2;
    }
    if (apn.equals("uniwap") || apn.equals("3gwap")) {
      return 4;
    }
    return 3;
  }

  /**
   * The system's HTTP proxy, or null when there is none.
   */
  public static Proxy getProxy(AppContext context) {
    String host = android.net.Proxy.getDefaultHost();
    if (host == null) {
      return null;
    }
    // createUnresolved leaves the host name unresolved, so this method makes no DNS lookup.
    return new Proxy(Proxy.Type.HTTP,
      InetSocketAddress.createUnresolved(host, android.net.Proxy.getDefaultPort()));
  }
}
