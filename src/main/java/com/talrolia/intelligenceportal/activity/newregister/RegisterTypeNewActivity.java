package com.talrolia.intelligenceportal.activity.newregister;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.newregister.entity.TypeItem;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

/**
 * 注册：列出配置允许的实名认证方式（TypeItem.getList()）
 */
public class RegisterTypeNewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_register_type_new);
        ((TextView) findViewById(R.id.text_title)).setText("选择认证方式");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final List<TypeItem> types = TypeItem.getList();
        ((ListView) findViewById(R.id.register_type_list)).setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return types.size();
            }

            @Override
            public Object getItem(int position) {
                return types.get(position);
            }

            @Override
            public long getItemId(int position) {
                return types.get(position).getId();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(RegisterTypeNewActivity.this)
                            .inflate(R.layout.my_register_type_item, parent, false);
                }
                TypeItem item = types.get(position);
                ((ImageView) convertView.findViewById(R.id.register_type_img)).setImageResource(item.getImgId());
                ((TextView) convertView.findViewById(R.id.register_type_name)).setText(item.getType());
                TextView describe = (TextView) convertView.findViewById(R.id.register_type_describe);
                describe.setText(item.getDescribe());
                describe.setVisibility("".equals(item.getDescribe()) ? View.GONE : View.VISIBLE);
                convertView.findViewById(R.id.register_type_recommend).setVisibility(
                        "1".equals(item.getIsRecommend()) ? View.VISIBLE : View.GONE);
                return convertView;
            }
        });
    }
}
