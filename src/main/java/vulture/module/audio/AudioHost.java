package vulture.module.audio;

/**
 * Supplies sample rates and source ids to the audio module.
 */
public interface AudioHost{
    void onStateChanged(int state);

    String getSourceId();
    void onSourceChanged(String sourceId);
    int getCaptureSampleRate();
    int getPlaybackSampleRate();
}
