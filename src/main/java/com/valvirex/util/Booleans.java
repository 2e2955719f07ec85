package com.valvirex.util;

/**
 * Booleans carried as 0/1 ints in message arguments.
 */
public final class Booleans {

    private Booleans() {
    }

    public static boolean i2b(int value) {
        return value != 0;
    }

    public static int b2i(boolean value) {
        return value ? 1 : 0;
    }
}
