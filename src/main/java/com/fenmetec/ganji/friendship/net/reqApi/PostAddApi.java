/*
 * Request that submits houses for one tender: user_id and issue_id go out as parameters, while the
 * house list is serialised with fastjson and handed to the base class as the JSON arguments. The
 * URL is the base address plus the add path.
 */
package com.fenmetec.ganji.friendship.net.reqApi;

import com.alibaba.fastjson.JSON;
import com.fenmetec.ganji.friendship.hz_common_library.net.Constants;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.FriendShipApi;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.network.Request;
import com.fenmetec.ganji.friendship.net.model.Post;

import java.util.List;

/**
 * 我的租房增加: 为一个招标提交房源, 房源以JSON数组放在参数class中
 */
public class PostAddApi extends FriendShipApi {
    public String user_id;//用户id
    public String issue_id;//招标id
    public List<Post> posts;//房源

    @Override
    protected String getJsonArgs() {
        // fastjson writes each Post's public fields, so two houses become a two-element JSON array
        // of objects.
        return JSON.toJSONString(posts);
    }

    @Override
    protected String getUrl() {
        return Constants.URL + Constants.POST_ADD;
    }

    @Override
    protected void addOtherValues(Request request) {
        request.addParam("user_id", user_id);
        request.addParam("issue_id", issue_id);
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setIssue_id(String issue_id) {
        this.issue_id = issue_id;
    }

    public void setPosts(List<Post> posts) {
        this.posts = posts;
    }
}
