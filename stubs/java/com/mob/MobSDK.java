// Stand-in for MobSDK (ShareSDK's base), which can't be had here: records the user's privacy-policy answer.
package com.mob;

public class MobSDK {

    public interface OperationCallback<T> {
        void onComplete(T data);
    }

    private static boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
