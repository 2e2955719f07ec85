/*
 * Callback through which MyWsManager delivers each received WebSocket text message.
 */
package com.dalvenex.mists.trainer.listener;

public interface WsMangerListener{
    void RecieveMessage(String Res);

}
