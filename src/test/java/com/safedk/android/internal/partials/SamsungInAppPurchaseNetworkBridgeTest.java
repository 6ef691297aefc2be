/*
 * Starts a local HTTP server that serves a five-byte body at /ok, and sends standard output into a
 * buffer so the tests can check what gets logged. One test checks that the response-code wrapper
 * logs only a successful response. The other checks that an HTTP input stream is registered in
 * NetworkBridge.a until its body ends, and that a file connection is never registered.
 */
package com.safedk.android.internal.partials;

import static com.safedk.android.internal.partials.SamsungInAppPurchaseNetworkBridge.*;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import org.junit.*;

public class SamsungInAppPurchaseNetworkBridgeTest {

    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back into base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> {
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("hello".getBytes());
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Logger prints to standard output, so log receives every line; it is never cleared, so
        // the checks also see lines from earlier tests.
        System.setOut(new PrintStream(log, true));
    }

    private static HttpURLConnection open(String path) throws Exception {
        return (HttpURLConnection) new URL(base + path).openConnection();
    }

    @Test
    public void responseCodeOnlyPasses2xx() throws Exception {
        assertEquals(404, httpUrlConnectionGetResponseCode(open("/missing")));
        // A 404 response must not have added a url= line.
        assertFalse(log.toString().contains("url="));
        assertEquals(200, httpUrlConnectionGetResponseCode(open("/ok")));
        assertTrue(log.toString().contains("url=" + base));
    }

    @Test
    public void inputStreamRecordsOnlyHttpConnectionsUntilEnd() throws Exception {
        HttpURLConnection connection = open("/ok");
        InputStream in = urlConnectionGetInputStream(connection);
        assertSame(in, NetworkBridge.a.get(connection));
        assertEquals('h', in.read());
        byte[] rest = new byte[8];
        assertEquals("ello", new String(rest, 0, in.read(rest)));
        // Reading -1 ends the body, which reports all 5 bytes and removes the connection from the
        // map.
        assertEquals(-1, in.read(rest));
        assertNull(NetworkBridge.a.get(connection));
        assertTrue(log.toString().contains(base + "/ok 5 bytes"));

        in = urlConnectionGetInputStream(new File("pom.xml").toURI().toURL().openConnection());
        assertTrue(NetworkBridge.a.isEmpty());
        assertEquals('<', in.read());
    }
}
