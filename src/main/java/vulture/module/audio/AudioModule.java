/*
 * Thin front for one AudioHandler built from the given context and host: every call is passed on
 * unchanged except setSpeakerMute.
 */
package vulture.module.audio;

import android.content.Context;
import android.log.L;

import com.valvirex.sdk.otf.AudioDataListener;

public final class AudioModule {

    private final AudioHost host;

    private AudioHandler audioHandler;

    private Context context;

    /**
     * Creating a module creates a handler, which becomes the listener of the shared headset
     * manager.
     */
    public AudioModule(Context context, AudioHost host) {
        this.context = context;
        this.host = host;

        audioHandler = new AudioHandler(context, host);
    }

    public boolean isMuted() {
        return audioHandler.isMuted();
    }

    /**
     * Turns a set-to-value request into the handler's toggle: it switches only when the requested
     * mute differs from the current output mute, so two calls with true mute just once.
     */
    public void setSpeakerMute(boolean isMute) {
        if (isMute != audioHandler.isSpeakerMuted()) {
            L.i("AudioModule", "print setSpeakerMute:" + isMute);
            audioHandler.switchSpeakerMute();
        }
    }

    public void setMuted(boolean mute) {
        audioHandler.setMuted(mute);
    }


    /**
     * True asks for the loudspeaker and false disables it; a connected headset overrides either
     * choice when routing is applied.
     */
    public void switchSpeakerOnMode(boolean speakerMode) {
        L.i("AudioModule", "switchSpeakerOnMode flag: " + speakerMode);
        audioHandler.setSpeakerOnMode(speakerMode);
    }

    public void onCallState(String state) {
        audioHandler.onCallState(state);
    }

    public void close() {
        audioHandler.close();
    }

    public void resumeCapture() {
        audioHandler.resumeCapture();
    }

    public void stopCapture() {
        audioHandler.stopCapture();
    }

    public void handleAudioStreamRequested(String sourceId, int role) {
        audioHandler.handleAudioStreamRequested(sourceId, role);
    }

    public void handleAudioStreamReleased(String sourceId, int role) {
        audioHandler.handleAudioStreamReleased(sourceId, role);
    }

    public void handleAudioStreamReceived(String sourceId, int role) {
        audioHandler.handleAudioStreamReceived(sourceId, role);
    }

    public void handleAudioStreamRemoved(String sourceId, int role) {
        audioHandler.handleAudioStreamRemoved(sourceId, role);
    }

    public void handleContentWithAudio() {
        audioHandler.handleContentWithAudio();
    }

    public void setMicDataListener(AudioDataListener micDataListener) {
        audioHandler.setMicDataListener(micDataListener);
    }
}
