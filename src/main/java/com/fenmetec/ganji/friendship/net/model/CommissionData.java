/*
 * Reply model whose only field holds the parsed withdrawal records.
 */
package com.fenmetec.ganji.friendship.net.model;

import java.util.List;

/**
 * 提现记录列表
 */
public class CommissionData {
    public List<CommissionInfo> list;
}
