/*
 * Displays one elderly-care order passed in the launching intent, and offers cancellation or
 * appraisal depending on the order's status code. setBaseInfo decodes the status, computes the
 * service duration and picks the button label. onClick uses the same status codes to choose the
 * action. A confirmed cancellation sends request 2333; a positive reply returns result code 3 to
 * the caller and closes the screen.
 */
package com.talrolia.intelligenceportal.activity.elderlycare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.model.elderlycare.OrderInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal_lishui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明 服务详情
 */
public class ServicedetailActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout btn_left;
	private LinearLayout lin_btn;
	private TextView text_title, tv_project, tv_cus, tv_starttime,
			tv_servicetime, tv_servicestarttime, tv_status;
	private Button btn_confirm;
	private OrderInfo orderinfo;
	/**
	 * Order status code, read once in setBaseInfo and reused by onClick to choose the button's
	 * action.
	 */
	private String statusCode;
	private HttpManger http;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_detail);
		http = new HttpManger(this, mHandler);
		initView();
		setListener();
	}

	private void initView() {
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText(getIntent().getStringExtra("title"));
		orderinfo = (OrderInfo) getIntent().getSerializableExtra("orderinfo");
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		tv_project = (TextView) findViewById(R.id.tv_project);
		tv_cus = (TextView) findViewById(R.id.tv_cus);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_servicetime = (TextView) findViewById(R.id.tv_servicetime);
		tv_servicestarttime = (TextView) findViewById(R.id.tv_servicestarttime);
		tv_status = (TextView) findViewById(R.id.tv_status);
		lin_btn = (LinearLayout) findViewById(R.id.lin_btn);
		setBaseInfo();
	}

	private void setBaseInfo() {
		statusCode = orderinfo.getOrderStatus();
		tv_project.setText(orderinfo.getItemName());
		tv_cus.setText(orderinfo.getPersonName());
		tv_starttime.setText(orderinfo.getReservationBeginTime());
		tv_servicetime.setText(getTime(orderinfo.getServiceBeginTime(), orderinfo.getServiceFinishTime()));
		tv_servicestarttime.setText(orderinfo.getServiceBeginTime());
		tv_status.setText(getStatus(statusCode));
		// Status "10" or "1" offers cancellation and "7" offers appraisal; for every other status
		// the whole button bar is hidden, so onClick never sees those codes.
		if ("10".equals(statusCode) || "1".equals(statusCode)) {// 已退单服务机构或未分派的订单
			btn_confirm.setBackgroundResource(R.drawable.reservation_cancel_icon);
			btn_confirm.setText("取消预约");
		} else if ("7".equals(statusCode)) {//已办结
			btn_confirm.setBackgroundResource(R.drawable.login_button);
			btn_confirm.setText("服务评价");
		} else {
			lin_btn.setVisibility(View.GONE);
		}
	}

	/**
	 * Turns two yyyy-MM-dd HH:mm:ss timestamps into a duration string, dropping any unit that is
	 * zero. For example, a difference of 90061000 ms is 1 day, 1 hour, 1 minute and 1 second,
	 * which gives "1天1小时1分钟1秒".
	 */
	private String getTime(String startTime, String endTime) {
		String time = "";
		// If either time is empty, the result is an empty string; equal times also give an empty
		// string because every unit is zero.
		if (!"".equals(startTime) && !"".equals(endTime)) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
			Date startdate = null;
			Date enddate = null;
			try {
				enddate = df.parse(endTime);
				startdate = df.parse(startTime);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			long diff = enddate.getTime() - startdate.getTime(); // 获取时间差
			long day = diff / (24 * 60 * 60 * 1000);
			String duration = day == 0 ? "" : day+"天";
			// Each smaller unit subtracts the larger units already counted, so only the remainder
			// in that unit is shown.
			long hour = (diff / (60 * 60 * 1000) - day * 24);
			duration = duration + (hour == 0 ? "" : hour +"小时");
			long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
			duration = duration + (min == 0 ? "" : min +"分钟");
			long sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
			duration = duration + (sec == 0 ? "" : sec +"秒");
			time = duration;
		}
		return time;
	}

	// 订单流程状态
	private String getStatus(String statuscode) {
		// Maps status codes "1" to "14" to their labels; any code not in the table is shown as
		// 未分派.
		Map<String, String> map = new HashMap<String, String>();
		map.put("1", "未分派");
		map.put("2", "已驳回");
		map.put("3", "服务机构待接单");
		map.put("4", "服务人员待接单");
		map.put("5", "服务中");
		map.put("6", "待回访");
		map.put("7", "已办结");
		map.put("8", "已作废");
		map.put("9", "草稿");
		map.put("10", "已退单服务机构");
		map.put("11", "服务人员已退单");
		map.put("12", "服务机构已接单");
		map.put("13", "服务人员已接单");
		map.put("14", "其他待办理");

		if (map.containsKey(statuscode)) {
			return map.get(statuscode);
		}
		return map.get("1");
	}

	private void setListener() {
		btn_left.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			if ("7".equals(statusCode)) {// 服务评价
				Intent intent = new Intent(this, ServiceAppraiseActivity.class);
				intent.putExtra("title", "服务评价");
				startActivity(intent);
			} else if ("10".equals(statusCode) || "1".equals(statusCode)) {
				cancelOrderdialog();
			}
			break;
		case R.id.btn_left:
			finish();
			break;
		}
	}

	private void cancelOrderdialog(){
		final CustomDialog dialog = new CustomDialog(this, "提示","是否取消预约？","确定","取消");
		dialog.show();
		dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				cancelOrder();
			}			
			@Override
			public void doCancel() {

			}
		});
	}
	
	/**
	 * 取消预约
	 */
	private void cancelOrder() {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("orderId", orderinfo.getOrderId());
		// Transaction id 2333 is the value onPostHandle matches for the cancel reply.
		http.httpRequest(2333, paramMap);
		if (null != mPopupDialog && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	/**
	 * 网络访问后台 处理数据
	 */
	@Override
	protected void onPostHandle(int transationId, Object result, boolean flag,
			int page, String extra) {
		if (null != mPopupDialog && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		Gson gson = new Gson();
		super.onPostHandle(transationId, result, flag, page, extra);
		if (flag) {
			if (transationId == 2333) {// 取消订单
				JSONObject object;
				try {
					object = new JSONObject(result.toString());
					// A missing "flag" key reads as false, so the server text in extra is shown
					// instead of closing the screen.
					boolean cancelFlag = object.optBoolean("flag");
					if (cancelFlag) {
						Toast.makeText(this, "已取消预约", Toast.LENGTH_SHORT).show();
						// Result code 3 tells the launching screen that the order was cancelled.
						setResult(3,new Intent());
						finish();
					}else {
						Toast.makeText(this, extra, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
		} else {
			// A failed request shows a fixed message, while a completed request with a false flag
			// shows the server's text instead.
			if (transationId == 2333) {// 取消订单
				Toast.makeText(this, "取消预约失败...", Toast.LENGTH_SHORT).show();

			}
		}
	}
}
