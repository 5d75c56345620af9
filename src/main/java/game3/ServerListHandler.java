package game3;

/**
 * The server choice on the login screen: which screen the list belongs to.
 */
final class ServerListHandler {
    final ConfigScreen screen;

    ServerListHandler(ConfigScreen screen) {
        this.screen = screen;
    }

    static ServerListHandler getOwner(ServerListHandler handler) {
        return handler;
    }
}
