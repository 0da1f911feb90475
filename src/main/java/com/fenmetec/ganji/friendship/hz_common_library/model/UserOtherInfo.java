/*
 * Plain holder of extra user settings: two int fields, a price unit and an id string.
 */
package com.fenmetec.ganji.friendship.hz_common_library.model;

public class UserOtherInfo {
    /**是否使用流程化发布*/
    public int flowCustomerDemand;
    /**系统环境判别*/
    public int systemEnv;
    /**价格单位*/
    public String priceUnit;
    /** ENTRY ID*/
    public String cDefId;
}
