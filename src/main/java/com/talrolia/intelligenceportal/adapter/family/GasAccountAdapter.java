package com.talrolia.intelligenceportal.adapter.family;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.family.fee.gas.NewGasActivity;
import com.talrolia.intelligenceportal.activity.family.fee.gas.NewGasBindActivity;
import com.talrolia.intelligenceportal.model.family.fee.gas.GasItem;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.HashMap;
import java.util.List;

/**
 * 燃气户号列表。操作类型 0：点一行查看该户；1：点一行重新绑定该户；2：每行显示删除，点删除发 67，
 * 结果由列表页处理
 */
public class GasAccountAdapter extends BaseAdapter {
    private final Context context;
    private final List<GasItem> list;
    private final HttpManger http;
    private int operType = 0;

    public GasAccountAdapter(Context context, List<GasItem> list, HttpManger http) {
        this.context = context;
        this.list = list;
        this.http = http;
    }

    public void setOperType(int operType) {
        this.operType = operType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_gas_account_item, parent, false);
        }
        final GasItem item = list.get(position);
        ((TextView) convertView.findViewById(R.id.gas_item_account)).setText(item.getBandingAccount());
        TextView oper = (TextView) convertView.findViewById(R.id.gas_item_oper);
        if (operType == 2) {
            oper.setVisibility(View.VISIBLE);
            oper.setText("删除");
            oper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("id", item.getId());
                    http.httpRequest(67, params);
                }
            });
        } else if (operType == 1) {
            oper.setVisibility(View.VISIBLE);
            oper.setText("编辑");
            oper.setOnClickListener(null);
            oper.setClickable(false);
        } else {
            oper.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operType == 2) {
                    return;
                }
                Intent intent;
                if (operType == 1) {
                    intent = new Intent(context, NewGasBindActivity.class);
                } else {
                    intent = new Intent(context, NewGasActivity.class);
                    FamilyUtil.setAccountId(item.getId());
                    FamilyUtil.setAccount(item.getBandingAccount());
                    FamilyUtil.setPassword(item.getBandingPassword());
                }
                intent.putExtra("gasitem", item);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
