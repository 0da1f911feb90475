/*
 * Reply model; page_num is a total count, not a page index.
 */
package com.fenmetec.ganji.friendship.net.model;

import java.util.List;

/**
 * 招标列表的一页
 */
public class IssueData {
    /** 符合条件的招标总数 */
    public int page_num;
    public List<IssueInfo> list;
}
