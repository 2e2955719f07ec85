/*
 * String keys naming the vote-signature start and stop notifications.
 */
package com.valvirex.sdk.realnotify;

public interface RealNotificationType {


	String VOTE_SIGNATURE_START = "VOTE_SIGNATURE_START";

	String VOTE_SIGNATURE_STOP = "VOTE_SIGNATURE_STOP";


}
