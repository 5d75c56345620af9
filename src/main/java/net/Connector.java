package net;

import java.io.IOException;

/**
 * Opens a connection by URL: socket:// URLs through app.net.socket, http:// through app.net.http
 * and https:// through app.net.ssl. When the system property army.http.host (host:port) is set,
 * http URLs go to that host and port instead of the one they name, path kept.
 */
public final class Connector {
    private Connector() {}

    public static Connection open(String url) throws IOException {
        if (url.startsWith("socket://")) {
            return app.net.socket.ConnectionFactory.openConnection(url);
        }
        if (url.startsWith("https://")) {
            return app.net.ssl.SecureHttpConnection.openConnection(url);
        }
        if (url.startsWith("http://")) {
            return app.net.http.HttpConnection.openConnection(redirect(url, System.getProperty("army.http.host")));
        }
        throw new IOException("Unsupported URL: " + url);
    }

    /** Replaces the host[:port] of a URL with hostPort; unchanged when hostPort is unset. */
    static String redirect(String url, String hostPort) {
        int start = url.indexOf("://");
        if (hostPort == null || hostPort.isEmpty() || start == -1) {
            return url;
        }
        start += 3;
        int end = url.indexOf('/', start);
        return url.substring(0, start) + hostPort + (end == -1 ? "" : url.substring(end));
    }
}
