/*
 * Groups the houses submitted for one tender with that tender's area, price, share and
 * description.
 */
package com.fenmetec.ganji.friendship.net.model;

import java.util.List;

/**
 * 同一招标下提交的房源
 */
public class PostList {
    public String street_list;
    public String discount;
    public String area;
    public String price;
    public String comment;
    public List<Post> post_list;
}
