/*
 * Fans each message handled on the module's worker thread out to every registered listener.
 * Listeners are the keys of a concurrent map whose values are unused, so they can be added or
 * removed from any thread while dispatch iterates. A listener added twice is held once.
 */
package com.valvirex.sdk.observer;

import android.os.Message;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public abstract class EventCenterHolder extends Module {

    private final Logger logger = Logger.getLogger("AbsObserver");

    protected ConcurrentHashMap<EventListener, Integer> observers = new ConcurrentHashMap<>();

    protected EventCenterHolder(String name) {
        super(name);
    }

    public final void addObserver(EventListener listener) {
        if (listener != null) {
            // Null is skipped because ConcurrentHashMap rejects null keys.
            observers.put(listener, 0);
        }
    }

    public final void removeObserver(EventListener listener) {
        if (listener != null) {
            observers.remove(listener);
        }
    }

    @Override
    protected final void onMessage(Message msg) {
        // One try wraps the whole loop, so an exception from a listener ends dispatch of this
        // message at that listener and is only logged; listeners not yet reached do not get it.
        try {
            Set<EventListener> keyset = observers.keySet();
            Iterator<EventListener> iterator = keyset.iterator();
            while (iterator.hasNext()) {
                EventListener listener = iterator.next();
                if (listener == null) {
                    iterator.remove();
                } else {
                    listener.onEvent(msg);
                }
            }
        } catch (Exception e) {
            logger.info("error in handle message, what: " + msg.what
                    + ", arg1: " + msg.arg1
                    + ", exception: " + e.toString());
        }
    }

    public interface EventListener {
        void onEvent(Message msg);
    }
}
