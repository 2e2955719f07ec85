/*
 * Hashes text with MD5 and renders the 16-byte digest as hex.
 */
package com.dalvenex.mists.trainer.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 加密
 */
public class MD5Utils {

    /**
     * The MD5 of the UTF-8 bytes of the text as 32 lower-case hex digits, e.g. "123456" gives
     * "e10adc3949ba59abbe56e057f20f883e".
     */
    public static String encode(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0 to 255, so byte -16 becomes 240, "f0",
                // instead of the long hex of a negative int.
                String hex = Integer.toHexString(b & 0xff);
                // Values below 16 give one digit, for example 10 gives "a", which is padded to
                // "0a" so each byte takes two digits.
                if (hex.length() == 1) {
                    sb.append("0");
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
