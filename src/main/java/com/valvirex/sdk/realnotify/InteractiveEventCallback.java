/*
 * Callback for real-time sign-in events, with one method each for the start, the stop and the
 * result, each taking its response model.
 */
package com.valvirex.sdk.realnotify;

import com.valvirex.sdk.model.SignStartResponse;
import com.valvirex.sdk.model.SignStopResponse;
import com.valvirex.sdk.module.rest.model.SignResultResponse;

/**
 * Real Timing intercative callback definition.
 */

public interface InteractiveEventCallback {

    void onSignInStart(SignStartResponse voteStartResponse);

    void onSignInStop(SignStopResponse voteEndResponse);

    void onSignInResult(SignResultResponse voteResult);
}
