/*
 * Request for the details of one tender as seen by one user: issue_id and user_id become request
 * parameters, the URL is the base address plus the detail path, and getJsonArgs yields null.
 * getData returns the inherited data field holding the reply.
 */
package com.fenmetec.ganji.friendship.net.reqApi;

import com.fenmetec.ganji.friendship.hz_common_library.net.Constants;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.FriendShipApi;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.network.Request;

/**
 * 代租用户房源详情
 */
public class IssueDetailApi extends FriendShipApi {
    public String issue_id;//招标id
    public String user_id;//用户id

    @Override
    protected String getJsonArgs() {
        return null;
    }

    @Override
    protected String getUrl() {
        return Constants.URL + Constants.ISSUE_DETAIL;
    }

    @Override
    protected void addOtherValues(Request request) {
        request.addParam("issue_id", issue_id);
        request.addParam("user_id", user_id);
    }

    public void setIssue_id(String issue_id) {
        this.issue_id = issue_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getData() {
        return this.data;
    }
}
