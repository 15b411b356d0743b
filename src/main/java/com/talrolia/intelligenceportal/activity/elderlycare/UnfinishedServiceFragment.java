/*
 * Lists the unfinished orders passed in the arguments under "unfinished", or shows a no-data panel
 * when that list is null or empty. The fragment registers itself with the host MyServiceActivity,
 * which later pushes a new list through setRefresh_Wait. The adapter is built once, on the first
 * non-empty list, and after that it is only updated and notified. Tapping a row opens the service
 * detail screen for that order.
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
import com.talrolia.intelligenceportal.adapter.elderlycare.UnFinishedAdapter;
import com.talrolia.intelligenceportal.model.elderlycare.OrderInfo;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.List;

public class UnfinishedServiceFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        MyServiceActivity.RefreshDataImp {
    
    /**
     * Passed to the host activity's startActivityForResult, so the result comes back to the
     * activity's onActivityResult and not to this fragment's.
     */
    private static final int REQUESTCODE = 200;
    private ListView lv_prepare;
    private LinearLayout lin_no_data;
    private TextView tv_no_data;
    private List<OrderInfo> orderInfoList;
    private UnFinishedAdapter unFinishedAdapter;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_preparesee, null);
        initView(v);
        setListener();
        return v;
    }
    
    private void initView(View v)
    {
        orderInfoList = new ArrayList<OrderInfo>();
        // The value from the arguments replaces the list created just above and may be null, which
        // setWaitList treats like an empty list.
        orderInfoList = (List<OrderInfo>) getArguments().getSerializable("unfinished");
        lv_prepare = (ListView) v.findViewById(R.id.lv_prepare);
        lin_no_data = (LinearLayout) v.findViewById(R.id.lin_no_data);
        tv_no_data = (TextView) v.findViewById(R.id.tv_no_data);
        setWaitList();
    }
    
    private void setWaitList()
    {
        if(orderInfoList!=null&&orderInfoList.size()>0)
        {
            // The adapter is made only once; on later calls it must already hold the current list,
            // which setRefresh_Wait sets before calling here.
            if(unFinishedAdapter == null)
            {
                unFinishedAdapter = new UnFinishedAdapter(getActivity(), orderInfoList);
                lv_prepare.setAdapter(unFinishedAdapter);
            }
            else{
                unFinishedAdapter.notifyDataSetChanged();
            }
            lv_prepare.setVisibility(View.VISIBLE);
            lin_no_data.setVisibility(View.GONE);
        }
        else{
            lv_prepare.setVisibility(View.GONE);
            lin_no_data.setVisibility(View.VISIBLE);
        }
    }
    
    
    private void setListener()
    {
        // The cast below assumes the host is MyServiceActivity; registering with it lets the
        // activity deliver refreshed lists.
        lv_prepare.setOnItemClickListener(this);
        ((MyServiceActivity)getActivity()).setRefresh(this,null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent in = new Intent(getActivity(),ServicedetailActivity.class);
        in.putExtra("title", "服务详情");
        Bundle bundle = new Bundle();
        // Position indexes the field, which after a refresh is the same list the adapter shows.
        bundle.putSerializable("orderinfo", orderInfoList.get(position));
        in.putExtras(bundle);
        getActivity().startActivityForResult(in,
                REQUESTCODE);
    }

    @Override
    public void setRefresh_Wait(List<OrderInfo> orderInfoList) {
        // The field, the adapter (if the first load had rows) and the no-data panel all follow the
        // new list.
        this.orderInfoList = orderInfoList;
        if (unFinishedAdapter != null) unFinishedAdapter.setOrderInfoList(orderInfoList);
        setWaitList();
    }

    @Override
    public void setRefresh_His(List<OrderInfo> oList) {
        
    }
}
