/*
 * Declares a public class that has no fields or methods.
 */
package com.fenmetec.ganji.friendship.utils;

public class TimeUtils {
}
