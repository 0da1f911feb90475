/*
 * Checks that network traffic is logged to the TrafficStats database, once by a real sign-in and
 * once by feeding a TrafficTracker and TrafficStats by hand. Rows are read back through ORMModel:
 * one row per uri, plus one global row whose byte totals must equal the sums over all uri rows.
 * Each test opens the database at most once, read-only, and the connection is closed after the
 * test.
 */
package com.fenmetec.ganji.friendship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.fenmetec.ganji.friendship.hz_common_library.net.Constants;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.sqlite.ORMModel;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.trafficstats.GlobalUsage;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.trafficstats.Traffic;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.trafficstats.TrafficStats;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.trafficstats.TrafficTracker;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.trafficstats.UriUsage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

public class TrafficStatsTest extends AppTestBase {

    /**
     * Opened on first use, after the code under test has written it, because opening read-only
     * does not create a missing file.
     */
    private SQLiteDatabase db;

    private SQLiteDatabase database() {
        if (db == null) {
            db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(TrafficStats.DB_NAME).getPath(),
                    null, SQLiteDatabase.OPEN_READONLY);
        }
        return db;
    }

    @After
    public void closeDatabase() {
        if (db != null) {
            db.close();
        }
    }

    private UriUsage usage(String uri) {
        // Matches the stored uri exactly and requires exactly one row for it, so duplicate rows
        // for one uri fail the test.
        List<UriUsage> rows = ORMModel.query(database(), UriUsage.class, UriUsage.COL_URI + "=?", new String[] { uri });
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    @Test
    public void signInExchangeIsCountedPerUriAndInTotal() throws Exception {
        signIn();
        waitForRequestThreads();
        // The login row is stored under the full request URL, base included.
        UriUsage login = usage(Constants.URL + "user/login/");
        assertEquals(1, login.requestCount);
        // The request line, headers and form body went out; the reply's headers and JSON came in.
        String body = "phone=" + PHONE + "&passwd=e9a5b934db6905019371cfe0d9a9ede8";
        // More bytes must be counted than the form body plus the request line, so the headers are
        // counted as well.
        assertTrue(login.sendBytes > body.length() + "POST /user/login/ HTTP/1.1\r\n".length());
        assertTrue(login.receiveBytes > "{\"errorno\":\"0\"}".length() + "HTTP/1.1 200 OK\r\n".length());
        // The total column must be exactly sent plus received.
        assertEquals(login.sendBytes + login.receiveBytes, login.totalBytes);

        List<UriUsage> all = ORMModel.query(database(), UriUsage.class, null, null);
        List<GlobalUsage> global = ORMModel.query(database(), GlobalUsage.class, null, null);
        assertEquals(1, global.size());
        long send = 0, receive = 0;
        for (UriUsage row : all) {
            send += row.sendBytes;
            receive += row.receiveBytes;
            // Every uri row written during sign-in shares the login row's date.
            assertEquals(login.date, row.date);
        }
        assertEquals(send, global.get(0).sendBytes);
        assertEquals(receive, global.get(0).receiveBytes);
        // The global row must record the same network type as the uri rows.
        assertEquals(login.networkType, global.get(0).networkType);
    }

    @Test
    public void chunksAddUpByDirectionAndEachTrackerCountsOnce() throws Exception {
        TrafficTracker tracker = new TrafficTracker();
        tracker.onSendRequest("http://127.0.0.1/a/?x=1", Collections.emptyList(), "POST");
        tracker.onReceiveResponse(200, "OK", Collections.emptyList());
        // The request body may follow the response header.
        tracker.onSendData(new byte[100]);
        tracker.onReceiveData(new byte[20000]);
        tracker.onComplete();
        UriUsage a = usage("http://127.0.0.1/a/");
        assertEquals(1, a.requestCount);
        // Sent bytes exceed the 100-byte body because the request line goes out too.
        assertTrue(a.sendBytes > 100);
        // The body sent after the response header counts as sent, the large reply body as received.
        assertTrue(a.receiveBytes > 20000);
        assertEquals(a.sendBytes + a.receiveBytes, a.totalBytes);

        // A chunk of a second tracker of the same uri adds a request; a chunk of the first does not.
        TrafficTracker second = new TrafficTracker();
        // The second tracker shares the uri but is a separate object, so the stats treat it as a
        // new request.
        second.url = tracker.url;
        // The new tracker's chunk comes first and raises the count to 2; the first tracker's chunk
        // adds bytes without adding a request.
        for (TrafficTracker t : new TrafficTracker[] { second, tracker }) {
            Traffic traffic = new Traffic();
            traffic.tracker = t;
            traffic.data = new byte[10];
            traffic.dataType = Traffic.DATA_TYPE_REQUEST_BODY;
            TrafficStats.getInstance().addTraffic(traffic);
        }
        UriUsage again = usage("http://127.0.0.1/a/");
        assertEquals(2, again.requestCount);
        // Each 10-byte request-body chunk counts as sent: 10 + 10 = 20 bytes more, with received
        // bytes unchanged.
        assertEquals(a.sendBytes + 20, again.sendBytes);
        assertEquals(a.receiveBytes, again.receiveBytes);
    }
}
