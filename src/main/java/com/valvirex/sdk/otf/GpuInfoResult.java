/*
 * Holds a list of GPU model strings behind a getter and setter that share one reference.
 */
package com.valvirex.sdk.otf;

import java.util.List;

/**
 * gpu信息字段
 */

public class GpuInfoResult {

    private List<String> GPU;  //GPU型号

    public List<String> getGPU() {
        return GPU;
    }

    public void setGPU(List<String> GPU) {
        this.GPU = GPU;
    }
}
