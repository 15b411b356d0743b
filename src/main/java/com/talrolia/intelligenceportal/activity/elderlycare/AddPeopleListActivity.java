/*
 * Form screen that adds a new person or edits or deletes an existing one, with mode set by the
 * "it_action" extra. Confirm checks the fields and sends an add request (2334) or an update
 * request (2335), using the form text and sex_mark. Delete sends 2336, but only after the user
 * confirms in a dialog. onPostHandle receives the result under the same code: on success it
 * returns RESULT_OK and closes the screen, and on failure it shows the server message. sex_mark is
 * shared by the check box listeners, setAction and the request builders, and always holds "0"
 * (male box) or "1" (female box).
 */
package com.talrolia.intelligenceportal.activity.elderlycare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.elderlycare.Peoplebean;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.CheckRule;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.HashMap;
import java.util.Map;

public class AddPeopleListActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout btn_left;
	private TextView text_title;
	private LinearLayout lin_delete_patient;

	private EditText et_name;// 姓名
	private EditText et_mobile;// 联系电话
	private EditText et_address;// 现居住地
	private Button btn_confirm;// 确定按钮
	private CheckBox check_male;
	private CheckBox check_female;
	/**
	 * Defaults to "0" because add mode never sets a box, so an add where neither box is tapped
	 * still sends "0".
	 */
	private String sex_mark = "0";

	/**
	 * Any value other than "0", including null when the extra is absent, is treated as edit mode
	 * by setAction and sendAddPatient.
	 */
	private String it_action;// 来自哪个页面 0新增 1修改
	private HttpManger http;

	/**
	 * Assigned only in edit mode; updatePeople and deletePeople dereference it, and both are
	 * reachable only in edit mode because the delete row is hidden and confirm calls saveUser when
	 * adding.
	 */
	private Peoplebean peoplebean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addpeople);
		http = new HttpManger(this, mHandler);
		initView();
		setListener();
		// Must run after initView, because it writes into the views that initView looks up.
		setAction();
	}

	private void initView() {
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText(getIntent().getStringExtra("title"));
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		lin_delete_patient = (LinearLayout) findViewById(R.id.lin_delete_patient);
		et_name = (EditText) findViewById(R.id.et_name);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_address = (EditText) findViewById(R.id.et_address);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		check_male = (CheckBox) findViewById(R.id.check_male);
		check_female = (CheckBox) findViewById(R.id.check_female);

	}

	private void setListener() {
		btn_left.setOnClickListener(this);
		lin_delete_patient.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		// The two listeners make the boxes act as a radio pair: a tap forces its own box checked,
		// even if the tap had just unchecked it, and clears the other box.
		check_male.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				check_female.setChecked(false);
				check_male.setChecked(true);
				sex_mark = "0";
				check_male.setTextColor(getResources().getColor(
						R.color.reservation_base_color));
				check_female.setTextColor(getResources().getColor(
						R.color.color_9));
			}
		});
		check_female.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				check_female.setChecked(true);
				check_male.setChecked(false);
				sex_mark = "1";
				check_female.setTextColor(getResources().getColor(
						R.color.reservation_base_color));
				check_male.setTextColor(getResources()
						.getColor(R.color.color_9));
			}
		});
	}

	private void setAction() {
		it_action = getIntent().getStringExtra("it_action");// 来自哪个页面 0新增 1修改
		if ("0".equals(it_action)) {
			lin_delete_patient.setVisibility(View.GONE);
			btn_confirm.setText("确定");
		} else {
			// Edit mode expects a serialized Peoplebean under "personInfo"; the "" + prefix turns
			// each stored value into text for the fields.
			peoplebean = (Peoplebean) getIntent().getExtras().getSerializable(
					"personInfo");
			et_name.setText("" + peoplebean.getCusName());
			et_mobile.setText("" + peoplebean.getUserTel());
			et_address.setText("" + peoplebean.getAddress());
			lin_delete_patient.setVisibility(View.VISIBLE);
			// Any stored sex other than "0", such as null or "2", falls to the else branch and is
			// rewritten to "1", so only the two known values reach later requests.
			sex_mark = peoplebean.getSex();
			if ("0".equals(sex_mark)) {
				check_female.setChecked(false);
				check_male.setChecked(true);
				check_male.setTextColor(getResources().getColor(
						R.color.reservation_base_color));
				check_female.setTextColor(getResources().getColor(
						R.color.color_c));
			} else {
				sex_mark = "1";
				check_female.setChecked(true);
				check_male.setChecked(false);
				check_female.setTextColor(getResources().getColor(
						R.color.reservation_base_color));
				check_male.setTextColor(getResources().getColor(R.color.color_c));
			}
			btn_confirm.setText("修改");
		}
	}

	/**
	 * The form's address text goes out under three keys (userAddress, address, areaFullName), with
	 * areaCode empty, alongside the account's name and phone from IpApplication. The progress
	 * dialog is shown only after the request is issued.
	 */
	private void saveUser() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userName", IpApplication.getInstance().getUserName());
		map.put("userMobile", IpApplication.getInstance().getTelPhone());
		map.put("userAddress", et_address.getText().toString());
		map.put("cusName", et_name.getText().toString());
		map.put("sex", sex_mark);
		map.put("userTel", et_mobile.getText().toString());
		map.put("address", et_address.getText().toString());
		map.put("areaFullName", et_address.getText().toString());
		map.put("areaCode", "");
		http.httpRequest(2334, map);
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	/**
	 * cusId is copied unchanged from the original record, and the id is converted to text; only
	 * name, phone, address and sex come from the form.
	 */
	private void updatePeople() {
		Map map = new HashMap();
		map.put("id", "" + peoplebean.getId());
		map.put("cusId", peoplebean.getCusId());
		map.put("cusName", et_name.getText().toString());
		map.put("userTel", et_mobile.getText().toString());
		map.put("address", et_address.getText().toString());
		map.put("areaFullName", et_address.getText().toString());
		map.put("sex", sex_mark);
		http.httpRequest(2335, map);
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	/**
	 * Only the record id is sent; the form fields are ignored.
	 */
	private void deletePeople() {
		Map map = new HashMap();
		map.put("id", peoplebean.getId());
		http.httpRequest(2336, map);
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		case R.id.btn_confirm:
			sendAddPatient();
			break;
		case R.id.lin_delete_patient:// 删除
			deletedialog();
			break;
		}
	}

	/**
	 * Checks run in the order name, phone, then address, and the first failure shows its message
	 * and sends nothing. Example: a blank name with an invalid phone shows only the name message.
	 */
	private void sendAddPatient() {
		if (et_name.getText().toString() == null
				|| "".equals(et_name.getText().toString())) {
			Toast.makeText(this, "姓名不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!CheckRule.checkTel(et_mobile.getText().toString())) {
			Toast.makeText(this, "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
			return;
		}

		if (et_address.getText().toString() == null
				|| "".equals(et_address.getText().toString())) {
			Toast.makeText(this, "现居住地不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("0".equals(it_action)) {
			saveUser();
		} else {
			updatePeople();
		}

	}

	/**
	 * Nothing is sent until the user taps the confirm button; cancel just closes the dialog.
	 */
	private void deletedialog() {
		CustomDialog dialog = new CustomDialog(this, "提示", "是否删除此人员？", "确定",
				"取消");
		dialog.show();
		dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				deletePeople();
			}

			@Override
			public void doCancel() {
			}
		});
	}

	@Override
	protected void onPostHandle(int what, Object obj, boolean arg0,
			int errorType, String msg) {
		// Dismissed before any branch, so the dialog closes on success and failure alike.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		super.onPostHandle(what, obj, arg0, errorType, msg);
		// arg0 is the success flag. All three codes return RESULT_OK and finish, but add finishes
		// without a toast.
		if (arg0) {
			switch (what) {
			case 2334:
				setResult(RESULT_OK, new Intent(AddPeopleListActivity.this,
						PeopleListActivity.class));
				AddPeopleListActivity.this.finish();
				break;
			case 2335:
				Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK, new Intent(AddPeopleListActivity.this,
						PeopleListActivity.class));
				AddPeopleListActivity.this.finish();
				break;
			case 2336:
				Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK, new Intent(AddPeopleListActivity.this,
						PeopleListActivity.class));
				AddPeopleListActivity.this.finish();
				break;
			}
		} else {
			switch (what) {
			case 2334:
			case 2335:
			case 2336:
				// Failures keep the screen open with the entered data, so the user can retry.
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				break;

			}

		}
	}
}
