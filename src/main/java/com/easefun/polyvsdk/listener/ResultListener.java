/*
 * Single callback receiving the server's raw reply text for one request.
 */
package com.easefun.polyvsdk.listener;

/**
 * 网络请求结果回调，返回服务器的原始应答
 */
public interface ResultListener {
    void success(String result);
}
