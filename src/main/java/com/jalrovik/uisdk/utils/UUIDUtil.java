/*
 * Makes random ids as 32 hex characters, a UUID with its dashes removed.
 */
package com.jalrovik.uisdk.utils;

import java.util.UUID;

/**
 * Ids for annotation strokes.
 */
public final class UUIDUtil {

    private UUIDUtil() {
    }

    public static String randomUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
