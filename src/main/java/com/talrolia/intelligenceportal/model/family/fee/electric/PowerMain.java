package com.talrolia.intelligenceportal.model.family.fee.electric;

/**
 * 已绑定电费户号的汇总（请求 2927 的返回体）：户号个数，及只有一个时的户号 zhh。
 */
public class PowerMain {
    private int totalCount;
    private String zhh;

    public int getTotalCount() {
        return totalCount;
    }

    public String getZhh() {
        return zhh;
    }
}
