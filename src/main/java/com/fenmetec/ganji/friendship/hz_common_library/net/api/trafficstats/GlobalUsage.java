/*
 * Maps one row of the GlobalUsage table, holding received, sent and total byte counts, a date held
 * as a long and an int network type. DBTable binds the class to its table and each DBColumn binds
 * a field to its column.
 */
package com.fenmetec.ganji.friendship.hz_common_library.net.api.trafficstats;

import com.fenmetec.ganji.friendship.hz_common_library.net.api.sqlite.DBColumn;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.sqlite.DBTable;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.sqlite.ORMModel;

@DBTable(name = GlobalUsage.TABLE_NAME)
public class GlobalUsage extends ORMModel {
    /**
     * Annotation values must be compile-time constants, so the table and column names are static
     * final String literals.
     */
    public static final String TABLE_NAME = "GlobalUsage";
    public static final String COL_RECEIVE_BYTES = "receiveBytes";
    public static final String COL_SEND_BYTES = "sendBytes";
    public static final String COL_TOTAL_BYTES = "totalBytes";
    public static final String COL_DATE = "date";
    public static final String COL_NETWORK_TYPE = "networkType";

    @DBColumn(name = COL_RECEIVE_BYTES) public long receiveBytes;
    @DBColumn(name = COL_SEND_BYTES) public long sendBytes;
    @DBColumn(name = COL_TOTAL_BYTES) public long totalBytes;
    @DBColumn(name = COL_DATE) public long date;
    @DBColumn(name = COL_NETWORK_TYPE) public int networkType;
}
