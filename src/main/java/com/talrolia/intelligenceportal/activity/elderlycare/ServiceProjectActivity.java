/*
 * Shows one elderly-care service item taken from the launching intent, lets the user pick a
 * service recipient and an appointment time, and submits the booking. Picking a recipient goes
 * through SelectPeopleActivity, whose reply in onActivityResult fills peoplebean and swaps the
 * add-recipient row for the order panel. The picker callback writes both the visible
 * Chinese-format time in tv_time and now_time in yyyy-MM-dd HH:mm, and commitOrder sends now_time.
 * After a successful submit, onPostHandle disables the inputs and removes their click listeners.
 */
package com.talrolia.intelligenceportal.activity.elderlycare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.reservation.ReserToLoginActivity;
import com.talrolia.intelligenceportal.model.elderlycare.Peoplebean;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal_lishui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 类说明 服务项目
 */
public class ServiceProjectActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout btn_left, rel_order_time;
	private LinearLayout lin_add_obj, lin_order, lin_add_serviceobj;
	private TextView text_title, tv_project, tv_price, tv_pricerange,
			tv_pricetype, tv_servicetime, tv_name, tv_age, tv_sex, tv_address,
			tv_time, tv_order;
	private EditText tv_servicemark;
	private ImageView img_head;
	/**
	 * Index of the last chosen recipient; it is sent to SelectPeopleActivity and read back from
	 * its reply, so the earlier choice carries over.
	 */
	private int position = 0;

	private ServiceListInfo serviceInfo;
	private Peoplebean peoplebean;
	private HttpManger http;
	private String categoryId;
	private CustomDatePicker customDatePicker;
	/**
	 * now_time always holds the picked time as yyyy-MM-dd HH:mm, while tv_time shows the same
	 * moment in the yyyy年MM月dd日HH时mm分 display format.
	 */
	private String now_time, nowTime;
	/**
	 * Stays "0" unless commitOrder finds a non-empty price on the service item.
	 */
	private String totalFee = "0";
	/**
	 * Request code that onActivityResult checks, together with result code 2, before it reads the
	 * chosen recipient.
	 */
	private static final int REQUESTCODE = 1; //获取服务对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serviceproject);
		// The handler comes from BaseActivity; replies to http requests are delivered through
		// onPostHandle.
		http = new HttpManger(this, mHandler);
		now_time = "";
		initView();
		setListener();
	}

	private void initView() {
		Intent intent = getIntent();
		categoryId = intent.getStringExtra("categoryId");
		peoplebean = new Peoplebean();

		text_title = (TextView) findViewById(R.id.text_title);

		String title = intent.getStringExtra("title");
		text_title.setText(title);
		// serviceInfo must be present in the intent, since setDate dereferences it right after the
		// views are bound.
		serviceInfo = (ServiceListInfo) intent.getSerializableExtra("serviceInfo");

		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		tv_project = (TextView) findViewById(R.id.tv_project);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_pricerange = (TextView) findViewById(R.id.tv_pricerange);
		tv_pricetype = (TextView) findViewById(R.id.tv_pricetype);
		tv_servicetime = (TextView) findViewById(R.id.tv_servicetime);
		tv_servicemark = (EditText) findViewById(R.id.tv_servicemark);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_address = (TextView) findViewById(R.id.tv_address);
		img_head = (ImageView) findViewById(R.id.img_head);
		tv_order = (TextView) findViewById(R.id.tv_order);
		tv_time = (TextView) findViewById(R.id.tv_time);
		lin_add_serviceobj = (LinearLayout) findViewById(R.id.lin_add_serviceobj);
		lin_order = (LinearLayout) findViewById(R.id.lin_order);
		lin_add_obj = (LinearLayout) findViewById(R.id.lin_add_obj);
		rel_order_time = (RelativeLayout) findViewById(R.id.rel_order_time);
		// Must run after the text views are looked up, because it writes into them.
		setDate();
		initDatePicker();

	}

	private void setListener() {
		btn_left.setOnClickListener(this);
		lin_add_serviceobj.setOnClickListener(this);
		lin_add_obj.setOnClickListener(this);
		tv_order.setOnClickListener(this);
		rel_order_time.setOnClickListener(this);
	}

	private void setDate() {
		tv_project.setText(serviceInfo.getItemName());
		tv_price.setText(serviceInfo.getPrice() + "元");
		// Shows the billing unit decoded from the fee-kind code, not the code itself.
		tv_pricetype.setText(getFeeKind(serviceInfo.getFeeKind()));
         tv_servicetime.setText(serviceInfo.getRemark());
	}

	// 服务计费单位
	private String getFeeKind(String statuscode) {
		// Maps a billing code to its unit: "001" gives 次 and "002" gives 小时. Any other code,
		// including null, falls back to 次.
		Map<String, String> map = new HashMap<String, String>();
		map.put("001", "次");
		map.put("002", "小时");
		if (map.containsKey(statuscode)) {
			return map.get(statuscode);
		}
		return map.get("001");
	}

	
	
	/**
	 * 预约时间 选择弹出框
	 */
	private void initDatePicker() {
		// The picker's lower bound is the current minute, so earlier times cannot be chosen; the
		// upper bound is the fixed end string.
		SimpleDateFormat beginSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		customDatePicker = new CustomDatePicker(this,
				new CustomDatePicker.ResultHandler() {
					@Override
					public void handle(String time) { // 回调接口，获得选中的时间
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");// 小写的mm表示的是分钟
						SimpleDateFormat sdf_time = new SimpleDateFormat(
								"yyyy年MM月dd日HH时mm分");
						Date date;
						try {
							// Parsing and reformatting the picker's string normalizes it to the
							// yyyy-MM-dd HH:mm pattern before it is stored in now_time. On a parse
							// error, neither now_time nor tv_time changes.
							date = sdf.parse(time);
							now_time = sdf.format(date);
							tv_time.setText(sdf_time.format(date));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}, beginSdf.format(new Date()), "2070-01-01 00:00");
		customDatePicker.showSpecificTime(true); // 显示时和分
		customDatePicker.setIsLoop(true); // 允许循环滚动
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		// This row opens the recipient picker without the real-name check that lin_add_serviceobj
		// applies.
		case R.id.lin_add_obj:
			Intent intent = new Intent(this, SelectPeopleActivity.class);
			intent.putExtra("title", "添加服务对象");
			intent.putExtra("position", position);
			startActivityForResult(intent, REQUESTCODE);
			break;
		case R.id.lin_add_serviceobj:
			// Only a real-name state of "0" may pick a recipient; any other state is routed to
			// ReserToLoginActivity, which is started without expecting a result.
			if ("0".equals(IpApplication.getInstance().getRealNameState())) {
				Intent addserInt = new Intent(this, SelectPeopleActivity.class);
				addserInt.putExtra("title", "添加服务对象");
				addserInt.putExtra("position", position);
				startActivityForResult(addserInt, REQUESTCODE);
			} else {
				Intent reserToLoginActivity = new Intent(this,
						ReserToLoginActivity.class);
				reserToLoginActivity.putExtra("title", "添加服务对象");
				startActivity(reserToLoginActivity);
				
			}
			break;
		case R.id.rel_order_time: // 预约时间选择
			String dateTime = tv_time.getText().toString();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
					Locale.CHINA);
			SimpleDateFormat sdf_time = new SimpleDateFormat(
					"yyyy年MM月dd日HH时mm分");
			Date date;
			// When a time is already shown, it is parsed back from the display format so the
			// picker reopens on that time; otherwise the picker opens on the current minute.
			if (dateTime != null && !"".equals(dateTime)) {// 判断当前文本框是否为空
				try {
					date = sdf_time.parse(dateTime);
					now_time = sdf.format(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				now_time = sdf.format(new Date());
			}
			// 弹出选择框
			customDatePicker.show(now_time);// 日期格式：yyyy-MM-dd HH:mm
			break;
		case R.id.tv_order:// 提交订单
			// The check uses tv_time because it is only filled by the picker callback, which sets
			// now_time in the same step.
			if (!tv_time.getText().toString().isEmpty()) {
				Orderdialog();
			} else {
				Toast.makeText(this, "请选择预约时间", Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}
	}

	private void Orderdialog() {
		final CustomDialog dialog = new CustomDialog(this, "提示",
				"是否立即预约？", "确定", "取消");
		dialog.show();
		dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				commitOrder();
			}

			@Override
			public void doCancel() {

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reply with any other result code, such as a back press, leaves the current recipient
		// untouched.
		if (resultCode == 2 && requestCode == REQUESTCODE) {
			position = data.getIntExtra("position", 0);
			peoplebean = (Peoplebean) data.getSerializableExtra("patientInfo");
			tv_name.setText(peoplebean.getCusName());
			tv_address.setText(peoplebean.getAddress());
			int imgId = 0;
			String sex = peoplebean.getSex();
			// Sex "0" gets the male default head and "1" the female one; any other value leaves
			// imgId at 0.
			if ("0".equals(sex)) {
				imgId = R.drawable.default_head_male_icon;
			} else if ("1".equals(sex)) {
				imgId = R.drawable.default_head_female_icon;
			}

			img_head.setImageResource(imgId);
			// Hides the add-recipient row and shows the order panel once a recipient exists.
			lin_add_serviceobj.setVisibility(View.GONE);
			lin_order.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 提交订单
	 */
	private void commitOrder() {

		// An empty price string keeps the default "0" total fee.
		if(!"".equals(serviceInfo.getPrice())){
			totalFee = serviceInfo.getPrice();
		}
		
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("cusId", peoplebean.getId());
		paramMap.put("categoryId", categoryId);
		paramMap.put("itemId", serviceInfo.getItemId());
		paramMap.put("itemName", serviceInfo.getItemName());
		// The quantity is fixed at 1, so an item named X billed per hour gives "X*1小时".
		paramMap.put("content",
				serviceInfo.getItemName() + "*" + 1
						+ tv_pricetype.getText().toString());
		paramMap.put("address", peoplebean.getAddress());
		paramMap.put("userName", peoplebean.getCusName());
		paramMap.put("userTel", peoplebean.getUserTel());
		paramMap.put("serviceRemark", tv_servicemark.getText().toString());
		paramMap.put("totalFee", totalFee);
		paramMap.put("areaCode", "");
		// Appends seconds so the time reads yyyy-MM-dd HH:mm:ss.
		paramMap.put("reservationBeginTime", now_time + ":00");
		// Transaction id 2331 is the value that onPostHandle matches to recognize the order reply.
		http.httpRequest(2331, paramMap);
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
		// The waiting dialog opened in commitOrder is dismissed for every reply, whether it
		// succeeds or fails.
		if (null != mPopupDialog && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		Gson gson = new Gson();
		super.onPostHandle(transationId, result, flag, page, extra);
		if (flag) {
			if (transationId == 2331) {// 提交订单
				Toast.makeText(this, "预约成功", Toast.LENGTH_SHORT).show();
				// Clearing the listeners as well as disabling the views stops a second submission
				// and any change to the recipient or time after the booking succeeds.
				tv_order.setBackgroundResource(R.drawable.tv_orderfinish_bg);
				tv_servicemark.setEnabled(false);
				lin_add_serviceobj.setEnabled(false);
				rel_order_time.setEnabled(false);
				lin_add_obj.setEnabled(false);
				lin_add_serviceobj.setOnClickListener(null);
				lin_add_obj.setOnClickListener(null);
				tv_order.setOnClickListener(null);
				rel_order_time.setOnClickListener(null);
			}
		} else {
			if (transationId == 2331) {// 提交订单
				Toast.makeText(this, "下单失败，请重试", Toast.LENGTH_SHORT).show();

			}
		}
	}

}
