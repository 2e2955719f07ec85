package com.valvirex.sdk.otf;

import java.util.ArrayList;
import java.util.List;

/**
 * The meeting's participant list, as reported to NemoSDKListener.onRosterChange.
 */
public class RosterWrapper {

    /**
     * The list starts empty and is never replaced. getRosters returns this same list, so adding to
     * it changes getParticipantsNum.
     */
    private final List<Roster> rosters = new ArrayList<>();

    /**
     * Counts every entry, including duplicates, and gives zero for an empty roster.
     */
    public int getParticipantsNum() {
        return rosters.size();
    }

    public List<Roster> getRosters() {
        return rosters;
    }

    public static class Roster {
        private final String displayName;
        private final String uri;
        private final boolean audioMute;
        private final boolean videoMute;

        public Roster(String displayName, String uri, boolean audioMute, boolean videoMute) {
            this.displayName = displayName;
            this.uri = uri;
            this.audioMute = audioMute;
            this.videoMute = videoMute;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getUri() {
            return uri;
        }

        public boolean isAudioMute() {
            return audioMute;
        }

        public boolean isVideoMute() {
            return videoMute;
        }
    }
}
