package app.net.socket;

import app.core.GameScreen;

import java.io.IOException;

public class ConnectionFactory {

    public static net.Connection openConnection(String url) throws IOException {

        String wifiUrl = url + ";interface=wifi";
        String address = wifiUrl.replace("socket://", "");

        String host = null;
		int port = -1;
		int colon = address.indexOf(':');
		int semicolon = address.indexOf(';');
		if ((colon != -1) && (semicolon != -1)) {
			host = address.substring(0, colon);
            String portText = address.substring(colon+1, semicolon);    
            try
            {
                port = Integer.parseInt(portText);
            }
            catch(NumberFormatException nfe)
            {
                // A port that is not a number prints the error and exits the application.
                nfe.printStackTrace();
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
