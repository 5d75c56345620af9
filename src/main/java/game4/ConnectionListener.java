/*
 * Callbacks for a connection's life cycle; the default methods are aliases of the four abstract
 * ones, and both failure aliases go to onFail.
 */
package game4;

public interface ConnectionListener
{

    public abstract void onConnect();

    public abstract void onMessage(ByteStreamBuffer bytestreambuffer);

    public abstract void onDisconnect();

    public abstract void onFail();

    default void onConnected() {
        onConnect();
    }

    default void onClosed() {
        onDisconnect();
    }

    default void onFailed() {
        onFail();
    }

    default void onConnectionFailed() {
        onFail();
    }
}
