/*
 * Request for a user's commission balance: the URL is the base address plus the balance path,
 * user_id is the only parameter, and getJsonArgs yields null. Set user_id before sending; getData
 * returns the inherited data field.
 */
package com.fenmetec.ganji.friendship.net.reqApi;

import com.fenmetec.ganji.friendship.hz_common_library.net.Constants;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.FriendShipApi;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.network.Request;

/**
 * 佣金余额
 */
public class BalanceApi extends FriendShipApi {
    public String user_id;//用户id

    @Override
    protected String getJsonArgs() {
        return null;
    }

    @Override
    protected String getUrl() {
        return Constants.URL + Constants.COMMISSION_BALANCE;
    }

    @Override
    protected void addOtherValues(Request request) {
        request.addParam("user_id", user_id);
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getData() {
        return this.data;
    }
}
