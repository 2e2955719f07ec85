/*
 * Process-wide event bus with a single instance, created lazily on the first getInstance call
 * through the holder idiom, running on its own worker thread named "SDKObserver".
 */
package com.valvirex.sdk.observer;

public final class MessageBus extends EventCenterHolder {

    protected MessageBus(String name) {
        super(name);
    }

    public static MessageBus getInstance() {
        return SingletonHolder.instance;
    }

    private static final class SingletonHolder {
        private static final MessageBus instance = new MessageBus("SDKObserver");
    }
}
