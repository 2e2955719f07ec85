/*
 * Declares an empty public utility class that has no fields or methods.
 */
package com.dalvenex.mists.trainer.utils;

public class UserInfoUtil {
}
