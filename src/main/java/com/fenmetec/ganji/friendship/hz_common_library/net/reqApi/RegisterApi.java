/*
 * Builds a registration request to Constants.URL followed by Constants.USER_REGISTER from six
 * fields, through the FriendShipApi hooks. The setters must run before createRequest reads the
 * fields. Every field is always added except reco_phone, which is sent only when non-empty.
 * resetResponse clears mParseSuccess, and parse sets it only once the base parse returns without a
 * JSONException. getData exposes the inherited data field.
 */
package com.fenmetec.ganji.friendship.hz_common_library.net.reqApi;

import com.fenmetec.ganji.friendship.hz_common_library.net.Constants;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.FriendShipApi;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.network.Request;
import com.fenmetec.ganji.friendship.hz_common_library.utils.StringUtils;

import org.json.JSONException;

/**
 * 用户注册
 */
public class RegisterApi extends FriendShipApi {

    public String user_name;//用户姓名
    public String phone;//手机号码
    public String sms_code;//验证码
    public String city_id;//城市编码
    public String password;//登录密码
    public String reco_phone;//推荐人手机号码

    @Override
    protected String getJsonArgs() {
        return null;
    }

    @Override
    protected String getUrl() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(Constants.URL)
                .append(Constants.USER_REGISTER);//新增用户注册
        String strUrl = stringBuffer.toString();
        return strUrl;
    }

    @Override
    protected Request createRequest() {
        // Three fields go out under other keys: user_name as name, sms_code as code and password
        // as passwd. The rest use their own names.
        Request request = new Request();
        request.setMethod(getMethod());
        request.setUrl(getUrl());
        request.addParam("name", user_name);//用户姓名
        request.addParam("phone", phone);//手机号码
        request.addParam("code", sms_code);//验证码
        request.addParam("city_id", city_id);//城市编码
        request.addParam("passwd", password);//登陆密码
        // StringUtils.isEmpityStr decides whether reco_phone is sent; an empty value drops the
        // param entirely, while the five params above are added even when null.
        if (!StringUtils.isEmpityStr(reco_phone)) {
            request.addParam("reco_phone", reco_phone);//推荐人手机号码
        }
        return request;
    }

    @Override
    protected void resetResponse() {
        mParseSuccess = false;
    }

    @Override
    protected void parse(String plainBody) throws JSONException {
        // If super.parse throws, the assignment is skipped and mParseSuccess keeps the false set
        // by resetResponse.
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
     * @param phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 验证码
     *
     * @param sms_code
     */
    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    /**
     * 城市编码
     *
     * @param city_id
     */
    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    /**
     * 登录密码
     *
     * @param password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 推荐人手机号码
     *
     * @param reco_phone
     */
    public void setReco_phone(String reco_phone) {
        this.reco_phone = reco_phone;
    }

    public String getData() {
        return this.data;
    }
}
