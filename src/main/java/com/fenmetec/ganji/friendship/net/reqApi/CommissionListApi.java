/*
 * Request for one page of a user's withdrawal records, sent to the base address plus the
 * commission-list path with user_id and page_id as parameters and null JSON arguments. Both fields
 * are plain strings set through the setters before sending, and getData hands back the inherited
 * data field for parsing.
 */
package com.fenmetec.ganji.friendship.net.reqApi;

import com.fenmetec.ganji.friendship.hz_common_library.net.Constants;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.FriendShipApi;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.network.Request;

/**
 * 提现记录
 */
public class CommissionListApi extends FriendShipApi {
    public String user_id;//用户id
    public String page_id;//页码

    @Override
    protected String getJsonArgs() {
        return null;
    }

    @Override
    protected String getUrl() {
        return Constants.URL + Constants.COMMISSION_LIST;
    }

    @Override
    protected void addOtherValues(Request request) {
        request.addParam("user_id", user_id);
        request.addParam("page_id", page_id);
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getData() {
        return this.data;
    }
}
