/*
 * Checks that an http URL is sent to the host:port held in the army.http.host system property,
 * keeping the URL's path, method and headers, and that the URL stays as written once the property
 * is cleared. A local HttpServer on a free port answers for that host and records the method and
 * Content-Type it receives.
 */
package app.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import net.Connector;

import org.junit.Test;

public class HttpConnectionTest {

    @Test
    public void urlsGoToTheArmyHttpHostWhenSetAndAsWrittenOtherwise() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Slots 0 and 1 hold the method and Content-Type seen by the handler thread, checked after
        // the response.
        String[] seen = new String[2];
        server.createContext("/server.txt", exchange -> {
            seen[0] = exchange.getRequestMethod();
            seen[1] = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = "a:127.0.0.1:19090".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Only host and port change: the URL below still names game.example:8080, yet the request
        // reaches this server at /server.txt.
        System.setProperty("army.http.host", "127.0.0.1:" + server.getAddress().getPort());
        try {
            net.HttpConnection conn = (net.HttpConnection) Connector.open("http://game.example:8080/server.txt");
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "//text plain");
            assertEquals(200, conn.getResponseCode());
            // 17 is the byte length of the body, as given to sendResponseHeaders.
            assertEquals(17, conn.getLength());
            try (InputStream in = conn.openInputStream()) {
                assertEquals("a:127.0.0.1:19090", new String(in.readAllBytes()));
            }
            assertEquals("GET", seen[0]);
            assertEquals("//text plain", seen[1]);
            // Once the response code has been read, a further request header must be refused with
            // an IOException.
            try {
                conn.setRequestProperty("Connection", "close");
                fail("a header was accepted after connecting");
            } catch (IOException expected) {
            }
            conn.close();
        } finally {
            System.clearProperty("army.http.host");
            server.stop(0);
        }

        // Opened after the property is cleared, so the underlying URL must equal the one given.
        HttpConnection asWritten = (HttpConnection) Connector.open("http://game.example:8080/server.txt");
        assertEquals("http://game.example:8080/server.txt", asWritten.connection.getURL().toString());
    }
}
