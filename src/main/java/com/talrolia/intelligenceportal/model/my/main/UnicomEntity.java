package com.talrolia.intelligenceportal.model.my.main;

/**
 * 手机话费查询的返回体
 */
public class UnicomEntity {
    private Unicom unicom;

    public Unicom getUnicom() {
        return unicom;
    }
}
