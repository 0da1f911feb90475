/*
 * Holds one piece of captured bytes, the TrafficTracker it belongs to, and a dataType tag.
 */
package com.fenmetec.ganji.friendship.hz_common_library.net.api.trafficstats;

public class Traffic {
    /**
     * Each type is its own bit, so dataType can combine several, e.g. REQUEST_HEADER |
     * REQUEST_BODY gives 3.
     */
    public static final int DATA_TYPE_REQUEST_HEADER = 1 << 0;
    public static final int DATA_TYPE_REQUEST_BODY = 1 << 1;
    public static final int DATA_TYPE_RESPONSE_HEADER = 1 << 2;
    public static final int DATA_TYPE_RESPONSE_BODY = 1 << 3;

    public byte[] data;
    public TrafficTracker tracker;
    public int dataType;
}
