package com.fenmetec.ganji.friendship.hz_common_library.model;

public class UserInfo {
    /** USER ID*/
    public String user_id;
    /** 用户名 */
    public String name;
    /** TOKEN */
    public String token;
    /** 城市ID */
    public String city_id;
    /**城市名称 */
    public String city_name;
    /** 用户电话*/
    public String phone;
    /** 环境判别*/
    public String system_env;

}
