/*
 * Wraps java.net.URLConnection behind the net.HttpConnection interface. openConnection builds an
 * instance with 15-second connect and read timeouts, output enabled and redirects not followed.
 * Callers then set the method and headers before the first call that connects. getResponseCode and
 * getHeaderInt connect on first use, and openInputStream marks the connection as started, after
 * which setRequestProperty throws. close disconnects and nulls the connection, so later calls
 * throw IOException.
 */
package app.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class HttpConnection implements net.HttpConnection{

	/**
	 * Shared by all instances and subclasses; when false, openConnection fails before any URL is
	 * parsed.
	 */
	protected static boolean networkEnabled = true;
	public URLConnection connection;

    public static boolean isNetworkEnabled() {
		return networkEnabled;
	}

	/**
	 * Set once a call has started the connection; header changes are refused from then on.
	 */
	protected boolean connected = false;
    
	public static net.Connection openConnection(String string) throws IOException {
        
        if(!isNetworkEnabled())
            throw new IOException("No network");

        HttpConnection c = new HttpConnection();
		
		try {
            URL url = new URL(string);
			c.connection = url.openConnection();
		} catch (MalformedURLException e) {
			// A bad URL is reported as an IOException carrying the parse exception's text.
			throw new IOException(e.toString());
		}

        c.connection.setConnectTimeout(15000);
        c.connection.setReadTimeout(15000);
		c.connection.setDoOutput(true);
	    if(c.connection instanceof HttpURLConnection)
            ((HttpURLConnection) c.connection).setInstanceFollowRedirects(false);

		return c;
    }

    @Override
    public void setRequestProperty(String key, String value) throws IOException {
        // Throws once closed or already connected, since URLConnection does not accept header
        // changes after connecting.
        if(this.connection != null && !this.connected)
            this.connection.setRequestProperty(key, value);
        else
            throw new IOException();
    }

    @Override
    public long getLength() {
        try 
        {
            // Reads the Content-Length header, which connects if needed; gives -1 when the header
            // is absent or unparsable, or the connection is closed.
            return this.getHeaderInt("content-length", -1);
        } 
        catch (IOException e) 
        {
            return -1;
        }
    }

    @Override
    public void close() {

        if(this.connection == null)
            return;

        if(this.connection instanceof HttpURLConnection)
            ((HttpURLConnection) this.connection).disconnect();

        this.connection = null;

    }

    @Override
    public void setRequestMethod(String method) throws IOException {
        if(this.connection != null){
            // POST needs an output stream, so output is enabled again; other methods keep the
            // earlier setting.
            if(method.equals("POST"))
                this.connection.setDoOutput(true);

            // For connections that are not HTTP, the method name is ignored without error.
            if(this.connection instanceof HttpURLConnection)
                ((HttpURLConnection) this.connection).setRequestMethod(method);

        }
        else
            throw new IOException();
    }

    @Override
    public InputStream openInputStream() throws IOException {
        if(this.connection != null)
        {
            this.connected = true;
            return this.connection.getInputStream();
        }
        else
            throw new IOException();
    }

    @Override
    public int getResponseCode() throws IOException {
        if(this.connection != null){
            if(!this.connected)
            {
                // Connects on first use; later calls reuse the open connection.
                this.connection.connect();
                this.connected = true;
            }
            // Gives -1 for connections that are not HTTP, such as other URL schemes.
            if(this.connection instanceof HttpURLConnection)
                return ((HttpURLConnection) this.connection).getResponseCode();
            else
                return -1;
        }
        else
            throw new IOException();        
    }

    // ==========MISC HELPERS==========
    public int getHeaderInt(String name, int def) throws IOException
    {
        if(this.connection != null){
            if(!connected)
            {
                this.connection.connect();
                this.connected = true;
            }
            return this.connection.getHeaderFieldInt(name, def);
        }
        else
            throw new IOException();        
    }
}
