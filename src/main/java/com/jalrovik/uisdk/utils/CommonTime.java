/*
 * Turns a count of seconds into an "HH:MM:SS" string with two-digit, zero-padded fields.
 */
package com.jalrovik.uisdk.utils;

public class CommonTime {

    public static String formatTime(long second){
        // Hours are not wrapped at 24, so 90000 seconds gives "25:00:00"; 3725 seconds gives
        // "01:02:05".
        long hour=second/3600;
        String strhour;
        if(hour>9){
            strhour=hour+"";
        }else{
            strhour="0"+hour;
        }
        long minute=(second%3600)/60;
        String strminute;
        if(minute>9){
            strminute=minute+"";
        }else{
            strminute="0"+minute;
        }
        long sec=second%60;
        String strsec;
        if(sec>9){
            strsec=sec+"";
        }else{
            strsec="0"+sec;
        }
        return strhour+":"+strminute+":"+strsec;
    }
}
