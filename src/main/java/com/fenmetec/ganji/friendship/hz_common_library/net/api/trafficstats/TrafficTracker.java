/*
 * Rebuilds the HTTP exchange of one request as bytes and hands them to TrafficStats in chunks,
 * each tagged with the kind of data it holds. Callers report the exchange through the on*
 * callbacks in order: onSendRequest, then optionally onSendData, then onReceiveResponse and
 * onReceiveData, and finally onComplete. Each callback appends bytes to a private buffer and ORs a
 * type flag into mDataType. flush wraps both in a Traffic that points back to this tracker, so the
 * receiver can read url, headers, networkType and trackNO from it. Whether tracking is on is fixed
 * at construction, and when it is off every callback returns at once.
 */
package com.fenmetec.ganji.friendship.hz_common_library.net.api.trafficstats;

import android.text.TextUtils;

import com.fenmetec.ganji.friendship.hz_common_library.utils.NameValuePair;
import com.fenmetec.ganji.friendship.hz_core_library.utils.Envi;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class TrafficTracker {

    /**
     * Progress through the exchange, starting at 0; callbacks compare it with the ordered STATE_
     * constants below and throw if a step comes too early.
     */
    private int mState;
    private static final int STATE_REQUEST_SENDED = 0x01;
    private static final int STATE_REQUEST_BODY_SENDED = 0x02;
    private static final int STATE_RESPONSE_RECEIVED = 0x03;
    private static final int STATE_RESPONSE_BODY_RECEIVED = 0x04;

    /**
     * Bytes collected since the last flush; each flush replaces it with a fresh empty array rather
     * than clearing it.
     */
    private byte[] mBuffer = new byte[0];
    private boolean mEnabled;
    /**
     * Bitmask of the Traffic.DATA_TYPE_ flags for the bytes now in mBuffer; it is reset to 0
     * together with the buffer.
     */
    private int mDataType;

    /**
     * Flush threshold of 10240 bytes; a single appended chunk larger than this is still kept
     * whole, not split.
     */
    private static final int BUFFER_SIZE = 1024 * 10;

    public String url;
    public List<NameValuePair> requestHeaders;
    public String method;
    public String statusMessage;
    public int statusCode;
    public List<NameValuePair> responseHeaders;
    public long trackNO;
    /**
     * Shared counter seeded with the current time in milliseconds when the class loads; each new
     * tracker takes the next value.
     */
    private static long autoNO = System.currentTimeMillis();
    public int networkType;

    public TrafficTracker() {
        // Read only once, so a tracker created before TrafficStats starts stays silent for its
        // whole life.
        mEnabled = TrafficStats.getInstance().isStarted();
        networkType = TrafficStats.getCurrentNetworkType();
        // The class lock makes the read and increment of the static counter one step across
        // threads, so two trackers made at once do not get the same trackNO.
        synchronized (TrafficTracker.class) {
            trackNO = autoNO++;
        }
    }

    public void onSendRequest(String url, List<NameValuePair> requestHeaders, String method) {
        if (!mEnabled) {
            return;
        }
        this.url = url;
        this.requestHeaders = requestHeaders;
        this.method = method;
        // request header
        mDataType |= Traffic.DATA_TYPE_REQUEST_HEADER;
        // The header bytes are rebuilt here from url, method and requestHeaders, so their size
        // depends on that rebuilt text.
        byte[] data = getRequestHeaderData();
        if (bufferData(data)) {
            flush();
        }
        mState = STATE_REQUEST_SENDED;
    }

    public void onReceiveResponse(int statusCode, String statusMessage, List<NameValuePair> responseHeaders) {
        if (!mEnabled) {
            return;
        }
        if (mState < STATE_REQUEST_SENDED) {
            throw new IllegalStateException("you must call onSendRequest() first!");
        }
        // Flushes unconditionally, so buffered request data is reported before the response
        // header; with nothing buffered this passes an empty Traffic to TrafficStats.
        flush();
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.responseHeaders = responseHeaders;
        // response header
        mDataType |= Traffic.DATA_TYPE_RESPONSE_HEADER;
        byte[] data = getResponseHeaderData();
        if (bufferData(data)) {
            flush();
        }
        mState = STATE_RESPONSE_RECEIVED;
    }

    public void onSendData(byte[] data) {
        if (!mEnabled) {
            return;
        }
        if (mState < STATE_REQUEST_SENDED) {
            throw new IllegalStateException("you must call onSendRequest() first!");
        }
        // Response data still buffered goes out first, so one chunk never mixes the two directions.
        if ((mDataType & (Traffic.DATA_TYPE_RESPONSE_HEADER | Traffic.DATA_TYPE_RESPONSE_BODY)) != 0) {
            flush();
        }
        // request body
        mDataType |= Traffic.DATA_TYPE_REQUEST_BODY;
        if (bufferData(data)) {
            flush();
        }
        // max keeps the state at STATE_RESPONSE_RECEIVED or above when request data is reported
        // after the response has started.
        mState = Math.max(mState, STATE_REQUEST_BODY_SENDED);
    }

    public void onReceiveData(byte[] data) {
        if (!mEnabled) {
            return;
        }
        // States 1 and 2 fail here; only onReceiveResponse raises the state to 3 or more.
        if (mState < STATE_RESPONSE_RECEIVED) {
            throw new IllegalStateException("you must call onReceiveResponse() first!");
        }
        // Request data still buffered goes out first, as in onReceiveResponse.
        if ((mDataType & (Traffic.DATA_TYPE_REQUEST_HEADER | Traffic.DATA_TYPE_REQUEST_BODY)) != 0) {
            flush();
        }
        // response body
        mDataType |= Traffic.DATA_TYPE_RESPONSE_BODY;
        if (bufferData(data)) {
            flush();
        }
        mState = STATE_RESPONSE_BODY_RECEIVED;
    }

    public void onComplete() {
        if (!mEnabled) {
            return;
        }
        // Skips the flush when nothing is buffered, so completing right after a threshold flush
        // adds no empty entry.
        if (mBuffer.length > 0) {
            flush();
        }
    }

    /**
     * Passes the current array itself to the Traffic, and this class never writes to that array
     * again after replacing mBuffer.
     */
    private void flush() {
        Traffic traffic = new Traffic();
        traffic.data = mBuffer;
        traffic.dataType = mDataType;
        traffic.tracker = this;
        TrafficStats.getInstance().addTraffic(traffic);
        mBuffer = new byte[0];
        mDataType = 0;
    }

    /**
     * Copies the old buffer and the new data into one new array. For example, 8000 buffered bytes
     * plus 3000 new ones give 11000 and return true, since 11000 is at least 10240.
     */
    private boolean bufferData(byte[] data) {
        byte[] tmp = new byte[mBuffer.length + data.length];
        System.arraycopy(mBuffer, 0, tmp, 0, mBuffer.length);
        System.arraycopy(data, 0, tmp, mBuffer.length, data.length);
        mBuffer = tmp;
        return mBuffer.length >= BUFFER_SIZE;
    }

    private byte[] getRequestHeaderData() {
        byte[] data;
        try {
            // GET PATH
            int idx = url.indexOf("//");
            idx = url.indexOf("/", idx + 2);

            String host = url.substring((url.indexOf("//") + 2), (idx == -1 ? url.length() : idx));

            String path;

            if (idx == -1) {
                path = "/";
            } else {
                path = url.substring(idx);
            }

            StringBuilder sb = new StringBuilder();
            sb.append(method).append(" ").append(path).append(" HTTP/1.1").append("\r\n");

            if (requestHeaders != null) {
                for (NameValuePair nv : requestHeaders) {
                    sb.append(nv.name).append(": ").append(nv.value).append("\r\n");
                }
            }

            // User-Agent, Connection and Host are added after the caller's headers, so a header of
            // the same name in requestHeaders appears twice in the text.
            sb.append("User-Agent: ").append(Envi.systemUserAgent).append("\r\n");

            sb.append("Connection: ").append("Keep-Alive\r\n");
            sb.append("Host: ").append(host).append("\r\n");
            sb.append("\r\n");

            // Every Java platform must support UTF-8, so the empty-array fallback in the catch is
            // not expected to run.
            data = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            data = new byte[0];
        }
        return data;
    }

    private byte[] getResponseHeaderData() {
        byte[] data;
        try {
            StringBuilder sb = new StringBuilder();
            // The version is fixed at HTTP/1.1; a null statusMessage is appended by StringBuilder
            // as the text null.
            sb.append("HTTP/1.1 ").append(statusCode).append(" ").append(statusMessage).append("\r\n");

            if (responseHeaders != null) {
                for (NameValuePair nv : responseHeaders) {
                    // Headers whose name is empty or null, or starts with X-Android-, are left out
                    // of the rebuilt text and so not counted.
                    if (!TextUtils.isEmpty(nv.name) && !nv.name.startsWith("X-Android-")) {
                        sb.append(nv.name).append(": ").append(nv.value).append("\r\n");
                    }
                }
            }

            sb.append("\r\n");
            data = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            data = new byte[0];
        }
        return data;
    }

}
