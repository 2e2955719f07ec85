/*
 * Models a three-level tree of sites. The top object keeps the id of the current path and a list
 * of site entries; each entry keeps enterprise and location codes plus its own list of paths; each
 * path has an id, a provider and an int network type. The class stores currentSitePathId as a
 * plain string and does no lookup in the lists. All three classes are plain holders whose getters
 * hand back the stored list object itself, so changes made through a returned list show up here.
 */
package com.valvirex.sdk.module.rest.model;

import java.util.List;

public class NetSitePaths {

    private String currentSitePathId;

    /**
     * May be null until setSiteList runs, and toString then prints null.
     */
    private List<NetSiteInfo> siteList;

    public String getCurrentSitePathId() {
        return currentSitePathId;
    }

    public void setCurrentSitePathId(String currentSitePathId) {
        this.currentSitePathId = currentSitePathId;
    }

    public List<NetSiteInfo> getSiteList() {
        return siteList;
    }

    /**
     * Stores the caller's list itself rather than a copy.
     */
    public void setSiteList(List<NetSiteInfo> siteList) {
        this.siteList = siteList;
    }

    /**
     * Prints the lists through their elements' toString, so the whole tree appears in one string.
     */
    @Override
    public String toString() {
        return "NetSitePath{" +
                "currentSitePathId='" + currentSitePathId + '\'' +
                ", siteList=" + siteList +
                '}';
    }

    /**
     * Static nested class, so it can be built without an outer NetSitePaths instance.
     */
    public static class NetSitePath {

        private String sitePathId;

        private String provider;

        /**
         * An int code with no named constants in this file.
         */
        private int networkType;

        public String getSitePathId() {
            return sitePathId;
        }

        public void setSitePathId(String sitePathId) {
            this.sitePathId = sitePathId;
        }

        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public int getNetworkType() {
            return networkType;
        }

        public void setNetworkType(int networkType) {
            this.networkType = networkType;
        }

        @Override
        public String toString() {
            return "SitePath{" +
                    "sitePathId='" + sitePathId + '\'' +
                    ", provider='" + provider + '\'' +
                    ", networkType='" + networkType + '\'' +
                    '}';
        }
    }

    /**
     * Also a static nested class; one entry groups the paths for one site.
     */
    public static class NetSiteInfo {

        private String displayName;

        private String enterpriseId;

        private String enterpriseOfSiteCode;

        private String locationOfSiteCode;

        private String sublocationOfSiteCode;

        /**
         * Null until setPathList runs; toString shows null in that case and [] for an empty list.
         */
        private List<NetSitePath> pathList;

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getEnterpriseId() {
            return enterpriseId;
        }

        public void setEnterpriseId(String enterpriseId) {
            this.enterpriseId = enterpriseId;
        }

        public String getEnterpriseOfSiteCode() {
            return enterpriseOfSiteCode;
        }

        public void setEnterpriseOfSiteCode(String enterpriseOfSiteCode) {
            this.enterpriseOfSiteCode = enterpriseOfSiteCode;
        }

        public String getLocationOfSiteCode() {
            return locationOfSiteCode;
        }

        public void setLocationOfSiteCode(String locationOfSiteCode) {
            this.locationOfSiteCode = locationOfSiteCode;
        }

        public String getSublocationOfSiteCode() {
            return sublocationOfSiteCode;
        }

        public void setSublocationOfSiteCode(String sublocationOfSiteCode) {
            this.sublocationOfSiteCode = sublocationOfSiteCode;
        }

        public List<NetSitePath> getPathList() {
            return pathList;
        }

        public void setPathList(List<NetSitePath> pathList) {
            this.pathList = pathList;
        }

        @Override
        public String toString() {
            return "SiteInfo{" +
                    "displayName='" + displayName + '\'' +
                    ", enterpriseId='" + enterpriseId + '\'' +
                    ", enterpriseOfSiteCode='" + enterpriseOfSiteCode + '\'' +
                    ", locationOfSiteCode='" + locationOfSiteCode + '\'' +
                    ", sublocationOfSiteCode='" + sublocationOfSiteCode + '\'' +
                    ", pathList=" + pathList +
                    '}';
        }
    }
}
