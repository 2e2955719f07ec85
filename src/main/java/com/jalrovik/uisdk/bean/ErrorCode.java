/*
 * Holds a version string and three string-to-string maps, one for each locale in the field names.
 * The accessors do no copying or null checks, so callers share the same map instances that were
 * set.
 */
package com.jalrovik.uisdk.bean;

import java.util.Map;

public class ErrorCode {
    private String version;
    private Map<String,String> zh_CN;
    private Map<String,String> zh_TW;
    private Map<String,String> en_US;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Map<String, String> getZh_CN() {
        return zh_CN;
    }

    public void setZh_CN(Map<String, String> zh_CN) {
        this.zh_CN = zh_CN;
    }

    public Map<String, String> getZh_TW() {
        return zh_TW;
    }

    public void setZh_TW(Map<String, String> zh_TW) {
        this.zh_TW = zh_TW;
    }

    public Map<String, String> getEn_US() {
        return en_US;
    }

    public void setEn_US(Map<String, String> en_US) {
        this.en_US = en_US;
    }
}
