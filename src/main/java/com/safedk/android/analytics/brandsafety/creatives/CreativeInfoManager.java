/*
 * Wraps response streams so their bodies are copied as they are read, and logs each finished body
 * as package, url and byte count.
 */
package com.safedk.android.analytics.brandsafety.creatives;

import com.safedk.android.internal.f;
import com.safedk.android.utils.Logger;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class CreativeInfoManager {

    /**
     * The headers are ignored; the returned stream calls bodyRead once its body ends or is closed.
     */
    public static InputStream a(String packageName, String url, InputStream inputStream,
            Map<String, List<String>> headers) {
        return new f(packageName, url, inputStream);
    }

    public static void bodyRead(String packageName, String url, byte[] body) {
        Logger.d("CreativeInfoManager", packageName + " " + url + " " + body.length + " bytes");
    }
}
