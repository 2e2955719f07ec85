/*
 * Receives the outcome of a token refresh: either the new token info or an error code with its
 * message.
 */
package com.valvirex.sdk.callback;

import com.valvirex.sdk.model.TokenInfo;

public interface RefreshTokenCallback {
    void onRefreshTokenSuccess(TokenInfo tokenInfo);

    void onRefreshTokenFail(String errorCode, String errorMsg);
}
