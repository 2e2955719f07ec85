/*
 * Whiteboard operation message carrying a resource url, a media index and a prop string, which
 * toJson turns into a JSON string tagged with its type.
 */
package com.valvirex.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteBoardOpMessage extends BaseMessage {

    public WhiteBoardOpMessage() {
        super(BaseMessage.WhiteBoardOp);
    }

    /**
     * 资源url
     */
    private String url;
    /**
     * 媒体类型index
     */
    private int media;

    private String prop;

    /**
     * Calls this() first so the type is set to WhiteBoardOp before the fields are filled.
     */
    public WhiteBoardOpMessage(String url, int media, String prop) {
        this();
        this.url = url;
        this.media = media;
        this.prop = prop;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMedia() {
        return media;
    }

    public void setMedia(int media) {
        this.media = media;
    }

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    /**
     * Always writes type and url, with url as JSON null when absent; media and prop are added only
     * when url is set. Example: url null gives {"type":0,"url":null}.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", getType());
            if (getUrl() == null) {
                jsonObject.put("url", JSONObject.NULL);
            } else {
                jsonObject.put("url", getUrl());
            }
            if (getUrl() != null) {
                jsonObject.put("media", media);
                // With org.json, putting a null prop removes the key, so a null prop is left out
                // of the output rather than written as null.
                jsonObject.put("prop", prop);
            }

        } catch (JSONException e) {
            // Returns null, not partial JSON, if any put throws.
            return null;
        }
        return jsonObject.toString();
    }
}
