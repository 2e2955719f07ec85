/*
 * Builds request signatures and random strings. sign joins the HTTP method, the sorted non-blank
 * header pairs, the path, an MD5 of the body and the key into one newline-separated text. It then
 * hashes that text with the algorithm named by the x-xy-signtype header, MD5 by default, and
 * upper-cases the result. randomString draws letters and digits from a Random the caller supplies.
 */
package com.valvirex.sdk.utils;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * 签名加签
 */
public final class SignatureUtils {

	/**
     * 加签服务
     *
     * @param method 请求http方法 GET/POST/PUT
     * @param header 接口参数集
     * @param path   url
     * @param body   post请求参数
     * @param key    签名密钥
     */
    public static String sign(String method, Map<String, String> header,
                              String path, byte[] body, String key) {

        // 签名 准备串开头
        StringBuilder plainText = new StringBuilder();
        // Example: GET with headers {b=2, a=1}, path /x and key K gives the lines GET, a=1&b=2,
        // /x, the body MD5 and K.
        plainText.append(method).append("\n");

        //header
        Set<String> keys = header.keySet();
        // Sorting makes the text independent of the map's iteration order.
        String[] array = keys.toArray(new String[keys.size()]);
        Arrays.sort(array); // 排序
        for (String k : array) {
            String value = String.valueOf(header.get(k));
            // Blank values are skipped and the others are trimmed, so " x " is signed as x.
            if (value.trim().length() > 0) {
                plainText.append(k).append("=");
                plainText.append(value.trim());
                plainText.append("&");
            }
        }

        // Drops the final character, normally the trailing &.
        plainText = plainText.deleteCharAt(plainText.length() - 1);
        plainText.append("\n");

        // url
        plainText.append(path).append("\n");

        // body
        if (body != null && body.length > 0) {
            // A null or empty body is signed as the MD5 of zero bytes, so both give the same text.
            plainText.append(HashUtils.md5(body));
        } else {
            plainText.append(HashUtils.md5("".getBytes(Charset.forName("UTF-8"))));
        }

        //key
        plainText.append("\n").append(key);

        SignType signType = null;
        String signTypeStr = header.get("x-xy-signtype");
        if (!TextUtils.isEmpty(signTypeStr)) {
            // The value must exactly match an enum name, or valueOf throws
            // IllegalArgumentException; a missing or empty header falls back to MD5 below.
            signType = SignType.valueOf(signTypeStr);
        }
        if (signType == null) {
            signType = SignType.MD5;
        }
        String signature = "";
        switch (signType) {
            case MD5:
                signature = HashUtils.md5(plainText.toString()).toUpperCase();
                break;
            case SHA256:
                signature = HashUtils.sha256(plainText.toString()).toUpperCase();
                break;
            case HMAC_SHA256:
                // The key is both the HMAC key and the last line of the signed text.
                signature = HashUtils.hmacSha256(plainText.toString(), key).toUpperCase();
                break;
            default:
                break;
        }

        return signature;
    }

    /**
     * Fills the array from the end until len reaches zero. Each draw is a char from 32 to 122 and
     * is kept only if it is a letter or digit, so len 0 returns an empty string.
     */
    public static String randomString(int len, Random random) {
        final char[] chars = new char[len];
        while (len != 0) {
            char c = (char) (random.nextInt(91) + 32);
            if (Character.isLetter(c) || Character.isDigit(c)) {
                if (c >= 0xdc00 && c <= 0xdfff) {
                    if (len == 1) {
                        // no room left for a surrogate pair, draw again
                    } else {
                        chars[--len] = c;
                        chars[--len] = (char) (random.nextInt(128) + 0xd800);
                    }
                } else if (c >= 0xd800 && c <= 0xdb7f) {
                    if (len == 1) {
                        // no room left for a surrogate pair, draw again
                    } else {
                        chars[--len] = (char) (random.nextInt(128) + 0xdc00);
                        chars[--len] = c;
                    }
                } else if (c >= 0xdb80 && c <= 0xdbff) {
                    // private use high surrogates are skipped
                } else {
                    chars[--len] = c;
                }
            }
        }
        return new String(chars);
    }


    /**
     * 签名计算方式
     */
    public static enum SignType {
        MD5, SHA256, HMAC_SHA256
    }
}
