/*
 * Builds the layout request for the default policy: a CustomLayout marked immediate, force-updated
 * and in "1+N" mode. Its layout entries are filled from the inherited calculator only when both
 * the conference status and that calculator are set.
 */
package com.valvirex.module.call.video.layout;

import android.log.L;

import com.valvirex.sdk.otf.CustomLayout;

/**
 * 默认布局策略
 */

public final class DefaultLayoutPolicy extends LayoutPolicy {

    @Override
    public final CustomLayout build() {
        final CustomLayout customLayout = new CustomLayout();
        customLayout.setImmediate(true);
        customLayout.setForceUpdate(true);
        customLayout.setLayoutMode("1+N");
        // Without both inputs the returned layout still carries the mode flags but no layout
        // infos; when they are present, compute is handed this policy object itself.
        if (conferenceStatus != null && layoutCalculator != null) {
            final int contentPid = conferenceStatus.getContentSenderPid();
            final int activePid = conferenceStatus.getActiveSpeakerPid();
            L.i("DefaultLayoutPolicy", ", lockLayoutId : " + lockLayoutId + ", contentPid : " + contentPid + ", activeSpeakerPid : " + activePid + ", confMgmtInfo : " + confMgmtInfo);
            customLayout.setLayoutInfos(layoutCalculator.compute(this));
        }
        return customLayout;
    }

}
