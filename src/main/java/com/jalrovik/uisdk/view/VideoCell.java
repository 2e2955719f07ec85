/*
 * Shows one tile of the call: a video surface filling the cell, a centered state label and a name
 * label at the bottom. setVideoInfo and setLocal each choose one state text and decide whether the
 * video surface shows. Both then call show, which updates the labels, the surface visibility and
 * the content description.
 */
package com.jalrovik.uisdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrovik.uisdk.R;
import com.valvirex.sdk.otf.OpenGLTextureView;
import com.valvirex.sdk.otf.VideoInfo;

/**
 * One video tile of the call screen: the engine's video source of a participant (or the local
 * camera), the participant's name and what is muted. The content description reads
 * "name, state", the way a screen reader announces the tile.
 */
public class VideoCell extends FrameLayout {

    private final OpenGLTextureView videoView;
    private final TextView nameView;
    private final TextView stateView;
    /**
     * Holds the remote participant's info; setLocal clears it, so getVideoInfo returns null for
     * the local tile.
     */
    private VideoInfo videoInfo;

    public VideoCell(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        videoView = new OpenGLTextureView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stateView = new TextView(context);
        stateView.setTextColor(Color.WHITE);
        addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        // This padding is in raw pixels, not dp.
        nameView.setPadding(8, 4, 8, 4);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
    }

    /**
     * Shows a remote participant.
     */
    public void setVideoInfo(VideoInfo info) {
        videoInfo = info;
        videoView.setSourceID(info.getDataSourceID());
        String state;
        // Only one state is shown, in this order: audio-only layout, video off, mic off; a muted
        // mic isn't shown while video is also off.
        if ("kLayoutStateAudioOnly".equals(info.getLayoutVideoState())) {
            state = getContext().getString(R.string.xy_cell_audio_only);
        } else if (info.isVideoMute()) {
            state = getContext().getString(R.string.xy_cell_video_off);
        } else if (info.isAudioMute()) {
            state = getContext().getString(R.string.xy_cell_mic_off);
        } else {
            state = "";
        }
        // Video shows only when it isn't muted and the layout isn't audio-only.
        show(info.getRemoteName(), state, !info.isVideoMute() && !"kLayoutStateAudioOnly".equals(info.getLayoutVideoState()));
    }

    /**
     * Shows this device's camera.
     */
    public void setLocal(String sourceId, String name, boolean micMuted, boolean cameraMuted, boolean audioOnly) {
        videoInfo = null;
        videoView.setSourceID(sourceId);
        String state = audioOnly ? getContext().getString(R.string.xy_cell_audio_only)
                : cameraMuted ? getContext().getString(R.string.xy_cell_video_off)
                : micMuted ? getContext().getString(R.string.xy_cell_mic_off) : "";
        show(name, state, !cameraMuted && !audioOnly);
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    private void show(String name, String state, boolean videoShown) {
        nameView.setText(name);
        stateView.setText(state);
        // INVISIBLE rather than GONE keeps the surface laid out at its size while hidden.
        videoView.setVisibility(videoShown ? VISIBLE : INVISIBLE);
        // An empty or null state gives just the name, with no trailing comma.
        setContentDescription(TextUtils.isEmpty(state) ? name : name + ", " + state);
    }
}
