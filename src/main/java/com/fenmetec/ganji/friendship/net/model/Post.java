package com.fenmetec.ganji.friendship.net.model;

/**
 * 提交的一套房源
 */
public class Post {
    /** 楼盘名称 */
    public String building_name;
    /** 地址 */
    public String address;
    /** 面积 */
    public String area;
    /** 价格 */
    public String price;
    /** 描述 */
    public String intro;
}
