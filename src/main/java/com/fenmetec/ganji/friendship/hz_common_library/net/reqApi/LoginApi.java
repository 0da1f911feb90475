/*
 * Builds a login request to Constants.URL followed by Constants.USER_LOGIN, carrying phone and
 * passwd as params of the same names. The class fills the FriendShipApi hooks: the setters must
 * run before createRequest reads the fields, and resetResponse clears mParseSuccess before parse
 * sets it. getData exposes the inherited data field.
 */
package com.fenmetec.ganji.friendship.hz_common_library.net.reqApi;

import com.fenmetec.ganji.friendship.hz_common_library.net.Constants;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.FriendShipApi;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.network.Request;

import org.json.JSONException;

/**
 * 用户登录
 */
public class LoginApi extends FriendShipApi {
    public String phone;//手机号
    public String passwd;//密码


    @Override
    protected String getJsonArgs() {
        return null;
    }

    @Override
    protected String getUrl() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(Constants.URL)
                .append(Constants.USER_LOGIN);//新增用户登录
        String strUrl = stringBuffer.toString();
        return strUrl;
    }

    @Override
    protected Request createRequest() {
        // Both params are added unconditionally, so a field never set is passed as null.
        Request request = new Request();
        request.setMethod(getMethod());
        request.setUrl(getUrl());
        request.addParam("phone", phone);//手机号码
        request.addParam("passwd", passwd);//登录密码
        return request;
    }

    @Override
    protected void resetResponse() {
        mParseSuccess = false;
    }

    @Override
    protected void parse(String plainBody) throws JSONException {
        // mParseSuccess becomes true only after super.parse returns; a JSONException from it
        // leaves the flag false.
        super.parse(plainBody);
        mParseSuccess = true;
    }


    /**
     * 手机号码
     *
     * @param phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 登录密码
     *
     * @param passwd
     */
    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }


    public String getData() {
        return this.data;
    }
}
