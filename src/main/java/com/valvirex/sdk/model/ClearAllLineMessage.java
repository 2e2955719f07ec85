/*
 * A message with no payload asking for all lines to be cleared, tagged with the ClearLines type
 * code.
 */
package com.valvirex.sdk.model;

public class ClearAllLineMessage extends BaseMessage{
    public ClearAllLineMessage() {
        super(BaseMessage.ClearLines);
    }
}
