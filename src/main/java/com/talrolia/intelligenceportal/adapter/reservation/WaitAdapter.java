package com.talrolia.intelligenceportal.adapter.reservation;

import android.content.Context;

import com.talrolia.intelligenceportal.model.reservation.ResSuccessInfo;

import java.util.List;

/**
 * 待就诊的预约列表：医院、科室、就诊人和就诊时间
 */
public class WaitAdapter extends HistoryAdapter {

    public WaitAdapter(Context context, List<ResSuccessInfo> list) {
        super(context, list);
    }

    @Override
    protected String state(ResSuccessInfo info) {
        return "待就诊";
    }
}
