/*
 * Single callback receiving the server's raw reply text as given.
 */
package com.easefun.polyvsdk.listener;

/**
 * 关注、取消关注、取消收藏、点赞的结果回调，返回服务器的原始应答
 */
public interface CancelFollowListener {
    void success(String result);
}
