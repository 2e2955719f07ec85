/*
 * Mutable pair of a process id and a mute flag; the fields are public, so both direct access and
 * the getters and setters reach them.
 */
package com.valvirex.module.call.data;

public class MuteFlag {

    public int procId;
    public boolean isMute;


    public MuteFlag(int procId, boolean isMute) {
        this.procId = procId;
        this.isMute = isMute;
    }

    public int getProcId() {
        return procId;
    }

    public void setProcId(int procId) {
        this.procId = procId;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }
}
