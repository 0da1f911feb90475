/*
 * Reply model; page_num holds the total row count, not a page index.
 */
package com.fenmetec.ganji.friendship.net.model;

import java.util.List;

/**
 * 房源进展列表的一页
 */
public class PostData {
    /** 总条数 */
    public int page_num;
    public List<PostList> list;
}
