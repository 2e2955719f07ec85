/*
 * Holds the integer code that identifies the sign vote type.
 */
package com.valvirex.sdk.realnotify;

public interface VoteType {

	int VOTE_TYPE_SIGN = 2;
}
