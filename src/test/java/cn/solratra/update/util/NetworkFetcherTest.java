/*
 * Tests NetworkFetcher.fetchString and NetworkUtils.getNetworkType against a local HttpServer,
 * with the active network set through Robolectric shadows. Each test starts one server through
 * serve, which records the request line in seen. tearDown stops the server and clears the proxy
 * and gateway properties, so no setting carries over into the next test. The tests assert three
 * routes: a direct fetch sends POST and drops line breaks, a fetch through the system HTTP proxy
 * sends an absolute URI, and a fetch on cmwap goes to the update.wap.gateway host with GET, an
 * explicit port 80 and its line breaks kept.
 */
package cn.solratra.update.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.solratra.update.common.AppContext;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkFetcherTest {
  private final AppContext context = new AppContext(RuntimeEnvironment.getApplication());
  private HttpServer server;
  private String seen;

  /** Serves body on 127.0.0.1 at port (0 for any) and keeps the request line it receives. */
  private int serve(int port, String body) throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", exchange -> {
      // Only the latest request is kept, so each test checks seen right after its single fetch.
      seen = exchange.getRequestMethod() + " " + exchange.getRequestURI();
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      // The content length is the UTF-8 byte count rather than the character count, so bodies with
      // non-ASCII text still match.
      exchange.sendResponseHeaders(200, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    server.start();
    return server.getAddress().getPort();
  }

  private void setActiveNetwork(int type, String apn) {
    // Builds a connected NetworkInfo of the given type and makes it the active network; its extra
    // info is the APN that getNetworkType compares.
    NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
        true, NetworkInfo.State.CONNECTED);
    shadowOf(info).setExtraInfo(apn);
    shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
  }

  @After
  public void tearDown() {
    if (server != null) {
      server.stop(0);
    }
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
    System.clearProperty("update.wap.gateway");
  }

  @Test
  public void fetchesDirectlyWithLineBreaksDroppedAndRejectsBadInput() throws Exception {
    int port = serve(0, "line one\nline two\n");
    assertEquals("line oneline two", NetworkFetcher.fetchString("http://127.0.0.1:" + port + "/notes.txt", context));
    assertEquals("POST /notes.txt", seen);

    assertThrows(IllegalArgumentException.class, () -> NetworkFetcher.fetchString(" ", context));
    assertThrows(IllegalArgumentException.class, () -> NetworkFetcher.fetchString("http://127.0.0.1/", null));
    // Binding port 0 and then closing the socket leaves a port with no listener, so the connection
    // is refused and fetchString has to throw IOException.
    int closed;
    try (ServerSocket socket = new ServerSocket(0)) {
      closed = socket.getLocalPort();
    }
    assertThrows(IOException.class, () -> NetworkFetcher.fetchString("http://127.0.0.1:" + closed + "/", context));
  }

  @Test
  public void fetchesThroughTheSystemHttpProxy() throws Exception {
    int port = serve(0, "via proxy");
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(port));
    // The JDK on its own sends loopback addresses direct, so only the code's proxy reaches the server.
    assertEquals("via proxy", NetworkFetcher.fetchString("http://127.0.0.1:1/notes.txt", context));
    // The absolute URI in the request line shows that the request came in as a proxy request, not
    // as a direct request to port 1.
    assertEquals("POST http://127.0.0.1:1/notes.txt", seen);
  }

  @Test
  public void fetchesThroughTheWapGatewayOnCmwap() throws Exception {
    // The gateway property names only a host, and the request is expected on port 80 of that host,
    // so the server binds 80 rather than any free port.
    serve(80, "a\nb");
    System.setProperty("update.wap.gateway", "127.0.0.1");
    setActiveNetwork(ConnectivityManager.TYPE_MOBILE, "cmwap");
    assertEquals(2, NetworkUtils.getNetworkType(context));
    assertEquals("a\nb", NetworkFetcher.fetchString("http://update.invalid/v/notes.txt", context));
    assertEquals("GET http://update.invalid:80/v/notes.txt", seen);
  }

  @Test
  public void tellsNetworkTypesApart() {
    setActiveNetwork(ConnectivityManager.TYPE_WIFI, null);
    assertEquals(1, NetworkUtils.getNetworkType(context));
    setActiveNetwork(ConnectivityManager.TYPE_MOBILE, "UNIWAP");
    assertEquals(4, NetworkUtils.getNetworkType(context));
    setActiveNetwork(ConnectivityManager.TYPE_MOBILE, "cmnet");
    assertEquals(3, NetworkUtils.getNetworkType(context));
    shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    assertEquals(0, NetworkUtils.getNetworkType(context));
  }
}
