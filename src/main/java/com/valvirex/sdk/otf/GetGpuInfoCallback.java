package com.valvirex.sdk.otf;

import java.util.List;

/**
 * 设备gpu信息回调接口
 */

public interface GetGpuInfoCallback {

    /**
     *
     * @param result   设备gpu信息
     */
    void onGetGpuInfoResult(List<String> result);
}
