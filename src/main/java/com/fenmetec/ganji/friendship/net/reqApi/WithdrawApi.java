/*
 * Request that withdraws commission: user_id, extype, account and price go out as string
 * parameters in that order to the base address plus the withdrawal path, with null JSON arguments.
 * The amount is passed as the caller's text, and no formatting or check is applied to it here;
 * there is no getter for the reply data.
 */
package com.fenmetec.ganji.friendship.net.reqApi;

import com.fenmetec.ganji.friendship.hz_common_library.net.Constants;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.FriendShipApi;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.network.Request;

/**
 * 佣金提现
 */
public class WithdrawApi extends FriendShipApi {
    public String user_id;//用户id
    public String extype;//提现方式
    public String account;//支付宝账号
    public String price;//提现金额

    @Override
    protected String getJsonArgs() {
        return null;
    }

    @Override
    protected String getUrl() {
        return Constants.URL + Constants.COMMISSION_EXTRACTION;
    }

    @Override
    protected void addOtherValues(Request request) {
        request.addParam("user_id", user_id);
        request.addParam("extype", extype);
        request.addParam("account", account);
        request.addParam("price", price);
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setExtype(String extype) {
        this.extype = extype;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
