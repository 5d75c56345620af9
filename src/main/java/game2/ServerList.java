package game2;

/**
 * The game servers the player can choose from on the login form: a name, a host and a port each.
 * The list is read from the server list text, entries "name:host:port" joined by commas.
 */
public final class ServerList {
  public static String[] serverNames;
  public static String[] serverHosts;
  public static int[] serverPorts;

  private ServerList() {
  }

  /** Reads the entries of the server list text; entries that are not name:host:port are left out. */
  public static void parse(String content) {
    java.util.Vector names = new java.util.Vector();
    java.util.Vector hosts = new java.util.Vector();
    java.util.Vector ports = new java.util.Vector();
    String[] entries = content.trim().split(",");
    for (int i = 0; i < entries.length; i++) {
      String[] parts = entries[i].trim().split(":");
      if (parts.length == 3) {
        try {
          ports.addElement(Integer.valueOf(parts[2].trim()));
          names.addElement(parts[0].trim());
          hosts.addElement(parts[1].trim());
        } catch (NumberFormatException e) {
        }
      }
    }
    serverNames = new String[names.size()];
    serverHosts = new String[hosts.size()];
    serverPorts = new int[ports.size()];
    names.copyInto(serverNames);
    hosts.copyInto(serverHosts);
    for (int i = 0; i < serverPorts.length; i++) {
      serverPorts[i] = ((Integer) ports.elementAt(i)).intValue();
    }
  }
}
