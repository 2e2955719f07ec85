package com.jalrovik.uisdk.share.whiteboard.view;

import android.view.View;

import com.valvirex.module.call.data.SDKLayoutInfo;

/**
 * A video view in the layout, driven by SDKLayoutInfo and by the pause, resume and destroy calls.
 */
public interface IVideoCell {

    /**
     * 获取当前View的组件
     *
     * @return
     */
    View getCellLayout();

    /**
     * 获取视图id
     *
     * @return
     */
    int getViewId();

    /**
     * 是否为本地View
     *
     * @return
     */
    boolean isCamera();


    /**
     * 刷新View
     *
     * @param info 布局信息
     */
    void setLayoutInfo(
            SDKLayoutInfo info);

    /**
     * 获取布局信息
     *
     * @return
     */
    SDKLayoutInfo getLayoutInfo();

    /**
     * 修改当前视图的可点击状态
     *
     * @param enable 是否可以被点击
     */
    void setEnableCellRect(boolean enable);


    /**
     * 销毁该View
     */
     void onDestory();

    /**
     * Paired with onResume; onDestory is called when the view is released.
     */
    void onPause();

    void onResume();

    View getVideoView();
}
