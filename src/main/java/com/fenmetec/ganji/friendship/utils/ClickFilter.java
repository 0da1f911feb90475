package com.fenmetec.ganji.friendship.utils;

public class ClickFilter {


    public static final long INTERVAL = 500;
    /**
     * Static state shared by all callers.
     */
    private static long lastClickTime = 0;

    /**
     * Returns true when called again within INTERVAL milliseconds of the previous call.
     */
    public static boolean filter() {
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - lastClickTime;
        // Every call updates the timestamp, even a filtered one, so steady taps under 500 ms apart
        // stay blocked until a pause longer than INTERVAL.
        lastClickTime = currentTime;
        if (elapsed <= INTERVAL) {
            return true;
        } else {
            return false;
        }
    }
}
