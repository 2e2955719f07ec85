package com.valvirex.sdk.module.rest;

import android.http.HttpException;

/**
 * Exception for Http unknown
 */
public class HttpUnknownException extends HttpException {
}
