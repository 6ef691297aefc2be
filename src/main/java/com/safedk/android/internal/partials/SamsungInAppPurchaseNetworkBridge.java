/*
 * Wraps HttpURLConnection.getResponseCode and URLConnection.getInputStream for connections tagged
 * with the package name below. Each wrapper logs the call and the request URL, then hands the
 * connection's response stream and header fields to CreativeInfoManager.a. The response-code
 * wrapper does this only for 2xx codes and still returns the code. The stream wrapper returns
 * whatever CreativeInfoManager.a gives back, and for HTTP connections whose returned stream is an
 * f it records the pairing.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.f;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class SamsungInAppPurchaseNetworkBridge {

    private static final String PACKAGE_NAME = "com.samsung.android.sdk.iap";

    public static int httpUrlConnectionGetResponseCode(HttpURLConnection connection) throws IOException {
        Logger.d(
                "SamsungInAppPurchaseNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/SamsungInAppPurchaseNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");

        int responseCode = connection.getResponseCode();
        // Codes outside 200–299 return at once, so a 404 or 500 response never has its stream read
        // here, while 200 or 204 goes on.
        if (responseCode < 200 || responseCode >= 300) {
            return responseCode;
        }

        String url = connection.getURL().toString();
        Logger.d("SafeDKNetwork", "httpUrlConnectionGetResponseCode url=" + url);

        // The stream this returns is not kept; the caller gets only the response code.
        CreativeInfoManager.a(PACKAGE_NAME,
                url,
                connection.getInputStream(),
                connection.getHeaderFields());

        return responseCode;
    }

    public static InputStream urlConnectionGetInputStream(URLConnection connection) throws IOException {
        Logger.d(
                "SamsungInAppPurchaseNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/SamsungInAppPurchaseNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");

        String url = connection.getURL().toString();
        Logger.d("SafeDKNetwork", "urlConnectionGetInputStream: " + url);

        Map<String, List<String>> headerFields = connection.getHeaderFields();

        InputStream inputStream =  CreativeInfoManager.a(PACKAGE_NAME, url, connection.getInputStream(), headerFields);

        // Both checks guard the casts below. A non-HTTP connection, or a returned stream of
        // another type, is passed back unchanged.
        if (connection instanceof HttpURLConnection && inputStream instanceof f) {
            Logger.d("SafeDKNetwork", "following HttpURLConnection:" + connection + " and stream: " + inputStream);
            f safeDKInputStream = (f)inputStream;
            HttpURLConnection httpUrlConnection = (HttpURLConnection) connection;
            // The connection is stored against its stream in NetworkBridge.a and is also passed to
            // the stream's a method.
            NetworkBridge.a.put(httpUrlConnection,safeDKInputStream);
            safeDKInputStream.a(httpUrlConnection);
        }

        return inputStream;
    }
}
