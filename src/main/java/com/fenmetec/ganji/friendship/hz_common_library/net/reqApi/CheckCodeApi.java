/*
 * Builds a request to Constants.URL followed by Constants.USER_CHECKCODE, carrying the user name
 * and telephone as params. It overrides the FriendShipApi hooks. The setters must run before
 * createRequest reads the fields. resetResponse clears mParseSuccess, and parse sets it again only
 * once the base parse has returned. getData returns the inherited data field.
 */
package com.fenmetec.ganji.friendship.hz_common_library.net.reqApi;

import com.fenmetec.ganji.friendship.hz_common_library.net.Constants;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.FriendShipApi;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.network.Request;

import org.json.JSONException;

/**
 * 发送签验证码
 */
public class CheckCodeApi extends FriendShipApi {
    public String user_name;
    public String telephone;

    @Override
    protected String getJsonArgs() {
        return null;
    }

    @Override
    protected String getUrl() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(Constants.URL)
                .append(Constants.USER_CHECKCODE);//用户签验证码
        String strUrl = stringBuffer.toString();
        return strUrl;
    }

    @Override
    protected Request createRequest() {
        // user_name goes out under the key name. Both values are passed as they stand, including
        // null when a setter was not called.
        Request request = new Request();
        request.setMethod(getMethod());
        request.setUrl(getUrl());
        request.addParam("name", user_name);//用户姓名
        request.addParam("telephone", telephone);//手机号码
        return request;
    }

    @Override
    protected void resetResponse() {
        mParseSuccess = false;
    }

    @Override
    protected void parse(String plainBody) throws JSONException {
        // If super.parse throws a JSONException, the assignment below is skipped and mParseSuccess
        // stays false.
        super.parse(plainBody);
        mParseSuccess = true;
    }


    /**
     * 用户姓名
     *
     * @param user_name
     */
    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    /**
     * 手机号码
     *
     * @param telephone
     */
    public void setPhone(String telephone) {
        this.telephone = telephone;
    }


    public String getData() {
        return this.data;
    }
}
