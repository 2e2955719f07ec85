/*
 * Callback for placing a call: success carries nothing, and failure reports two URI strings.
 */
package com.valvirex.sdk.otf;

public interface MakeCallResponse {
    void onCallSuccess();
    void onCallFail(String callUri, String desturi);
}
