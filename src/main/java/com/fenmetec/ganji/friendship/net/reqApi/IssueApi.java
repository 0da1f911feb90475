/*
 * Request for one page of tender listings filtered by city, district and business area for a given
 * user. addOtherValues copies all five string fields into request parameters in a fixed order,
 * getJsonArgs yields null, and getUrl joins the base address with the listing path. Callers set
 * the fields through the setters before sending and read the reply text from getData, which
 * returns the inherited data field.
 */
package com.fenmetec.ganji.friendship.net.reqApi;

import com.fenmetec.ganji.friendship.hz_common_library.net.Constants;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.FriendShipApi;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.network.Request;

/**
 * 代租用户房源列表
 */
public class IssueApi extends FriendShipApi {
    public String city_id;//城市id
    public String user_id;//用户id
    public String district_id;//区域id
    public String street_id;//商圈id
    public String page_id;//页码,从0开始

    @Override
    protected String getJsonArgs() {
        return null;
    }

    @Override
    protected String getUrl() {
        return Constants.URL + Constants.ISSUE_LIST;
    }

    @Override
    protected void addOtherValues(Request request) {
        request.addParam("city_id", city_id);
        request.addParam("user_id", user_id);
        request.addParam("district_id", district_id);
        request.addParam("street_id", street_id);
        request.addParam("page_id", page_id);
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public void setStreet_id(String street_id) {
        this.street_id = street_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getData() {
        return this.data;
    }
}
