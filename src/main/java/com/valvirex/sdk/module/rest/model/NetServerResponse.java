/*
 * Holds one string, netTestServer, with a plain getter and setter and no other logic.
 */
package com.valvirex.sdk.module.rest.model;

public class NetServerResponse {

    private String netTestServer;

    public String getNetTestServer() {
        return netTestServer;
    }

    public void setNetTestServer(String netTestServer) {
        this.netTestServer = netTestServer;
    }
}
