/*
 * Fetches the user's orders with one request (action 2332), splits them by status into finished
 * and unfinished lists, and shows them in two ViewPager tabs backed by UnfinishedServiceFragment
 * and FinishedServiceFragment. The first successful response installs the pager adapter, which
 * hands each fragment its list as an argument. Each fragment then registers itself through
 * setRefresh, and later responses, such as the re-query after a child screen returns, push fresh
 * lists through RefreshDataImp. A cursor image under the tab titles slides to the selected page,
 * using offsets that initImageView measures before setListener builds the page-change listener.
 */
package com.talrolia.intelligenceportal.activity.elderlycare;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.model.elderlycare.OrderInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal_lishui.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:我的服务
 */
public class MyServiceActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout btn_left;
    private TextView text_title;
    private ViewPager vPager = null;
    private TextView tv_djz;
    private TextView tv_yjz;
    private ImageView cursor = null;//游标
    private int current_index = 0;
    /**
     * Static, so shared by every instance; set by initImageView and read when setListener creates
     * the page-change listener.
     */
    private static int offset = 0;
    private static int lineWidth = 0;
    private UnfinishedServiceFragment preFragment;
    private FinishedServiceFragment alFragment;
    private HttpManger http;

    /**
     * Matched in onActivityResult, together with result code 0x03, to trigger a re-query.
     */
    private static final int REQUESTCODE = 200;

    /**
     * Replaced by each successful parse. The finished and unfinished lists below are created once,
     * then cleared and refilled on every response.
     */
    private List<OrderInfo> orderInfoList;//订单信息集合
    private List<OrderInfo> orderInfoList_finished;//已经完成的
    private List<OrderInfo> orderInfoList_Unfinished;//未完成

    /**
     * Sets the pager page count, the cursor width and the offset formula.
     */
    private static final int TAB_COUNT = 2;

    /**
     * Listener for the unfinished tab; refreshDataImp_al is the one for the finished tab. Both are
     * set through setRefresh.
     */
    private RefreshDataImp refreshDataImp;
    private RefreshDataImp refreshDataImp_al;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_service);
        http = new HttpManger(this, mHandler);
        initView();
        setListener();

        // Runs after initView and setListener, so the pager, titles and cursor exist before the
        // request is sent.
        queryOrders();

    }

    private void initView() {
        orderInfoList = new ArrayList<>();
        orderInfoList_Unfinished = new ArrayList<>();
        orderInfoList_finished = new ArrayList<>();
        text_title = (TextView) findViewById(R.id.text_title);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_title.setText(getIntent().getStringExtra("title"));
        vPager = (ViewPager) findViewById(R.id.vPager);
        tv_djz = (TextView) findViewById(R.id.tv_djz);
        tv_yjz = (TextView) findViewById(R.id.tv_yjz);

        // Must run before setListener, because the page-change listener reads offset and lineWidth
        // only once, when it is created.
        initImageView();

    }

    // 请求用户的预约
    private void queryOrders() {
        Map<String, Object> params = new HashMap<>();
        http.httpRequest(2332, params);
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        final TextView[] titles = new TextView[]{tv_djz, tv_yjz};

        tv_djz.setOnClickListener(new textListener(0));
        tv_yjz.setOnClickListener(new textListener(1));

        vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Distance between tab positions, fixed at creation. With a 1080-pixel screen,
            // lineWidth is 540 and offset is 0, so one is 540.
            int one = offset * 2 + lineWidth;// 页卡1 -> 页卡2 偏移量

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Slides from the current tab's x to the selected tab's x. Moving from page 0 to
                // page 1 with one = 540 goes from 0 to 540 pixels, and fillAfter keeps the cursor
                // there.
                Animation animation = new TranslateAnimation(one * current_index, one * position, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(200);
                cursor.startAnimation(animation);

                // Uses current_index before it is updated, to reset the old title to grey, then
                // highlights the new one.
                titles[current_index].setTextColor(Color.parseColor("#333333"));//设置默认
                titles[position].setTextColor(Color.parseColor("#4d7bfe"));
                current_index = position;

            }
        });
    }

    /*初始化游标动画*/
    private void initImageView() {
        cursor = (ImageView) findViewById(R.id.cursor);
        cursor.setBackgroundResource(R.drawable.line_matrix);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Each tab gets an equal share of the screen width, rounded down by integer division.
        params.width = screenW / TAB_COUNT;
        cursor.setLayoutParams(params);
        lineWidth = params.width;
        Matrix matrix = new Matrix();
        // Centers the line in its tab slot. Because lineWidth is the slot width rounded down, the
        // result is 0: for example, a 1081-pixel screen gives (540.5 - 540) / 2 = 0.25, cast to 0.
        offset = (int) ((screenW / (float) TAB_COUNT - lineWidth) / TAB_COUNT);
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Override
    protected void onPostHandle(int action, Object object, boolean isSuccess,
                                int state, String error) {
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        Gson gson = new Gson();
        super.onPostHandle(action, object, isSuccess, state, error);
        if (isSuccess) {

            if (action == 2332) {
                try {
                    JSONObject object2 = new JSONObject(object.toString());
                    // On a JSONException the toast below is shown and orderInfoList keeps its
                    // previous contents (empty on the first load), so the split that follows still
                    // runs.
                    orderInfoList = gson.fromJson(object2.getJSONArray("orderList").toString(),
                            new TypeToken<List<OrderInfo>>() {
                            }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "订单数据解析失败", Toast.LENGTH_SHORT).show();
                }
                int orderSize = orderInfoList.size();
                // Cleared in place rather than replaced, so the same list objects are refilled on
                // each response and older orders do not accumulate.
                orderInfoList_Unfinished.clear();
                orderInfoList_finished.clear();

                if (orderSize > 0) {
                    for (OrderInfo orderInfo : orderInfoList) {
                        String orderStatus = orderInfo.getOrderStatus().toString();
                        // Status "2", "7" or "8" counts as finished; any other value, for example
                        // "1", goes to the unfinished tab.
                        if (orderStatus.equals("2") || orderStatus.equals("7") || orderStatus.equals("8")) {
                            orderInfoList_finished.add(orderInfo);
                        } else {
                            orderInfoList_Unfinished.add(orderInfo);
                        }
                    }
                }

                // Both fragment fields are null only until the pager's fragments have been
                // recorded, so the adapter is installed here on the first successful response.
                if (preFragment == null && alFragment == null) {
                    // 给ViewPager设置适配器
                    vPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                        // Fragments restored with the activity are reused without getItem.
                        @Override
                        public Object instantiateItem(ViewGroup container, int position) {
                            // The base adapter returns a fragment the FragmentManager already
                            // holds for this position, or calls getItem for a new one. Either way
                            // the field is recorded, so later refreshes reach that fragment.
                            Object item = super.instantiateItem(container, position);
                            if (item instanceof UnfinishedServiceFragment) {
                                preFragment = (UnfinishedServiceFragment) item;
                            } else if (item instanceof FinishedServiceFragment) {
                                alFragment = (FinishedServiceFragment) item;
                            }
                            return item;
                        }

                        @Override
                        public int getCount() {
                            return TAB_COUNT;
                        }

                        @Override
                        public Fragment getItem(int position) {
                            switch (position) {
                                case 0:
                                    // Reused if already set, but its arguments are replaced with
                                    // the current unfinished list.
                                    if (preFragment == null) {
                                        preFragment = new UnfinishedServiceFragment();
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("unfinished", (Serializable) orderInfoList_Unfinished);
                                    preFragment.setArguments(bundle);

                                    return preFragment;
                                case 1:
                                    if (alFragment == null) {
                                        alFragment = new FinishedServiceFragment();
                                    }
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putSerializable("finished", (Serializable) orderInfoList_finished);
                                    alFragment.setArguments(bundle1);

                                    return alFragment;
                                default:
                                    break;
                            }
                            return null;
                        }
                    });
                    // The fragments register in their onCreateView; any that have already
                    // registered get the fresh lists now.
                    if (refreshDataImp != null) {
                        refreshDataImp.setRefresh_Wait(orderInfoList_Unfinished);
                    }
                    if (refreshDataImp_al != null) {
                        refreshDataImp_al.setRefresh_His(orderInfoList_finished);
                    }
                } else {
                    // At least one fragment exists here, so the new lists are pushed through both
                    // listeners instead of rebuilding the adapter.
                    refreshDataImp.setRefresh_Wait(orderInfoList_Unfinished);

                    refreshDataImp_al.setRefresh_His(orderInfoList_finished);
                }

            }

        } else {
            // A failed response leaves the lists as they were after the last success, or empty as
            // created in initView.
            if (action == 2332) {
                Toast.makeText(this, "订单查询失败，请稍后再试", Toast.LENGTH_SHORT).show();
                // Installs a pager only if none was set up before, so the tabs still appear,
                // showing the lists as they stand. Unlike the success adapter, getItem here
                // creates a new fragment for each of the two positions.
                if (preFragment == null) {
                    vPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                        @Override
                        public int getCount() {
                            return TAB_COUNT;
                        }

                        @Override
                        public Fragment getItem(int position) {
                            switch (position) {
                                case 0:
                                    preFragment = new UnfinishedServiceFragment();
                                    Bundle bundle = new Bundle();
                                        bundle.putSerializable("unfinished", (Serializable) orderInfoList_Unfinished);
                                    preFragment.setArguments(bundle);
                                    return preFragment;
                                case 1:
                                    alFragment = new FinishedServiceFragment();
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putSerializable("finished",(Serializable) orderInfoList_finished);
                                    alFragment.setArguments(bundle1);
                                    return alFragment;
                                default:
                                    break;
                            }
                            return null;
                        }
                    });
                }
            }
        }
    }

    /**
     * Tab title click handler; selecting the page lets the page-change listener move the cursor
     * and recolor the titles.
     */
    public class textListener implements View.OnClickListener {
        private int index = 0;

        public textListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            vPager.setCurrentItem(index);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result of 0x03 for request 200 re-runs queryOrders; if the fragments exist by then,
        // the response takes the refresh branch.
        if (resultCode == 0x03 && requestCode == REQUESTCODE) {
            // 刷新订单信息
            queryOrders();
        }
    }

    /**
     * A null argument leaves that slot as it was, so each fragment can register itself without
     * clearing the other's listener.
     */
    public void setRefresh(RefreshDataImp pre, RefreshDataImp al) {
        if (pre != null) {
            refreshDataImp = pre;
        }
        if (al != null) {
            refreshDataImp_al = al;
        }
    }

    /**
     * setRefresh_Wait carries the unfinished orders and setRefresh_His the finished ones;
     * FinishedServiceFragment acts only on setRefresh_His.
     */
    interface RefreshDataImp {
        public void setRefresh_Wait(List<OrderInfo> orderInfo);

        public void setRefresh_His(List<OrderInfo> orderInfo);
    }
}
