package com.valvirex.sdk.otf;

/**
 * Reports the outcome of a socket proxy check.
 */
public interface SocketProxyCallback {

    /**
     *
     * @param result see {@link SocketProxyValidateResult}
     */
    void onSocketProxyValidateComplete(String result);
}
