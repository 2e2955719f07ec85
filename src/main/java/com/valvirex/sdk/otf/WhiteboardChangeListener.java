package com.valvirex.sdk.otf;

import java.util.ArrayList;

/**
 * 白板change监听器
 */

public interface WhiteboardChangeListener {
    /**
     * 白板开始
     */
    void onWhiteboardStart();

    /**
     * 白板结束
     */
    void onWhiteboardStop();

    /**
     * 白板消息回调
     * @param message 白板消息,单条
     */
    void onWhiteboardMessage(String message);

    /**
     * 白板消息回调
     * @param messages 白板消息, 多条
     */
    void onWhiteboardMessages(final ArrayList<String> messages);

    /**
     * 批注发送中
     */
    void onAnnotationSending();
}
