package com.valvirex.sdk.module.rest.model;

/**
 * Server addresses the cloud hands out at login.
 */
public class ServerConfig {

    private String matrixApplicationServer;

    public String getMatrixApplicationServer() {
        return matrixApplicationServer;
    }

    public void setMatrixApplicationServer(String matrixApplicationServer) {
        this.matrixApplicationServer = matrixApplicationServer;
    }
}
