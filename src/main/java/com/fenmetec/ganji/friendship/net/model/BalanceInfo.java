package com.fenmetec.ganji.friendship.net.model;

/**
 * 佣金余额
 */
public class BalanceInfo {
    /** 余额(元) */
    public String balance;
}
