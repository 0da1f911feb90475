package com.fenmetec.ganji.friendship.net.model;

/**
 * 一条提现记录
 */
public class CommissionInfo {
    /** 交易状态: 1 已出款, 2 待出款 */
    public String jiaoyi_status;
    /** 申请时间 */
    public String start_time;
    /** 金额 */
    public String jiaoyi;
    /** 交易后余额 */
    public String balance;
    /** 打款状态: 2 成功, 3 待打款 */
    public String pay_status;
    /** 打款时间 */
    public String pay_time;
}
