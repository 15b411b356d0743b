package com.talrolia.intelligenceportal.utils.data.request;

import com.talrolia.intelligenceportal.model.my.main.MeNewEntity;
import com.talrolia.intelligenceportal.utils.BeanUtil;

/**
 * "我的"基本信息数据
 */
public class MeNew {

    /** True when the two entities carry the same data, so nothing needs redrawing. */
    public static boolean compare(MeNewEntity a, MeNewEntity b) {
        return BeanUtil.compare(a, b);
    }
}
