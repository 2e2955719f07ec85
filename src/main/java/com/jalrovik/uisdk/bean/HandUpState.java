/*
 * A serializable set of three independent flags. The setters do not clear one another, so any
 * combination of them can be true at once.
 */
package com.jalrovik.uisdk.bean;

import java.io.Serializable;

public class HandUpState implements Serializable {
    private boolean isHandup;//主动 举手
    private boolean isHanddown;//主动点 取消举手
    private boolean isEndspeech;//主持人 收起手

    public boolean isHandup() {
        return isHandup;
    }

    public void setHandup(boolean handup) {
        isHandup = handup;
    }

    public boolean isHanddown() {
        return isHanddown;
    }

    public void setHanddown(boolean handdown) {
        isHanddown = handdown;
    }

    public boolean isEndspeech() {
        return isEndspeech;
    }

    public void setEndspeech(boolean endspeech) {
        isEndspeech = endspeech;
    }
}
