/*
 * Plain holder for a site path: display name, numeric path type, string id and network type. The
 * ints default to 0 and the strings to null until they are set.
 */
package com.valvirex.sdk.model;

public class SitePath {
    private String displayName;
    private int sitePathType;
    private String sitePathId;
    private int networkType;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getSitePathType() {
        return sitePathType;
    }

    /**
     * Stored as given, without any range check; callers interpret the type code.
     */
    public void setSitePathType(int sitePathType) {
        this.sitePathType = sitePathType;
    }

    public String getSitePathId() {
        return sitePathId;
    }

    public void setSitePathId(String sitePathId) {
        this.sitePathId = sitePathId;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }
}
