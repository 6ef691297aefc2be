/*
 * Copies every byte read through a wrapped stream into memory, and reports the copy to
 * CreativeInfoManager.bodyRead once, at end of stream or on close. A connection set through a(...)
 * is removed from NetworkBridge.a when that report happens.
 */
package com.safedk.android.internal;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.partials.NetworkBridge;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** Copies a body as it is read, for CreativeInfoManager. */
public class f extends FilterInputStream {

    private final String packageName;
    private final String url;
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private HttpURLConnection connection;
    private boolean done;

    public f(String packageName, String url, InputStream in) {
        super(in);
        this.packageName = packageName;
        this.url = url;
    }

    public synchronized void a(HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        // Goes through the three-argument read so that single bytes are also copied; the mask
        // turns byte 0xFF into 255 rather than -1, which would look like end of stream.
        return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n = super.read(buffer, offset, length);
        if (n < 0) {
            finish();
        } else {
            // Only the n bytes actually read are copied, starting at offset.
            body.write(buffer, offset, n);
        }
        return n;
    }

    @Override
    public void close() throws IOException {
        finish();
        super.close();
    }

    private synchronized void finish() {
        // Both end of stream and close reach this method, so the flag keeps the report to one
        // call.
        if (done) {
            return;
        }
        done = true;
        if (connection != null) {
            NetworkBridge.a.remove(connection);
        }
        CreativeInfoManager.bodyRead(packageName, url, body.toByteArray());
    }
}
