package com.talrolia.intelligenceportal_demo.entity;

/**
 * 工具栏转盘的一个菜单项：编号、文字和图标资源
 */
public class RoundViewItem {
    private int _id;
    private String name;
    private int bitId;

    public RoundViewItem(int _id, String name, int bitId) {
        this._id = _id;
        this.name = name;
        this.bitId = bitId;
    }

    public int get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public int getBitId() {
        return bitId;
    }
}
