/*
 * Process-wide entry point that lazily builds one engine and one JNI listener. It then forwards
 * start, stop and listener calls to them.
 */
package vulture.nettool;

import android.log.L;

public class DiagnoseManager {
    private DiagnoseEngine engine;

    private static DiagnoseManager instance;

    private NNTJniListener listener;

    /**
     * The listener is created first so NNTJni already has an observer when engine.init sends
     * "initNNT" to the native side.
     */
    private DiagnoseManager(){
        listener = new NNTJniListener();
        engine = new SdkDiagnoseEngine();
        engine.init();
    }

    public static DiagnoseManager getInstance() {
        if (instance == null) {
            synchronized(DiagnoseManager.class) {
                if (instance == null) {
                    instance = new DiagnoseManager();
                }
            }
        }

        return instance;
    }

    /**
     * A null listener is allowed; NNTJniListener then drops every callback.
     */
    public final void setDiagnoseListener(NNTJniListener.OnNetworkDiagnoseListener diagnoseListener) {
        L.i("DiagnoseManager", "setDiagnoseListener, listener : " + diagnoseListener);
        listener.setListener(diagnoseListener);
    }

    public final NNTJniListener.OnNetworkDiagnoseListener getDiagnoseListener() {
        return listener.getListener();
    }

    /**
     * params must be non-null, because the engine reads every field through its getters.
     */
    public final void startDiagnose(DiagnoseParams params) {
        L.i("DiagnoseManager", "startDiagnose, params : " + params);
        engine.start(params);

    }

    public final void stopDiagnose() {
        L.i("DiagnoseManager", "stopDiagnose");
        engine.stop();
    }

}
