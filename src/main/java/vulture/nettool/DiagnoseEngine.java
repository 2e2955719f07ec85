/*
 * Lifecycle contract for a diagnosis backend: init first, then start and stop runs.
 */
package vulture.nettool;

public interface DiagnoseEngine {

    void init();

    void start(DiagnoseParams params);

    void stop();
}
