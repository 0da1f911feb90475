/*
 * Builds a request to Constants.URL followed by Constants.USER_RESETPWD, carrying phone, code and
 * passwd as params of the same names. It overrides the FriendShipApi hooks, so the setters must
 * run before createRequest reads the fields. resetResponse clears mParseSuccess, and parse sets it
 * to true only after the base parse returns without a JSONException. getData exposes the inherited
 * data field.
 */
package com.fenmetec.ganji.friendship.hz_common_library.net.reqApi;

import com.fenmetec.ganji.friendship.hz_common_library.net.Constants;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.FriendShipApi;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.network.Request;

import org.json.JSONException;

/**
 * 忘记密码
 */
public class ForgestApi extends FriendShipApi {

    public String phone;//手机号码
    public String code;//验证码
    public String passwd;//密码

    @Override
    protected String getJsonArgs() {
        return null;
    }

    @Override
    protected String getUrl() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(Constants.URL)
                .append(Constants.USER_RESETPWD);//用户忘记密码
        String strUrl = stringBuffer.toString();
        return strUrl;
    }

    @Override
    protected Request createRequest() {
        // All three params are added whether or not they were set, so an unset field is passed as
        // null.
        Request request = new Request();
        request.setMethod(getMethod());
        request.setUrl(getUrl());
        request.addParam("phone", phone);//手机号码
        request.addParam("code", code);//验证码
        request.addParam("passwd", passwd);//初始密码
        return request;
    }

    @Override
    protected void resetResponse() {
        mParseSuccess = false;
    }

    @Override
    protected void parse(String plainBody) throws JSONException {
        // The flag is set only after super.parse completes; if it throws, mParseSuccess keeps the
        // false set by resetResponse.
        super.parse(plainBody);
        mParseSuccess = true;
    }


    /**
     * 验证码
     *
     * @param code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 初始密码
     *
     * @param passwd
     */
    public void setpPasswd(String passwd) {
        this.passwd = passwd;
    }

    /**
     * 手机号码
     *
     * @param phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }


    public String getData() {
        return this.data;
    }
}
