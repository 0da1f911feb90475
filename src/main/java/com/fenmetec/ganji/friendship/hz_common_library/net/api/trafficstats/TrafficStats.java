/*
 * Records nothing until start opens the database. Each addTraffic call then reads the matching
 * UriUsage and GlobalUsage rows, adds the chunk's bytes and saves them back. The instance methods
 * are synchronized, so updates from concurrent requests do not interleave their read-modify-write
 * steps.
 */
package com.fenmetec.ganji.friendship.hz_common_library.net.api.trafficstats;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenmetec.ganji.friendship.hz_common_library.net.api.sqlite.ORMModel;
import com.fenmetec.ganji.friendship.hz_core_library.utils.Envi;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 流量统计: 把TrafficTracker交来的每段数据按 uri、日期、网络类型 累加到UriUsage,
 * 按 日期、网络类型 累加到GlobalUsage, 存于SQLite.
 */
public class TrafficStats {
	public static final String DB_NAME = "traffic_stats.db";
	private static TrafficStats instance;

	private SQLiteDatabase mDatabase;
	private boolean mStarted;
	/** 已计入请求数的tracker编号, 每个tracker只计一次请求 */
	private final Set<Long> mCountedTrackers = new HashSet<Long>();

	public static synchronized TrafficStats getInstance() {
		if (instance == null) {
			instance = new TrafficStats();
		}
		return instance;
	}

	/**
	 * A second call closes the earlier database first; both tables are created only when the
	 * database file is first made.
	 */
	public synchronized void start(Context context) {
		if (mDatabase != null) {
			mDatabase.close();
		}
		mDatabase = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				ORMModel.createTable(db, UriUsage.class);
				ORMModel.createTable(db, GlobalUsage.class);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		mStarted = true;
	}

	public synchronized boolean isStarted() {
		return mStarted;
	}

	/** 当前网络类型(ConnectivityManager.TYPE_*), 无网络时为-1 */
	public static int getCurrentNetworkType() {
		if (Envi.appContext == null) {
			return -1;
		}
		ConnectivityManager cm = (ConnectivityManager) Envi.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null ? -1 : info.getType();
	}

	public synchronized void addTraffic(Traffic traffic) {
		if (!mStarted) {
			return;
		}
		TrafficTracker tracker = traffic.tracker;
		long bytes = traffic.data.length;
		// Request header or body bytes count as sent; any other data type counts as received.
		boolean send = (traffic.dataType & (Traffic.DATA_TYPE_REQUEST_HEADER | Traffic.DATA_TYPE_REQUEST_BODY)) != 0;
		long sendBytes = send ? bytes : 0;
		long receiveBytes = send ? 0 : bytes;
		long date = today();
		// Uses the network type stored on the tracker, not the current one.
		String networkType = String.valueOf(tracker.networkType);
		String uri = tracker.url == null ? "" : tracker.url.split("\\?")[0];

		List<UriUsage> uriRows = ORMModel.query(mDatabase, UriUsage.class, UriUsage.COL_URI + "=? AND "
				+ UriUsage.COL_DATE + "=? AND " + UriUsage.COL_NETWORK_TYPE + "=?", new String[] { uri, String.valueOf(date), networkType });
		// When no row matches, a new row starts with _id 0, which save then inserts.
		UriUsage uriUsage = uriRows.isEmpty() ? new UriUsage() : uriRows.get(0);
		uriUsage.uri = uri;
		uriUsage.date = date;
		uriUsage.networkType = tracker.networkType;
		uriUsage.sendBytes += sendBytes;
		uriUsage.receiveBytes += receiveBytes;
		uriUsage.totalBytes += bytes;
		// Set.add returns true only the first time a trackNO is seen, so a request split into
		// chunks counts once. For example, 200 header bytes, 50 body bytes and then 300 received
		// bytes give send 250, receive 300, total 550 and requestCount 1.
		if (mCountedTrackers.add(tracker.trackNO)) {
			uriUsage.requestCount++;
		}
		uriUsage.save(mDatabase);

		// The global row only sums bytes here, keyed by day and network type.
		List<GlobalUsage> globalRows = ORMModel.query(mDatabase, GlobalUsage.class, GlobalUsage.COL_DATE + "=? AND "
				+ GlobalUsage.COL_NETWORK_TYPE + "=?", new String[] { String.valueOf(date), networkType });
		GlobalUsage globalUsage = globalRows.isEmpty() ? new GlobalUsage() : globalRows.get(0);
		globalUsage.date = date;
		globalUsage.networkType = tracker.networkType;
		globalUsage.sendBytes += sendBytes;
		globalUsage.receiveBytes += receiveBytes;
		globalUsage.totalBytes += bytes;
		globalUsage.save(mDatabase);
	}

	/** 当天零点的毫秒数 */
	private static long today() {
		Calendar calendar = Calendar.getInstance();
		// Uses the default time zone, so each day's bucket starts at local midnight.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
}
