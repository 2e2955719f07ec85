/*
 * Identifies a participant entering or leaving a meeting; every field starts as an empty string,
 * not null.
 */
package com.valvirex.sdk.model;

public class InOutMeetingInfo {

    public String extUserId = ""; // 开放用户ID
    public String name = ""; // 开放用户名称
    public String type = ""; // 参会者type
}
