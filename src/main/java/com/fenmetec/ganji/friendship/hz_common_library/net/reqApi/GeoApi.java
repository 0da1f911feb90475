/*
 * Builds a request to Constants.URL followed by Constants.GEO for a city, with an optional
 * district, using the FriendShipApi hooks. The fields must be set before createRequest reads them.
 * resetResponse clears mParseSuccess, and parse sets it to true once the base parse returns
 * without a JSONException. getData exposes the inherited data field.
 */
package com.fenmetec.ganji.friendship.hz_common_library.net.reqApi;

import com.fenmetec.ganji.friendship.hz_common_library.net.Constants;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.FriendShipApi;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.network.Request;
import com.fenmetec.ganji.friendship.hz_common_library.utils.StringUtils;

import org.json.JSONException;

/**
 * 地址接口信息
 */
public class GeoApi extends FriendShipApi {

    public String city_id;//城市id
    public String district_id;//城市辖区id

    @Override
    protected String getJsonArgs() {
        return null;
    }

    @Override
    protected String getUrl() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(Constants.URL)
                .append(Constants.GEO);//这是地理相关接口
        String strUrl = stringBuffer.toString();
        return strUrl;
    }

    @Override
    protected Request createRequest() {
        Request request = new Request();
        request.setMethod(getMethod());
        request.setUrl(getUrl());
        // city_id is always added, even when it is null or empty.
        request.addParam("city_id", city_id);//城市id
        // district_id is sent only when StringUtils.isEmpityStr reports it non-empty, so the param
        // is left out rather than sent blank.
        if (!StringUtils.isEmpityStr(district_id)) {
            request.addParam("district_id", district_id);//城市辖区id
        }
        return request;
    }

    @Override
    protected void resetResponse() {
        mParseSuccess = false;
    }

    @Override
    protected void parse(String plainBody) throws JSONException {
        // mParseSuccess turns true only if super.parse returns normally; a JSONException leaves it
        // false.
        super.parse(plainBody);
        mParseSuccess = true;
    }


    /**
     * 城市id
     *
     * @param city_id
     */
    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    /**
     * 城市辖区id
     *
     * @param district_id
     */
    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getData() {
        return this.data;
    }
}
