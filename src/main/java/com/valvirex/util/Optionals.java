package com.valvirex.util;

import java.util.Collection;

/**
 * Null-safe collection checks.
 */
public final class Optionals {

    private Optionals() {
    }

    public static boolean isEmtpy(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
