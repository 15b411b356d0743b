/*
 * Lets the user reorder the city modules by dragging items in a grid. The list from ModuleSort
 * backs ImageNewAdapter, and each drag callback reorders that same list in place and refreshes the
 * grid. Leaving through the back key or the title-bar button sends the new order as a key=index
 * string in request 2939, then sets result code 2 and finishes. onPostHandle dismisses any open
 * popup dialog and either logs success or shows a network error.
 */
package com.talrolia.intelligenceportal.activity.city;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.adapter.city.ImageNewAdapter;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.modulelist.ModuleSort;
import com.talrolia.intelligenceportal.view.city.DragGridView;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityDragItemActivity extends BaseActivity {

    private DragGridView mDragGridView;
    private RelativeLayout btn_left;
    private TextView text_title;
    private ImageNewAdapter adapterCity;
    /**
     * Shared by the adapter and the drag listener; its current order is exactly what setNewList
     * sends.
     */
    List<CityMainName> tempListNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_item_select);
        initViews();
    }

    @Override
    public void onBackPressed() {
        setNewList();
        // Both exit paths return result code 2 after queuing the sort request.
        setResult(2);
        finish();
        super.onBackPressed();
    }

    private void initViews() {
        btn_left = (RelativeLayout) this.findViewById(R.id.btn_left);
        text_title = (TextView) this.findViewById(R.id.text_title);
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setNewList();
                setResult(2);
                finish();
            }
        });
        text_title.setText("模块设置");
        text_title.setTextColor(getResources().getColor(com.hoperun.zxing.client.android.R.color.color_new_city));

        mDragGridView = (DragGridView) findViewById(R.id.dragGridView);
        tempListNew = ModuleSort.getInstance().getCityModuleList(this);

        adapterCity = new ImageNewAdapter(this, tempListNew);
        mDragGridView.setAdapter(adapterCity);
        mDragGridView.setOnChangeListener(new DragGridView.OnChanageListener() {

            @Override
            public void onChange(int from, int to) {
                // The moved item is saved first, then adjacent swaps carry it toward its target.
                // For example, moving from 1 to 3 in [A,B,C,D] gives [A,C,B,D] and then [A,C,D,B],
                // and set(3,B) leaves B at index 3. If from equals to, nothing is swapped.
                CityMainName temp = tempListNew.get(from);

                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(tempListNew, i, i + 1);
                    }
                } else if (from > to) {
                    for (int i = from; i > to; i--) {
                        Collections.swap(tempListNew, i, i - 1);
                    }
                }
                tempListNew.set(to, temp);
                adapterCity.notifyDataSetChanged();
            }
        });
    }


    private void setNewList() {
        StringBuffer sb = new StringBuffer();
        // Each entry becomes key=position followed by a pipe, so keys a and b give "a=0|b=1|"; an
        // empty list sends an empty value.
        for (int i = 0, size = tempListNew.size(); i < size; i++) {
            sb.append(tempListNew.get(i).getKey());
            sb.append("=");
            sb.append(i);
            sb.append("|");
        }
        Map<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("key", "MOUDLE_SORT");
        parameter.put("value", sb.toString());

        Log.d("", "city new list=" + sb.toString());

        // Both callers run this just before finish, so the request is sent as the screen closes.
        HttpManger httpManger = new HttpManger(this, mHandler, this);
        httpManger.httpRequest(2939, parameter, 4);
    }

    @Override
    protected void onPostHandle(int requestCode, Object obj, boolean success,
                                int errorCode) {
        super.onPostHandle(requestCode, obj, success, errorCode);
        // The inherited popup dialog is closed on both success and failure, before the result is
        // reported.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (success) {
            Log.d("CITY_DRAG_ITEM", "succed");
        } else {
            NetworkUtils.showNetWorkError(this);
        }
    }
}
