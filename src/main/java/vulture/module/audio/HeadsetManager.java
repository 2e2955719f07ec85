/*
 * Tracks wired, Bluetooth SCO and A2DP headset state and switches the Bluetooth SCO channel used
 * for call audio. One shared instance holds the state. register installs a receiver that updates
 * the flags from system broadcasts and reports changes to the single listener, which then calls
 * setBluetoothOn and the connection getters. The wired getter returns the broadcast flag; both
 * Bluetooth getters ask the adapter each time.
 */
package vulture.module.audio;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.log.L;
import android.media.AudioManager;

public final class HeadsetManager {

    private static final String TAG = "HeadsetManager";

    /**
     * Created by the first getInstance call with that call's context; contexts passed later are
     * ignored.
     */
    private static HeadsetManager instance;

    private Context context;

    private BluetoothAdapter bluetoothAdapter;

    private AudioManager audioManager;

    private HeadsetListener listener;

    private boolean wiredConnected = false;

    /**
     * Set from SCO broadcasts; setBluetoothOn compares against it to choose between starting or
     * stopping SCO and only adjusting the routing flag.
     */
    private boolean scoConnected = false;

    /**
     * Updated from A2DP broadcasts, while isA2dpConnected queries the adapter instead.
     */
    private boolean a2dpConnected = false;

    /**
     * Last value passed to setBluetoothOn; each SCO broadcast applies it to the SCO routing flag
     * again.
     */
    private boolean targetBluetoothOn = false;

    public static HeadsetManager getInstance(Context context) {
        if (instance == null) {
            instance = new HeadsetManager(context);
        }

        return instance;
    }

    private HeadsetManager(Context context) {
        this.context = context;

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Stays null if the lookup throws or the device has no Bluetooth adapter; both Bluetooth
        // getters then return false.
        if (bluetoothAdapter == null) {
            try {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            } catch (RuntimeException e) {
                L.w(TAG, "BluetoothManager.getInstance: get default bluetooth adapter faild, message is " + e.getMessage());
            }
        }
    }

    public void setListener(HeadsetListener l) {
        this.listener = l;
    }

    /**
     * Example: on=true with SCO not connected starts SCO, and the later connected broadcast turns
     * the routing flag on from targetBluetoothOn; on=true with SCO connected but the routing flag
     * off restarts SCO and turns the flag on.
     */
    public void setBluetoothOn(boolean on) {
        L.i(TAG, "setBluetoothOn on: " + on + ", mIsBluetoothConnected: " + scoConnected + ", isBluetoothScoOn = " + audioManager.isBluetoothScoOn());

        // Start or stop the SCO channel when the target differs from the connection state,
        // otherwise only bring the SCO routing flag in line with the target.
        targetBluetoothOn = on;
        if (on != scoConnected) {
            if (on) {
                audioManager.startBluetoothSco();
            } else {
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
            }
        } else {
            if (on != audioManager.isBluetoothScoOn()) {
                if (!audioManager.isBluetoothScoOn()) {
                    audioManager.stopBluetoothSco();
                    audioManager.startBluetoothSco();
                }

                audioManager.setBluetoothScoOn(on);
            }
        }
    }

    /**
     * Listens for wired plug, SCO audio state and A2DP connection changes; unregister removes the
     * same receiver.
     */
    public void register() {

        IntentFilter filter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);

        context.registerReceiver(receiver, filter);
    }

    /**
     * Unregistering a receiver that is not registered throws; the exception is caught and only
     * logged, so the second call when close follows a disconnect only logs.
     */
    public void unregister() {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            L.w(TAG, "BluetoothManager.unregister: unregister receiver faild, message is " + e.getMessage());
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            L.i(TAG, "Headset action:" + action);
            if (action.equals(AudioManager.ACTION_HEADSET_PLUG)) {

                // A state of 1 means plugged; any other value, including the 0 default, counts as
                // unplugged.
                int state = intent.getIntExtra("state", 0);
                String name = intent.getStringExtra("name");

                L.i(TAG, "wired headset state:" + state + ", name:" + name);

                if (state == 1) {
                    wiredConnected = true;
                } else {
                    wiredConnected = false;
                }

                if (listener != null) {
                    // Reported as type 0 with the raw plug state.
                    listener.onHeadsetStateChanged(0, state);
                }

            } else if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
                // Every SCO update applies targetBluetoothOn to the routing flag, including
                // intermediate states, but only connected and disconnected states update
                // scoConnected and reach the listener.
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);

                L.i(TAG, "bluetooth state: " + state + ", mTargetBluetoothOn: " + targetBluetoothOn);
                audioManager.setBluetoothScoOn(targetBluetoothOn);

                if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                    scoConnected = true;
                } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                    scoConnected = false;
                }

                if (listener != null) {
                    if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED ||
                            state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                        listener.onHeadsetStateChanged(1, state);
                    }
                }
            } else if (action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
                // Only connected and disconnected states update a2dpConnected and notify the
                // listener, as type 1 like SCO.
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);

                L.i(TAG, "bluetooth a2dp state: " + state);

                if (state == BluetoothHeadset.STATE_CONNECTED) {
                    a2dpConnected = true;
                } else if (state == BluetoothHeadset.STATE_DISCONNECTED) {
                    a2dpConnected = false;
                }

                if (listener != null) {
                    if (state == BluetoothHeadset.STATE_CONNECTED ||
                            state == BluetoothHeadset.STATE_DISCONNECTED) {
                        listener.onHeadsetStateChanged(1, state);
                    }
                }
            }
        }
    };

    public boolean isWiredHeadsetConnected() {
        return wiredConnected;
    }

    public boolean isBluetoothHeadsetConnected() {
        if (bluetoothAdapter == null)
            return false;

        return (bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)
                == BluetoothProfile.STATE_CONNECTED);
    }

    public boolean isA2dpConnected() {
        if (bluetoothAdapter == null)
            return false;

        return (bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP)
                == BluetoothProfile.STATE_CONNECTED);
    }

    public interface HeadsetListener {

        /**
         * @param type  0 for a wired headset, 1 for bluetooth
         * @param state wired headset: 1 connected, 0 disconnected;
         *              bluetooth SCO: 1 connected, 0 disconnected;
         *              bluetooth A2DP: 2 connected, 0 disconnected
         */
        void onHeadsetStateChanged(int type, int state);
    }
}
