package net;

import java.io.IOException;
import java.io.InputStream;

/**
 * An HTTP request: method and headers are set before the response is read.
 */
public interface HttpConnection extends Connection {
    void setRequestMethod(String method) throws IOException;

    void setRequestProperty(String key, String value) throws IOException;

    int getResponseCode() throws IOException;

    InputStream openInputStream() throws IOException;

    long getLength();

    void close();
}
