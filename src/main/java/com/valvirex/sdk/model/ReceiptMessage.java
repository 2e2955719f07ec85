package com.valvirex.sdk.model;

/**
 * Acknowledges a received stroke by its cid.
 */
public class ReceiptMessage extends BaseMessage {

    /**
     * This is the cid of the acknowledged stroke.
     */
    private final String cid;

    public ReceiptMessage(String cid) {
        super(Receipt);
        this.cid = cid;
    }
}
