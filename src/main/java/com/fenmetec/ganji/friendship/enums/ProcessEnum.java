package com.fenmetec.ganji.friendship.enums;

/**
 * 合作进度枚举类
 *
 */
public enum ProcessEnum {
    /**
     * 已委托
     */
    COMITTED,
    /**
     * 已释放
     */
    PASS_FILTRATE,
    /**
     * 合作成功
     */
    COOPERATION_SUCCESS,

    /**
     * 合作失败
     */
    COOPERATION_FAIL
}
