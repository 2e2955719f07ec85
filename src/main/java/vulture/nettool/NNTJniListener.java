/*
 * Receives native events as a function name plus JSON text and turns them into calls on one
 * OnNetworkDiagnoseListener. Creating an instance registers it as NNTJni's only observer and
 * replaces any earlier one. The diagnose listener can be swapped at any time.
 */
package vulture.nettool;

import android.log.L;

import com.valvirex.util.JsonUtil;

public class NNTJniListener implements NNTJni.JniMessageListener {
    public interface OnNetworkDiagnoseListener {
        /**
         * 当诊断开始时会回调
         */
        void onStart();

        /**
         * 当诊断报告message
         */
        void onResult(DiagnoseResult result);

        /**
         * 当诊断异常时会回调
         */
        void onException(DiagnoseException exception);

        /**
         * 当诊断出错时会回调
         */
        void onError();

        /**
         * 当诊断结束时会回调
         */
        void onComplete();
    }

    /**
     * May be null; every dispatch checks it and then does nothing.
     */
    private OnNetworkDiagnoseListener mListener;

    public NNTJniListener() {
        NNTJni.setListener(this);
    }

    public void setListener(OnNetworkDiagnoseListener listener) {
        mListener = listener;
    }

    public OnNetworkDiagnoseListener getListener(){
        return mListener;
    }

    /**
     * Matches func exactly. "onException" and "onResult" parse param into the matching class,
     * "onStat" calls onStart, "onComplete" calls onComplete, and other names are ignored; no case
     * here reaches onError. A null func throws NullPointerException.
     */
    @Override
    public String onJniMessage(String func, String param) {
        L.i("NNTJniListener", "function : " + func + ", in : " + param);

        switch (func) {
            case "onException":
                if (mListener != null) {
                    mListener.onException(JsonUtil.toObject(param, DiagnoseException.class));
                }
                break;
            case "onResult":
                if (mListener != null) {
                    mListener.onResult(JsonUtil.toObject(param, DiagnoseResult.class));
                }
                break;
            case "onStat":
                if (mListener != null) {
                    mListener.onStart();
                }
                break;
            case "onComplete":
                if (mListener != null) {
                    mListener.onComplete();
                }
                break;
            default:break;
        }
        // Returns null on every path, and sdk2java passes that back to the native caller.
        return null;
    }
}
