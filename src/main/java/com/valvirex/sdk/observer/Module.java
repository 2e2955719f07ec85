/*
 * Base for components that handle Messages on their own background thread. The constructor creates
 * the worker, sendMessage queues onto it, and handleMessage then runs onMessage on that thread.
 */
package com.valvirex.sdk.observer;

import android.log.L;
import android.os.Handler;
import android.os.Message;

public abstract class Module implements Handler.Callback {

    protected ThreadHandler worker;

    protected Module(String name) {
        // Runs during superclass construction, before any subclass field initialisers, so a worker
        // thread exists for every instance.
        worker = ThreadHandler.create(name, this);
    }

    public final void sendMessage(Message msg) {
        if (worker != null) {
            worker.sendMessage(msg);
        }
    }

    protected abstract void onMessage(Message msg);

    @Override
    public boolean handleMessage(Message msg) {
        L.i("AbsRouter", "handleMessage : " + msg.what);
        // Exceptions from onMessage are logged and swallowed, so the looper thread keeps handling
        // later messages.
        try {
            onMessage(msg);
        } catch (Exception e) {
            L.i("AbsRouter", "error in handle message, what: " + msg.what
                    + ", arg1: " + msg.arg1
                    + ", exception: " + e.toString());
        }
        // Returning true marks the message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}
