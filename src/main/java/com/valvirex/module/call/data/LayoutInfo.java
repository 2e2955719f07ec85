/*
 * Layout entry for one view: viewId is fixed at construction, and copy overwrites the other public
 * fields from an SDKLayoutInfo, leaving avatar untouched.
 */
package com.valvirex.module.call.data;

import android.graphics.drawable.Drawable;
import android.util.Base64;

public class LayoutInfo {

    public final int viewId;

    public int participantId;
    public Drawable avatar;
    public String uri;
    public String name;
    public boolean isAudioMute;
    public String layoutState;
    public boolean isVideoMute;
    public String videoMuteReason;

    public LayoutInfo(int viewId) {
        this.viewId = viewId;
    }

    public void copy(SDKLayoutInfo info) {
        participantId = info.getParticipantId();
        uri = info.getRemoteID();
        // The remote name arrives Base64-encoded and is decoded, then turned into a String with
        // the platform default charset; malformed input makes Base64.decode throw
        // IllegalArgumentException.
        name = new String(Base64.decode(info.getRemoteName(), Base64.NO_WRAP));
        isAudioMute = info.isAudioMute;
        isVideoMute = info.isVideoMute;
        layoutState = info.getLayoutVideoState();
        videoMuteReason = info.getVideoMuteReason();
    }

}
