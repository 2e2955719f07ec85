/*
 * Holds one String constant naming a reason a call was ended.
 */
package com.valvirex.sdk.otf;

/*
挂断reason
 */
public interface UriReason {
     String CHAIRMAN_OFFLINE = "chairman_offline";//主持人挂会后结束会议
}
