/*
 * Bundles the arguments for answering a call: the call, its index, whether to accept and whether
 * to replace.
 */
package com.valvirex.sdk.model;

import com.valvirex.module.call.data.CallInfo;

public class AnswerCallParams {

    public CallInfo callInfo;
    public int index;
    public boolean accept;
    public boolean replace;

}
