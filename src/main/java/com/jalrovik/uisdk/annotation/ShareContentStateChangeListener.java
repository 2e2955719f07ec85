package com.jalrovik.uisdk.annotation;

/**
 * 共享内容状态改变监听器
 *
 */

public interface ShareContentStateChangeListener {


    /**
     * 共享内容标记工具条打开
     */
    void onOpenAnnotation();

    /**
     * 共享内容标记工具条暂停
     */
    void onPauseAnnotation();

    /**
     * 共享内容标记工具条停止
     */
    void onStopAnnotation();

    /**
     * 共享内容获取焦点
     *
     * @param isMarking 是否正在标记
     */
    void onShareContentClicked(boolean isMarking);

    /**
     * 清空共享内容
     */
    void onClearAll();


}
