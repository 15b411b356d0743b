/*
 * Lists the finished orders that MyServiceActivity hands over in the "finished" argument, showing
 * the no-data panel when that list is null or empty. It registers itself with the host as the
 * finished-list listener, so later order queries replace its list through setRefresh_His. Tapping
 * a row opens ServicedetailActivity with that order.
 */
package com.talrolia.intelligenceportal.activity.elderlycare;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.adapter.elderlycare.FinishedAdapter;
import com.talrolia.intelligenceportal.model.elderlycare.OrderInfo;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:已经完成
 */
public class FinishedServiceFragment extends BaseFragment implements AdapterView.OnItemClickListener, MyServiceActivity.RefreshDataImp {
    private ListView lv_prepare;
    private TextView tv_no_data;
    private LinearLayout lin_no_data;
    private List<OrderInfo> orderInfoList;
    private FinishedAdapter finishedAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preparesee, null);
        initView(view);
        setListener();
        return view;

    }

    private void initView(View view) {
        orderInfoList = new ArrayList<>();

        // Replaces the list created above. The host must have set arguments; a missing key yields
        // null, which setHisList treats as empty.
        orderInfoList = (List<OrderInfo>) getArguments().getSerializable("finished");

        lv_prepare = (ListView) view.findViewById(R.id.lv_prepare);
        lin_no_data = (LinearLayout) view.findViewById(R.id.lin_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);

        setHisList();
    }

    private void setHisList() {
        if (orderInfoList != null && orderInfoList.size() > 0) {
            // The adapter is created once; later calls only notify it, relying on setRefresh_His
            // having already given it the new list.
            if (finishedAdapter == null) {
                finishedAdapter = new FinishedAdapter(getActivity(), orderInfoList);
                lv_prepare.setAdapter(finishedAdapter);
            } else {
                finishedAdapter.notifyDataSetChanged();
            }
            lv_prepare.setVisibility(View.VISIBLE);
            lin_no_data.setVisibility(View.GONE);
        } else {
            lv_prepare.setVisibility(View.GONE);
            lin_no_data.setVisibility(View.VISIBLE);
        }

    }

    private void setListener() {
        // The host must be MyServiceActivity. Registering with null as the first argument leaves
        // the host's unfinished-list listener unchanged.
        lv_prepare.setOnItemClickListener(this);
        ((MyServiceActivity) getActivity()).setRefresh(null, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 服务详情
        Intent intent = new Intent(getActivity(), ServicedetailActivity.class);
        intent.putExtra("title", "服务详情");

        Bundle bundle = new Bundle();
        // position indexes orderInfoList, which setRefresh_His keeps equal to the adapter's list.
        bundle.putSerializable("orderinfo", orderInfoList.get(position));
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    @Override
    public void setRefresh_His(List<OrderInfo> orderInfo_finished) {
        // Called by MyServiceActivity when a later query returns, to pass in the new finished
        // orders. The field, the adapter (if the first load had rows) and the no-data panel follow.
        orderInfoList = orderInfo_finished;
        if (finishedAdapter != null) finishedAdapter.setOrderInfoList(orderInfo_finished);
        // If the first load was empty, the adapter is still null, so this call creates it from the
        // new list.
        setHisList();
    }

    /**
     * Left empty: this fragment only receives the finished list.
     */
    @Override
    public void setRefresh_Wait(List<OrderInfo> orderInfo_ing) {

    }
}
