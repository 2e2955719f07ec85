package vulture.module.audio;

/**
 * Supplies the audio source, the output sample rate and the maximum send resolution to the call
 * and audio modules.
 */
public interface AudioHost{
    void setAudioSource(int audioSource);

    String getVideoMaxResolutionTx();
    void setVideoMaxResolutionTx(String videoMaxResolutionTx);
    int getAudioSource();
    int getOutputSampleRate();
}
