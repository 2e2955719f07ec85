/*
 * Annotation type holding the String outcomes that onSocketProxyValidateComplete refers to; being
 * Strings, they should be compared with equals rather than ==.
 */
package com.valvirex.sdk.otf;

public @interface SocketProxyValidateResult {
    String OK = "OK";
    String SOCK_ERROR_NETWORK = "SOCK_ERROR_NETWORK";
    String SOCK_ERROR_SERVER_REFUSED = "SOCK_ERROR_SERVER_REFUSED";
    String SOCK_ERROR_AUTH_METHOD = "SOCK_ERROR_AUTH_METHOD";
    String SOCK_ERROR_TIMEOUT = "SOCK_ERROR_TIMEOUT";
    String SOCK_ERROR_UNKNOWN = "SOCK_ERROR_UNKNOWN";
    String SOCK_ERROR_USER_PASSWORD = "SOCK_ERROR_USER_PASSWORD";
}
