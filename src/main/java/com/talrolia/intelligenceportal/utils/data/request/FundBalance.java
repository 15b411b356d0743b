package com.talrolia.intelligenceportal.utils.data.request;

import com.talrolia.intelligenceportal.model.my.main.FundBalanceEntity;
import com.talrolia.intelligenceportal.utils.BeanUtil;

/**
 * 公积金余额数据
 */
public class FundBalance {

    /** True when the two balances carry the same data, so nothing needs redrawing. */
    public static boolean compare(FundBalanceEntity a, FundBalanceEntity b) {
        return BeanUtil.compare(a, b);
    }
}
