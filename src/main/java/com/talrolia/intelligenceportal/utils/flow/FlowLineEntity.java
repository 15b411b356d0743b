package com.talrolia.intelligenceportal.utils.flow;

/**
 * 流程图数据：当前步骤（从1开始）和每一步的文字；步骤数即文字的条数
 */
class FlowLineEntity {
    private final int index;
    private final String[] message;

    public FlowLineEntity(int length, int index, String[] message) {
        this.index = index;
        this.message = message;
    }

    public int getIndex() {
        return index;
    }

    public String[] getMessage() {
        return message;
    }
}
