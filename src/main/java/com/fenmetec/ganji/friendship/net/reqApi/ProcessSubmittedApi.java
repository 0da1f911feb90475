/*
 * Request for one page of the user's submitted houses filtered by progress status: user_id,
 * page_id and status become parameters in that order, the URL is the base address plus the
 * post-list path, and getJsonArgs yields null. Status is a string code from 1 to 4 as listed on
 * its field, and getData returns the inherited reply data.
 */
package com.fenmetec.ganji.friendship.net.reqApi;

import com.fenmetec.ganji.friendship.hz_common_library.net.Constants;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.FriendShipApi;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.network.Request;

/**
 * 我的租房列表(按进展状态)
 */
public class ProcessSubmittedApi extends FriendShipApi {
    public String user_id;//用户id
    public String page_id;//页码,从0开始
    public String status;//1 已提交, 2 通过筛选, 3 合作成功, 4 合作失败

    @Override
    protected String getJsonArgs() {
        return null;
    }

    @Override
    protected String getUrl() {
        return Constants.URL + Constants.POST_LIST;
    }

    @Override
    protected void addOtherValues(Request request) {
        request.addParam("user_id", user_id);
        request.addParam("page_id", page_id);
        request.addParam("status", status);
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getData() {
        return this.data;
    }
}
