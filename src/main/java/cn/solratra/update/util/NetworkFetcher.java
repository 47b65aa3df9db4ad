/*
 * Fetches a URL's response body as a string, with an 8-second connect and read timeout.
 * fetchString first checks its arguments, then picks a path by network type. For types 2 and 4 it
 * delegates to getViaCmwap, which sends a GET through a gateway proxy with Apache HttpClient.
 * Otherwise it opens an HttpURLConnection, through the proxy from NetworkUtils when one is
 * returned, and reads the body with convertStreamToString. IO failures on both paths reach the
 * caller as a new SocketTimeoutException or IOException that carries no message.
 */
package cn.solratra.update.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import cn.solratra.update.common.AppContext;
import cn.solratra.update.common.Logger;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public final class NetworkFetcher {
  /**
   * Used by both paths as the connect timeout and the read timeout, in milliseconds.
   */
  private static int timeoutMillis = 8000;

  /**
   * readLine drops line terminators, so "a\nb" comes back as "ab". A read error is rethrown. The
   * stream is always closed.
   */
  private static String convertStreamToString(InputStream inputStream) throws IOException {
    // InputStreamReader decodes with the platform default charset, whatever charset the server
    // declares.
    final BufferedReader inputBuffer = new BufferedReader(new InputStreamReader(inputStream));
    String line;
    final StringBuilder stringBuilder = new StringBuilder();

    // Read response until the end
    try {
      while ((line = inputBuffer.readLine()) != null) {
        stringBuilder.append(line);
      }
    } catch (IOException ioException) {
      Logger.error("BaseLib", "Exception: " + ioException.toString());
      throw ioException;
    } finally {
      // Close input stream
      try {
        inputStream.close();
      } catch (IOException ioException) {
        Logger.error("BaseLib", "Exception: " + ioException.toString());
      }
    }

    // Return full string
    return (stringBuilder.toString());
  }

  /**
   * Used for network types 2 and 4. The request goes through the gateway proxy named by the system
   * property update.wap.gateway (default 10.0.0.172), always on port 80.
   */
  private static String getViaCmwap(String urlValue) throws SocketTimeoutException, IOException {
    Logger.debug("BaseLib", "do get by CMWAP......");

    String domain = "";
    String path = "";

    // Extract domain field
    int urlPrefix = urlValue.indexOf("http://");
    if (urlPrefix >= 0) {
      final String sub = urlValue.substring(urlPrefix + 7);
      int domainSplit = sub.indexOf("/");
      if (domainSplit > 0) {
        domain = sub.substring(0, domainSplit);
        path = sub.substring(domainSplit);
      } else {
        domain = sub;
        path = "/";
      }
    }
    Logger.debug("BaseLib", "domain:" + domain + " / path:" + path);
    String response = null;

    try {
      BasicHttpParams httpParams = new BasicHttpParams();
      HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMillis);
      HttpConnectionParams.setSoTimeout(httpParams, timeoutMillis);
      HttpClient httpClient = new DefaultHttpClient(httpParams);
      HttpHost proxy = new HttpHost(System.getProperty("update.wap.gateway", "10.0.0.172"), 80, "http");
      HttpHost destination = new HttpHost(domain, 80, "http");
      // The default-proxy parameter routes the request via the gateway, while destination keeps
      // the real host for the proxied request.
      httpClient.getParams().setParameter("http.route.default-proxy", proxy);
      // HttpGet gets only the path, because execute takes the host from destination.
      HttpGet httpGet = new HttpGet(path);
      HttpResponse httpResponse = httpClient.execute(destination, httpGet);
      response = EntityUtils.toString(httpResponse.getEntity());

      Logger.debug("BaseLib", response);
      return response;
    } 
    catch (SocketTimeoutException e) {
      // SocketTimeoutException extends IOException, so this catch must come first. Otherwise
      // timeouts would be logged and rethrown as a plain IOException.
      throw new SocketTimeoutException();
    } 
    catch (IOException e) {
      Logger.error("BaseLib", "doGetByCMWAP Exception: " + e.toString());
      throw new IOException();
    }
  }

  /**
   * 通过字符串得到网络数据
   *
   * @param urlValue        URL的值
   * @param context
   * @return 请求的字符串
   * @throws SocketTimeoutException 超时异常
   * @throws IOException            IO异常
   */

  public static String fetchString(String urlValue, AppContext context) throws SocketTimeoutException, IOException {
    // Arguments are checked before any network work starts.
    if (StringUtils.isBlank(urlValue) || context == null) {
      throw new IllegalArgumentException();
    }

    URL url;
    Proxy proxy = null;
    String outString = "";
    HttpURLConnection urlConnection = null;
    InputStream inputStream = null;

    if ((NetworkUtils.getNetworkType(context) == 2) || (NetworkUtils.getNetworkType(context) == 4)) {
      outString = getViaCmwap(urlValue);
    } else {
      // getProxy may return null, and null selects a direct connection below.
      proxy = NetworkUtils.getProxy(context);
      // Communication
      try {
        url = new URL(urlValue);
        if (proxy == null) {
          urlConnection = (HttpURLConnection) url.openConnection();
        } else {
          Logger.debug("BaseLib", "HttpManager.doGet() -> use proxy");
          urlConnection = (HttpURLConnection) url.openConnection(proxy);
        }
        urlConnection.setConnectTimeout(timeoutMillis);
        urlConnection.setReadTimeout(timeoutMillis);
        // The request is sent as POST, with no body written.
        urlConnection.setRequestMethod("POST");
        urlConnection.connect();

        // For error status codes getInputStream throws an IOException, so those responses go to
        // the IOException handler instead of being read.
        inputStream = urlConnection.getInputStream();
        outString = convertStreamToString(inputStream);
      } catch (SocketTimeoutException e) {
        // The timeout and unknown-host catches must stay ahead of the IOException catch, because
        // both types extend IOException.
        Logger.debug("BaseLib", "Exception   StringGetBacker: " + e.toString());
        throw new SocketTimeoutException();
      } catch (UnknownHostException e) {
        // An unresolvable host is reported to the caller as a timeout.
        throw new SocketTimeoutException();
      } catch (IOException e) {
        Logger.debug("BaseLib", "Exception   StringGetBacker: " + e.toString());
        // Other IO errors are logged, then rethrown as a new IOException with no message or cause.
        throw new IOException();
      } finally {
        // Cleanup exceptions are swallowed, so they cannot replace the result or an exception
        // already in flight.
        try {
          if (inputStream != null) {
            inputStream.close();
          }

          if (urlConnection != null) {
            urlConnection.disconnect();
          }
        } catch (Exception e) {
        }
      }
    }

    return outString;
  }
}
