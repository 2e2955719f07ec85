package com.valvirex.ws;

import java.net.Socket;

/**
 * Owns the socket of a websocket connection: the client hands it the socket it opened and writes
 * every frame through it.
 */
public interface SocketTransport {
    void setSocket(Socket socket);

    void writeBytes(byte[] data);

    void closeSocket();
}
