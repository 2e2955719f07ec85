package com.valvirex.module.call.video.layout;

import com.valvirex.sdk.model.ConfMgmtState;
import com.valvirex.sdk.otf.CustomLayout;
import com.valvirex.sdk.otf.LayoutElement;

import java.util.List;

/**
 * Decides the custom layout asked of the engine from the conference status.
 */
public abstract class LayoutPolicy {

    /**
     * Both conferenceStatus and layoutCalculator stay null until their setters run.
     */
    protected ConferenceStatus conferenceStatus;
    protected LayoutCalculator layoutCalculator;
    /**
     * Starts at -1 until a subclass assigns it.
     */
    protected int lockLayoutId = -1;
    protected ConfMgmtState confMgmtInfo;

    public abstract CustomLayout build();

    public void setConferenceStatus(ConferenceStatus conferenceStatus) {
        this.conferenceStatus = conferenceStatus;
    }

    public void setLayoutCalculator(LayoutCalculator layoutCalculator) {
        this.layoutCalculator = layoutCalculator;
    }

    /**
     * Who shares content and who speaks, by participant id.
     */
    public interface ConferenceStatus {
        int getContentSenderPid();

        int getActiveSpeakerPid();
    }

    /**
     * Turns a policy into the layout elements of a custom layout.
     */
    public interface LayoutCalculator {
        List<LayoutElement> compute(LayoutPolicy policy);
    }
}
