package com.valvirex.ws;

/**
 * What a websocket connection hears from its client.
 */
public interface WebSocketEvents {
    void notifyConnected();

    void notifyDisconnected();

    void onPong();

    void onTextReceived(String text);
}
