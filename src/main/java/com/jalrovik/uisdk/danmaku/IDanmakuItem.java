/*
 * Contract that DanmakuView uses to drive one banner: sizeChanged and updateDanmaku set it up,
 * doDraw paints a frame, and the remaining methods report its extent or release it.
 */
package com.jalrovik.uisdk.danmaku;

import android.graphics.Canvas;

public interface IDanmakuItem {

    /**
     * 绘制弹幕
     */
    void doDraw(Canvas canvas);

    /**
     * 检测是否绘制完成，弹幕并没有保存，所以移动到屏幕左外侧时就认为是完成了
     */
    boolean isOut();

    /**
     * 弹幕绘制宽度
     */
    float getWidth();

    /**
     * 弹幕绘制高度
     */
    float getHeight();

    /**
     * 更新弹幕参数
     */
    void updateDanmaku(DanmakuCommand danmakuCommand);

    /**
     * 释放
     */
    void release();

    /**
     * 更新canvas view 尺寸大小
     */
    void sizeChanged(int width, int height);
}
