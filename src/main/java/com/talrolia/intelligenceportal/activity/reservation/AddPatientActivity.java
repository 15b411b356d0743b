/*
 * Lets the user add a new patient, edit an existing one, or delete it, with the mode chosen by the
 * "it_action" intent extra. setAction fixes the mode at creation. The confirm button checks name,
 * mobile and ID card, then sends an add or update request through the shared HttpManger. The
 * delete row asks for confirmation first. Each request shows mPopupDialog if it is not already
 * showing. onPostHandle closes it, and on success sets RESULT_OK and finishes; on failure it shows
 * the returned message in a toast.
 */
package com.talrolia.intelligenceportal.activity.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.components.ConfirmTipDialog;
import com.talrolia.intelligenceportal.interfaces.CustomDialogListener;
import com.talrolia.intelligenceportal.model.reservation.PatientInfoBean;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.CheckRule;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.HashMap;
import java.util.Map;

public class AddPatientActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout btn_left;// 标题栏左部按钮
	private LinearLayout lin_delete_patient;// 删除就诊人
	private TextView text_title;// 标题
	private EditText et_name, et_mobile, et_idCard; // 添加的就诊人姓名，手机号码，身份证
	private Button btn_confirm; // 确定按钮
	private HttpManger http;

	/**
	 * "0" selects add mode. Any other value, including a missing extra, selects edit mode, which
	 * reads a PatientInfoBean from the "personInfo" extra.
	 */
	private String it_action;// 就诊人操作标识符
	private PatientInfoBean patientInfo; // 就诊人信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addpatient);
		// HttpManger is given mHandler, so every response comes back through onPostHandle and not
		// to the method that sent it.
		http = new HttpManger(AddPatientActivity.this, mHandler);
		initView();
		setListener();
		// setAction must run after initView because it writes into the views that initView looks
		// up.
		setAction();
	}

	private void initView() {
		text_title = (TextView) this.findViewById(R.id.text_title);
		text_title.setText(getIntent().getStringExtra("title"));
		btn_left = (RelativeLayout) this.findViewById(R.id.btn_left);
		lin_delete_patient = (LinearLayout) this
				.findViewById(R.id.lin_delete_patient);
		et_name = (EditText) this.findViewById(R.id.et_name);
		et_mobile = (EditText) this.findViewById(R.id.et_mobile);
		et_idCard = (EditText) this.findViewById(R.id.et_idCard);
		btn_confirm = (Button) this.findViewById(R.id.btn_confirm);
	}

	private void setListener() {
		btn_left.setOnClickListener(this);
		lin_delete_patient.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	private void setAction() {
		it_action = getIntent().getStringExtra("it_action");
		if ("0".equals(it_action)) {
			// 添加
			lin_delete_patient.setVisibility(View.GONE);
			btn_confirm.setText("确定");
		} else {
			// 编辑
			patientInfo = (PatientInfoBean) getIntent().getExtras()
					.getSerializable("personInfo");
			et_name.setText(patientInfo.getNAME() + "");
			et_mobile.setText(patientInfo.getMOBILE() + "");
			et_idCard.setText(patientInfo.getID_CARD() + "");
			lin_delete_patient.setVisibility(View.VISIBLE);
			btn_confirm.setText("修改");
		}
	}

	/**
	 * 添加新的挂号人
	 */
	private void addPatient() {
		// The add request carries only the three form fields; updatePatient sends the same keys
		// plus the record's id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", et_name.getText().toString());
		params.put("mobile", et_mobile.getText().toString());
		params.put("idCard", et_idCard.getText().toString());
		// onPostHandle matches request code 2325 to handle the response as an add result.
		http.httpRequest(2325, params);
		// The wait dialog stays up until onPostHandle dismisses it, whatever the outcome.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();

		}
	}

	/**
	 * 更新已选择的挂号人
	 */
	private void updatePatient() {
		Map<String, String> params = new HashMap<String, String>();
		// The id comes from the bean loaded in setAction; sendAddPatient calls this only when
		// it_action is not "0", so that bean has been read.
		params.put("id", patientInfo.getID() + "");
		params.put("name", et_name.getText().toString());
		params.put("mobile", et_mobile.getText().toString());
		params.put("idCard", et_idCard.getText().toString());
		http.httpRequest(2326, params);
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();

		}
	}

	/**
	 * 删除挂号人信息
	 */
	private void deletePatient() {
		Map<String, String> params = new HashMap<String, String>();
		// Reached only through the confirmation dialog on lin_delete_patient, which setAction
		// makes visible only in edit mode.
		params.put("id", patientInfo.getID() + "");
		http.httpRequest(2327, params);
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_left) {
			finish();
		} else if (id == R.id.lin_delete_patient) {
			deletedialog();
		} else if (id == R.id.btn_confirm) {
			sendAddPatient();
		}
	}

	// 确定按钮
	private void sendAddPatient() {
		// Checks run in the order name, mobile, ID card, and only the first failure is reported.
		// For example, an empty name together with a bad mobile shows only the name message.
		if (et_name.getText().toString() == null
				|| "".equals(et_name.getText().toString())) {
			Toast.makeText(AddPatientActivity.this, "姓名不能为空!",
					Toast.LENGTH_SHORT).show();
		} else if (!CheckRule.checkTel(et_mobile.getText().toString())) {
			Toast.makeText(AddPatientActivity.this, "请输入正确的手机号!",
					Toast.LENGTH_SHORT).show();
		} else if (!CheckRule.checkShenfenzheng(et_idCard.getText().toString())) {
			Toast.makeText(AddPatientActivity.this, "请输入正确的身份证号!",
					Toast.LENGTH_SHORT).show();
		} else {
			// The same button adds or updates, depending on the mode read in setAction.
			if ("0".equals(it_action)) {
				// 添加
				addPatient();

			} else {
				// 修改
				updatePatient();
			}
		}
	}

	// 删除操作时弹出的dialog
	private void deletedialog() {

		ConfirmTipDialog deleteDialog = ConfirmTipDialog.newInstance("提示",
				"是否删除此预约挂号人员？", "取 消", "确 定");
		deleteDialog.show(getSupportFragmentManager(), "");
		// Only the OK button gets a listener here, and it sends the delete request; the cancel
		// button triggers nothing in this class.
		deleteDialog.setOkListener(new CustomDialogListener() {
			@Override
			public void Onclick() {
				deletePatient(); // 删除操作
			}
		});
	}

	@Override
	protected void onPostHandle(int requestCode, Object obj, boolean result,
			int resultCode, String msg) {
		// The dialog is closed before dispatching, so it disappears on both success and failure.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		super.onPostHandle(requestCode, obj, result, resultCode, msg);

		if (result) {
			switch (requestCode) {
			case 2325:
				// 添加
				setResult(RESULT_OK, new Intent(AddPatientActivity.this,
						PatientActivity.class));
				finish();
				break;
			case 2326:
				// 修改
				setResult(RESULT_OK, new Intent(AddPatientActivity.this,
						PatientActivity.class));
				finish();
				break;
			case 2327:
				// 删除
				setResult(RESULT_OK, new Intent(AddPatientActivity.this,
						PatientActivity.class));
				finish();

				break;

			default:
				break;
			}
		} else {

			// A failed add, update or delete shows msg and keeps the form open with its input, so
			// the user can try again.
			switch (requestCode) {
			case 2325:
			case 2326:
			case 2327:
				Toast.makeText(AddPatientActivity.this, msg, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	}
}
