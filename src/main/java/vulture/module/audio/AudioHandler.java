/*
 * Drives call audio: it starts and stops microphone capture and speaker playback as a call
 * connects and disconnects, picks the output route among wired headset, Bluetooth and loudspeaker,
 * and reacts to audio-focus changes. onCallState is the main entry. On connect it applies routing,
 * restarts capture with the host's source, sets communication mode, registers the headset
 * receiver, requests focus and starts a player at the host's output rate. On disconnect it undoes
 * these steps. Stream callbacks hand source ids to the capture and the player. applyAudioState
 * alone decides routing, and it runs again after headset, focus, speaker and stream changes.
 */
package vulture.module.audio;

import android.content.Context;
import android.log.L;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.valvirex.sdk.otf.AudioDataListener;
import com.valvirex.sdk.otf.NemoSDK;

public final class AudioHandler implements HeadsetManager.HeadsetListener, AudioFocusManager.FocusListener {

    private static final String TAG = "AudioHandler";

    private Context context;

    private AudioCapture audioCapture;

    private AudioPlayer audioPlayer;

    private AudioManager audioManager;

    private HeadsetManager headsetManager;

    private AudioFocusManager audioFocusManager;

    private AudioHost host;

    /**
     * True between a connected and a disconnected call state; it lets the disconnect teardown run
     * only once, and in applyAudioState it turns on SCO for Bluetooth and picks communication
     * mode.
     */
    private boolean isCallStarted = false;

    /**
     * Microphone mute as last set through setMuted; cleared on disconnect.
     */
    private boolean mIsMute = false;

    /**
     * Output mute chosen by the user, flipped by switchSpeakerMute; the player is set back to it
     * when focus is regained.
     */
    private boolean muteOutput = false;

    /**
     * Copy of muteOutput taken at the first focus loss.
     */
    private boolean muteBeforeFocusLoss = false;

    /**
     * True while focus counts as lost, so repeated loss events do nothing and only the first gain
     * restores output; set on disconnect because focus is released there.
     */
    private boolean focusLoss = false;

    /**
     * When true and no headset is connected, applyAudioState switches the loudspeaker off; set as
     * the inverse of the mode passed to setSpeakerOnMode.
     */
    private boolean speakerDisabled = false;

    public AudioHandler(Context context, AudioHost host) {
        this.context = context;
        audioCapture = new AudioCapture(context);
        audioPlayer = new AudioPlayer();
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.host = host;

        L.i(TAG, "AudioHandler Constructor: manufacture = " + Build.MANUFACTURER +
                ", model = " + Build.MODEL + ", version = " + Build.VERSION.RELEASE);

        // HeadsetManager is a shared instance holding one listener, so the most recently
        // constructed handler is the one that gets headset callbacks.
        headsetManager = HeadsetManager.getInstance(context);
        headsetManager.setListener(this);

        audioFocusManager = AudioFocusManager.getInstance(context);
        audioFocusManager.setFocusListener(this);
    }

    public boolean isMuted() {
        return mIsMute;
    }

    /**
     * Returns the device to normal mode, stops capture and playback and drops the headset
     * receiver; focus is not released here. speakerDisabled becomes the inverse of the SDK's
     * default speaker mode, so the next applyAudioState follows that default.
     */
    public void close() {
        L.i(TAG, "AudioHandler close");
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioCapture.stopCapture();
        audioPlayer.stopPlay();
        headsetManager.unregister();
        speakerDisabled = !NemoSDK.getInstance().isSpeakerOnModeDefault();
        Log.i(TAG, "isSpeakerOnModeDefault==" + !NemoSDK.getInstance().isSpeakerOnModeDefault());
    }


    /**
     * Restarts capture only when the recorder reports it is not ready, so a call made while
     * capture is running does nothing; it uses the host's current source with the same true flag
     * as a call connect.
     */
    public void resumeCapture() {
        if (!audioCapture.isRecorderReady()) {
            L.i(TAG, "ui request audio, start audio capture again");
            audioCapture.setConfig(host.getAudioSource(), true);
            audioCapture.startCapture();
        }
    }

    public void stopCapture() {
        audioCapture.stopCapture();
    }

    /**
     * Only the two listed state strings have an effect; any other value is ignored.
     */
    public void onCallState(String state) {
        if ("CALL_STATE_CONNECTED".equals(state)) {
            isCallStarted = true;

            // Routing runs first with isCallStarted already true, so a connected Bluetooth device
            // gets SCO requested before capture and playback start.
            applyAudioState();

            // Capture is stopped before it is reconfigured, so a capture that was already running
            // restarts with the host's current source.
            audioCapture.stopCapture();
            audioCapture.setConfig(host.getAudioSource(), true);
            audioCapture.startCapture();

            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

            // Headset broadcasts are only watched during a call; the receiver is unregistered on
            // disconnect and in close.
            headsetManager.register();
            audioFocusManager.requestFocus();
            // Cleared after the focus request so that the first loss during the call is recorded.
            focusLoss = false;

            // Stopping first releases any earlier track and thread, because startPlay refuses to
            // start while the run flag is still set; configure then builds a fresh track at the
            // host's rate.
            audioPlayer.stopPlay();
            audioPlayer.configure(host.getOutputSampleRate());

            audioPlayer.startPlay();
        } else if ("CALL_STATE_DISCONNECTED".equals(state)) {
            // Teardown needs a prior connected state, so a repeated disconnect does nothing.
            if (isCallStarted) {
                // Source ids are cleared before stopPlay, so the play thread pulls no more call
                // data and sends no more loopback data on its last blocks.
                audioPlayer.setLoopbackSourceId(null);
                audioPlayer.setContentSourceId(null);
                audioPlayer.setPeopleSourceId(null);

                audioPlayer.stopPlay();

                audioCapture.setSourceId("");
                audioCapture.stopCapture();

                audioManager.setMode(AudioManager.MODE_NORMAL);

                headsetManager.unregister();
                audioFocusManager.releaseFocus();
                // Set because focus has just been released; a later gain then restores output mute
                // and reapplies routing, while loss events between calls do nothing.
                focusLoss = true;
                muteOutput = false;
                speakerDisabled = false;
                mIsMute = false;
                isCallStarted = false;

                // Runs last with isCallStarted false, so SCO is turned off and the mode returns to
                // normal; with no headset and speakerDisabled cleared, the loudspeaker goes on.
                applyAudioState();
            }
        }
    }

    /**
     * Only role 0 is acted on: the same id becomes the capture's source and the player's loopback
     * target; other roles are ignored.
     */
    public void handleAudioStreamRequested(String sourceId, int role) {
        L.i(TAG, "handleAudioStreamRequested sourceId=" + sourceId + " sourceKey: " + role);
        if (role == 0) {
            audioCapture.setSourceId(sourceId);
            audioPlayer.setLoopbackSourceId(sourceId);
        }
    }

    /**
     * Undoes handleAudioStreamRequested for role 0 by clearing both ids; other roles are ignored.
     */
    public void handleAudioStreamReleased(String sourceId, int role) {
        L.i(TAG, "handleAudioStreamReleased sourceId = " + sourceId + " sourceKey: " + role);
        if (role == 0) {
            audioCapture.setSourceId(null);
            audioPlayer.setLoopbackSourceId(null);
        }
    }

    public void handleAudioStreamReceived(String sourceId, int role) {
        L.i(TAG, "AudioHandler handleAudioStreamReceived sourceId = " + sourceId + ", sourceKey = " + role);
        // role 2 is the content stream, anything else is people audio
        if (role == 2) {
            audioPlayer.setContentSourceId(sourceId);
        } else {
            audioPlayer.setPeopleSourceId(sourceId);
        }
    }

    /**
     * Clears the player slot matching the role (2 for content, any other value for people), then
     * reapplies routing.
     */
    public void handleAudioStreamRemoved(String sourceId, int role) {
        L.i(TAG, "handleAudioStreamRemoved sourceId = " + sourceId + " sourceKey: " + role);
        if (role == 2) {
            audioPlayer.setContentSourceId(null);
        } else {
            audioPlayer.setPeopleSourceId(null);
        }

        applyAudioState();
    }

    /**
     * Affects only the microphone; output mute is kept separately in muteOutput.
     */
    public void setMuted(boolean mute) {
        this.mIsMute = mute;
        audioCapture.setMute(mute);
    }

    /**
     * Returns the new output mute; AudioModule.setSpeakerMute calls this only when the requested
     * value differs, which turns the toggle into a set.
     */
    public boolean switchSpeakerMute() {
        muteOutput = !muteOutput;
        Log.i(TAG, "print switchSpeakerMute-->" + "mMuteOutput=" + muteOutput);
        audioPlayer.setMute(muteOutput);
        return muteOutput;
    }

    public boolean isSpeakerMuted() {
        return muteOutput;
    }

    /**
     * speakerDisabled is recorded first because applyAudioState sets the loudspeaker from it when
     * no headset is connected; with a headset connected, applyAudioState turns the speaker off
     * whatever was set here.
     */
    public void setSpeakerOnMode(boolean speakerMode) {
        L.i(TAG, "setSpeakerMute flag:" + speakerMode + ", " + " mMuteOutput:" + muteOutput);
        speakerDisabled = !speakerMode;
        if (audioManager.isSpeakerphoneOn() != speakerMode) {
            audioManager.setSpeakerphoneOn(speakerMode);
        }
        applyAudioState();
    }

    /**
     * Priority order: a wired headset turns both SCO and the loudspeaker off; otherwise a
     * Bluetooth headset or A2DP device turns the loudspeaker off, sets normal mode, and asks for
     * SCO only during a call; otherwise SCO goes off, the mode follows isCallStarted and the
     * loudspeaker follows speakerDisabled. Synchronized, so runs from headset callbacks, focus
     * callbacks and UI calls do not interleave.
     */
    synchronized private void applyAudioState() {
        L.i(TAG, "resumeAudioState: bluetooth: " + headsetManager.isBluetoothHeadsetConnected() +
                ", a2dp: " + headsetManager.isA2dpConnected() +
                ", wired headset: " + headsetManager.isWiredHeadsetConnected());

        if (headsetManager.isWiredHeadsetConnected()) {
            headsetManager.setBluetoothOn(false);
            audioManager.setSpeakerphoneOn(false);
        } else if (headsetManager.isBluetoothHeadsetConnected() || headsetManager.isA2dpConnected()) {
            headsetManager.setBluetoothOn(isCallStarted);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        } else {
            headsetManager.setBluetoothOn(false);

            if (isCallStarted) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }

            L.i(TAG, "resumeAudioState: before setSpeakerphoneOn, speakerOn: " + audioManager.isSpeakerphoneOn());

            audioManager.setSpeakerphoneOn(!speakerDisabled);
        }

        L.i(TAG, "resumeAudioState: after setSpeakerphoneOn, speakerOn: " + audioManager.isSpeakerphoneOn());
    }

    /**
     * Any headset event re-runs routing; the type and state only reach the log.
     */
    @Override
    public void onHeadsetStateChanged(int deviceType, int state) {
        L.i(TAG, "onHeadsetStateChanged type: " + deviceType + ", state: " + state);
        applyAudioState();
    }

    @Override
    public void onAudioFocusChanged(int focusChange) {
        L.i(TAG, "onAudioFocusStateChanged focusChange: " + focusChange);
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            L.i(TAG, "onAudioFocusChange: loss transient!");
            if (!focusLoss) {
                focusLoss = true;
                muteBeforeFocusLoss = muteOutput;
                audioPlayer.setMute(true);
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            L.i(TAG, "onAudioFocusChange: loss transient can duck! do nothing");
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            L.i(TAG, "onAudioFocusChange: gain focus!");
            if (focusLoss) {
                focusLoss = false;
                // Restores the output to the user's current mute choice; a mute the user set
                // before or during the loss stays.
                audioPlayer.setMute(muteOutput);

                applyAudioState();
            }

        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            L.i(TAG, "onAudioFocusChange: loss focus!");
            if (!focusLoss) {
                focusLoss = true;
                muteBeforeFocusLoss = muteOutput;
                audioPlayer.setMute(true);
            }
        }

        L.i(TAG, "onAudioFocusChange: done! mFocusLoss is " + focusLoss);
    }

    /**
     * Restarts capture with the host's source but passes false as the second config flag, where
     * connect and resumeCapture pass true.
     */
    public void handleContentWithAudio() {
        L.i(TAG, "handleContentWithAudio");
        audioCapture.stopCapture();
        audioCapture.setConfig(host.getAudioSource(), false);
        audioCapture.startCapture();
    }

    public void setMicDataListener(AudioDataListener micDataListener) {
        audioCapture.setMicDataListener(micDataListener);
    }
}
