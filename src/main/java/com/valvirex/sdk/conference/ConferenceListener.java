package com.valvirex.sdk.conference;

/**
 * Asked to show the conference screen of a room.
 */
public interface ConferenceListener {
    /**
     * This is a single-method interface, so a lambda can implement it.
     */
    void showConferenceActivity(int roomId);
}
