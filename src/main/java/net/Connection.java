package net;

/**
 * Any connection that net.Connector opens: a client socket, a listening socket or an HTTP request.
 */
public interface Connection {
}
