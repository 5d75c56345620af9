package app.net.socket;

import app.core.GameScreen;

import java.io.IOException;

public class ConnectionFactory {

    public static net.Connection openConnection(String url) throws IOException {

        String middlet = url + ";interface=wifi";
        String tmp = middlet.replace("socket://", "");

        String host = null;
		int port = -1;
		int i = tmp.indexOf(':');
		int j = tmp.indexOf(';');
		// With no ':' host stays null and the isEmpty check throws NullPointerException.
		if ((i != -1) && (j != -1)) {
			host = tmp.substring(0, i);
            String tmpPort = tmp.substring(i+1, j);    
            try
            {
                port = Integer.parseInt(tmpPort);
            }
            catch(NumberFormatException nfe)
            {
                nfe.printStackTrace();
                // A non-numeric port ends the whole application.
                GameScreen.exitApp();
            }
		
		}

        // An empty host means listening on the port
        if(host.isEmpty())
            return new ServerConnection(port);
        else
            return new SocketConnection(host, port);
    }

}
