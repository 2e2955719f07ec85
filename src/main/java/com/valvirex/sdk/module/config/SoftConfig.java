/*
 * Concrete configuration that uses BaseConfig's preference-backed storage unchanged and reports
 * the config mode "SOFT".
 */
package com.valvirex.sdk.module.config;

import android.content.Context;

/**
 * 软终端配置
 *
 */
public final class SoftConfig extends BaseConfig {

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public SoftConfig(Context context) {
        super(context);
    }

    /**
     * 获取配置模式
     *
     */
    @Override
    public final String getConfigMode() {
        return "SOFT";
    }
}
