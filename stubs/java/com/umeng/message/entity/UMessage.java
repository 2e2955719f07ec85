// Stand-in for the Umeng push SDK's message, which can't be had here: built from the JSON the caller supplies.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A push message. The JSON has the shape
 * {"title":..., "text":..., "after_open":"go_app|go_url|go_activity|go_custom", "url":..., "activity":...,
 *  "extra":{"key":"value", ...}}; every field is optional.
 */
public class UMessage {

    public static final String NOTIFICATION_GO_APP = "go_app";
    public static final String NOTIFICATION_GO_URL = "go_url";
    public static final String NOTIFICATION_GO_ACTIVITY = "go_activity";
    public static final String NOTIFICATION_GO_CUSTOM = "go_custom";

    public String title;
    public String text;
    public String after_open;
    public String url;
    public String activity;
    public Map<String, String> extra = new HashMap<>();

    /**
     * Fields are read at the top level; Umeng's own payload nests them under "body".
     */
    public UMessage(JSONObject json) throws JSONException {
        title = json.optString("title", "");
        text = json.optString("text", "");
        after_open = json.optString("after_open", NOTIFICATION_GO_APP);
        url = json.optString("url", "");
        activity = json.optString("activity", "");
        JSONObject e = json.optJSONObject("extra");
        if (e != null) {
            Iterator<String> keys = e.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                extra.put(k, e.getString(k));
            }
        }
    }
}
