/*
 * Opens secure URL connections set up the same way as HttpConnection: a networkEnabled check,
 * 15-second timeouts, output enabled and redirects off. The URL's scheme decides the URLConnection
 * type, and every request and response method is inherited.
 */
package app.net.ssl;

import app.net.http.HttpConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class SecureHttpConnection extends HttpConnection implements net.HttpConnection {
    
    private SSLContext sslContext;

    public SecureHttpConnection()
    {
        try
        {
            // If the SSL protocol is unavailable, the message is printed and sslContext stays
            // null.
            sslContext = SSLContext.getInstance("SSL");
        } catch (NoSuchAlgorithmException nsae) {

            System.out.println(nsae.getMessage());
        }
    }

    public static net.Connection openConnection(String string) throws IOException {
        
        if(!isNetworkEnabled())
            throw new IOException("No network");

        // Created as the subclass so its constructor builds the SSLContext, then filled exactly as
        // HttpConnection.openConnection does.
        HttpConnection c = new SecureHttpConnection();


		try {
            URL url = new URL(string);
			c.connection = url.openConnection();
		} catch (MalformedURLException e) {
			throw new IOException(e.toString());
		}

        c.connection.setConnectTimeout(15000);
        c.connection.setReadTimeout(15000);
		c.connection.setDoOutput(true);
	    if(c.connection instanceof HttpURLConnection)
            ((HttpURLConnection) c.connection).setInstanceFollowRedirects(false);

		return c;
    }
}
