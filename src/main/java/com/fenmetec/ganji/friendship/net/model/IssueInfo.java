package com.fenmetec.ganji.friendship.net.model;

/**
 * 代租用户房源(招标信息)
 */
public class IssueInfo {
    /** 招标id */
    public String issue_id;
    /** 招标编号 */
    public String hz_id;
    /** 房东姓名 */
    public String name;
    /** 房东电话 */
    public String telphone;
    /** 区域 */
    public String district_list;
    /** 商圈 */
    public String street_list;
    /** 面积 */
    public String area;
    /** 价格 */
    public String price;
    /** 分成 */
    public String discount;
    /** 描述 */
    public String comment;
    /** 是否已提交房源: 1 已提交, 2 未提交 */
    public String have_post;
    /** 投标人数 */
    public String post_num;
}
