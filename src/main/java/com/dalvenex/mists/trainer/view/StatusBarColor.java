/*
 * Declares an empty class with no fields or methods.
 */
package com.dalvenex.mists.trainer.view;

public class StatusBarColor {
}
