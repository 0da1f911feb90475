/*
 * Row model for the UriUsage table: the DBTable and DBColumn annotations map each public field to
 * the column named by one of the COL_ constants, so queries can refer to columns through those
 * constants. A row holds a uri, a date and a network type with bytes sent, bytes received, their
 * total and a request count. toString prints all of these except networkType.
 */
package com.fenmetec.ganji.friendship.hz_common_library.net.api.trafficstats;

import com.fenmetec.ganji.friendship.hz_common_library.net.api.sqlite.DBColumn;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.sqlite.DBTable;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.sqlite.ORMModel;
import com.fenmetec.ganji.friendship.hz_core_library.utils.TimeUtil;

@DBTable(name = UriUsage.TABLE_NAME)
public class UriUsage extends ORMModel {

    public static final String TABLE_NAME = "UriUsage";
    public static final String COL_URI = "uri";
    public static final String COL_DATE = "date";
    public static final String COL_NETWORK_TYPE = "networkType";
    public static final String COL_SEND_BYTES = "sendBytes";
    public static final String COL_RECEIVE_BYTES = "receiveBytes";
    public static final String COL_TOTAL_BYTES = "totalBytes";
    public static final String COL_REQUEST_COUNT = "requestCount";

    @DBColumn(name = COL_URI)
    public String uri;
    @DBColumn(name = COL_DATE)
    public long date;
    @DBColumn(name = COL_NETWORK_TYPE)
    public int networkType;
    @DBColumn(name = COL_SEND_BYTES)
    public long sendBytes;
    @DBColumn(name = COL_RECEIVE_BYTES)
    public long receiveBytes;
    /**
     * totalBytes is a column of its own; this class does not compute it from sendBytes and
     * receiveBytes.
     */
    @DBColumn(name = COL_TOTAL_BYTES)
    public long totalBytes;
    @DBColumn(name = COL_REQUEST_COUNT)
    public int requestCount;

    @Override
    public String toString() {
        // TimeUtil.formatTime renders date with the pattern yyyy-MM-dd, so only the day shows.
        return "uri: " + uri + ", date: " + TimeUtil.formatTime(date, "yyyy-MM-dd") + ", sendBytes: " + sendBytes
                + ", receiveBytes: " + receiveBytes + ", totalBytes: " + totalBytes + ", requestCount: " + requestCount;
    }

}
