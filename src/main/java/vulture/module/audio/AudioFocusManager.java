/*
 * Process-wide holder that requests and abandons transient audio focus for the voice-call stream
 * and forwards system focus changes to one registered listener. requestFocus and releaseFocus are
 * paired through hasFocus, which changes only when the system grants the request or the abandon.
 * Focus changes reported by the system are passed on without touching it.
 */
package vulture.module.audio;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.log.L;
import android.media.AudioManager;

public final class AudioFocusManager {

    private static final String TAG = "AudioFocusManager";

    public interface FocusListener {
        void onAudioFocusChanged(int focusState);
    }

    private FocusListener focusListener = null;

    private ComponentName mediaButtonReceiver = null;
    private AudioManager audioManager = null;

    private boolean hasFocus = false;

    private static AudioFocusManager instance;

    private AudioFocusManager(Context context) {

        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        // This media-button component is registered in requestFocus and unregistered in
        // releaseFocus.
        mediaButtonReceiver = new ComponentName(
                context.getPackageName(), BroadcastReceiver.class.getName());
    }

    /**
     * Created lazily on the first call, so only the first caller's context is used and later
     * context arguments are ignored.
     */
    public static AudioFocusManager getInstance(Context context) {

        if (null == instance) {
            instance = new AudioFocusManager(context);
        }

        return instance;
    }

    public final void setFocusListener(FocusListener listener) {
        focusListener = listener;
    }

    public final void requestFocus() {
        // Repeated requests return here, so receiver registration and the focus request happen
        // once per granted focus.
        if (hasFocus) {
            L.w(TAG, "requestFocus, current state is focused");
            return;
        }

        {
            audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
            int result = audioManager.requestAudioFocus(
                    focusChangeListener
                    , AudioManager.STREAM_VOICE_CALL
                    , AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
                L.i(TAG, "requestFocus, request focus success");
                hasFocus = true;
            } else {
                // On denial hasFocus stays false, so a later call retries, while the receiver
                // stays registered.
                L.i(TAG, "requestFocus, request focus failed");
            }
        }
    }

    public final void releaseFocus() {
        // Without a granted request this returns early and nothing is unregistered.
        if (!hasFocus) {
            L.w(TAG, "releaseFocus, current state isn't focused");
            return;
        }

        {
            audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
            int result = audioManager.abandonAudioFocus(focusChangeListener);
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
                L.i(TAG, "releaseFocus, request focus success");
                hasFocus = false;
            } else {
                // If abandoning is not granted, hasFocus stays true although the receiver is
                // already unregistered.
                L.i(TAG, "releaseFocus, request focus failed");
            }
        }
    }

    private AudioManager.OnAudioFocusChangeListener focusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // The raw focus code (gain, loss or transient loss) is forwarded unchanged;
                    // hasFocus is not updated here.
                    L.i(TAG, "audio focus changed to " + focusChange);

                    if (focusListener != null) {
                        focusListener.onAudioFocusChanged(focusChange);
                    }
                }

            };

}
