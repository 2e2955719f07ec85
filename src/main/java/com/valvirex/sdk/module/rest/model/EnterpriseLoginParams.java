/*
 * Bundles an account with CPU details and a device serial for an enterprise login; the values are
 * fixed by the constructor, and the class has no getters or setters.
 */
package com.valvirex.sdk.module.rest.model;

import java.io.Serializable;

public class EnterpriseLoginParams implements Serializable {
    public static final int SOFT_DEVICE = 1;
    public static final int HARD_DEVICE = 2;
    public static final int BROWSER_DEVICE = 3;

    private String account;

    /**
     * Starts as SOFT_DEVICE, and nothing in this class changes it.
     */
    private int deviceType = SOFT_DEVICE;

    private int cpuFreq;

    private int cpuCoreCount;

    private String cpuName;

    private String deviceSn;


    public EnterpriseLoginParams(String account, int cpuFreq, int cpuCoreCount,
            String cpuName, String deviceSn) {
        this.account = account;
        this.cpuFreq = cpuFreq;
        this.cpuCoreCount = cpuCoreCount;
        this.cpuName = cpuName;
        this.deviceSn = deviceSn;
    }
}
