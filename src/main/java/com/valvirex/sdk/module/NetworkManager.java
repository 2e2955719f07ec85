/*
 * Watches Wi-Fi state and connectivity broadcasts and posts each changed network state to the
 * MessageBus as a message with what 1000. A broadcast, message 4163 on the bus and the
 * constructor's first check all go through refreshNetworkState. That method reads the active
 * network, hands the result to an RxJava chain on the io scheduler, and lets isStateChanged drop
 * any state equal to the last one passed on. unregister detaches both the receiver and the bus
 * observer, only once.
 */
package com.valvirex.sdk.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.log.L;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Message;

import com.valvirex.sdk.observer.EventCenterHolder;
import com.valvirex.sdk.observer.MessageBus;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * 接收网络状态变更消息，并将sdk的Util定义的状态传递
 */

public final class NetworkManager extends BroadcastReceiver implements EventCenterHolder.EventListener {
    private static final String TAG = "NetworkManager";

    private Context context;
    /**
     * Starts true because the constructor always registers; unregister clears it, so a second call
     * does nothing.
     */
    private boolean registered = true;
    /**
     * Last state passed on, null until the first check; written by isStateChanged on the io
     * thread.
     */
    private android.util.a lastNetworkState;

    public NetworkManager(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, filter);
        // Must be assigned before refreshNetworkState runs, since that method returns early on a
        // null context.
        this.context = context;
        refreshNetworkState();
        MessageBus.getInstance().addObserver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        L.i(TAG, "onReceive called, context=" + context + ", intent=" + intent);
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) || WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            refreshNetworkState();
        }
    }

    private void refreshNetworkState() {
        if (context == null) {
            L.e(TAG, "Context is null.");
            return;
        }
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, and that null is passed
            // on unchanged; a null handed to Observable.just would throw and land in the catch
            // below.
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            Observable.just(android.util.b.a(networkInfo))
                    .observeOn(Schedulers.io())
                    .filter(it -> isStateChanged(it))
                    .subscribe(it -> broadcastNetworkState(it), error -> onNetworkError(error));
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, "handleNetworkState exception, " + e.getMessage());
        }
    }

    /**
     * Example: last is null and X arrives, so X is stored and true returned; X again is equal, so
     * false and dropped; Y is stored and passes.
     */
    private boolean isStateChanged(android.util.a it) throws Exception {
        boolean result = lastNetworkState != null && lastNetworkState.equals(it);

        if (result == false) {
            lastNetworkState = it;
        }

        return result == false;
    }

    private static void onNetworkError(Throwable error) throws Exception {
        L.i(TAG, "error: " + error.getMessage());
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(this);
            MessageBus.getInstance().removeObserver(this);
            registered = false;
        }
    }

    @Override
    public void onEvent(Message message) {
        switch (message.what) {
            case 4163:
                L.i(TAG, "handleNetworkState: " + message.toString());
                refreshNetworkState();
                break;
        }
    }

    /**
     * 回传网络状态, 打印日志
     *
     * @param networkState 网络状态
     */
    private void broadcastNetworkState(android.util.a networkState) throws Exception {
        L.i(TAG, "sendNetworkState called, state=" + networkState);
        // Called on the io thread for each state that passed the filter; the message is taken from
        // the pool and sent on the bus.
        Message message = Message.obtain();
        message.what = 1000;
        message.obj = networkState;
        MessageBus.getInstance().sendMessage(message);
    }
}
