/*
 * Loads the gas accounts bound to one family and sends the user on according to how many come
 * back. onResume requests type 156 with the family id from the launching intent. The reply reaches
 * onPostHandle, which passes it to setData. No account opens the bind screen, one opens that
 * account's detail screen, and several show the list and the right title button. That button's
 * dialog switches the adapter's mode or opens binding, and a successful type 67 reply reloads the
 * list through sendGasRequest.
 */
package com.talrolia.intelligenceportal.activity.family.fee.gas;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.adapter.family.GasAccountAdapter;
import com.talrolia.intelligenceportal.model.family.fee.gas.GasItem;
import com.talrolia.intelligenceportal.model.family.fee.gas.GasItemList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewGasListActivity extends BaseActivity {

	// 上头标题栏
	private TextView textTitle;
	private RelativeLayout btnLeft;
	private RelativeLayout btnRight;

	// 是视图中显示的内容控件集合
	private LinearLayout gasContent;

	// 天燃气户名的列表
	private ListView gasAccountList;

	// 天燃气户名的JavaBean集合
	private List<GasItem> gasItemList;

	// 新建的ListView的适配器
	GasAccountAdapter adapter;
	
	/**
	 * This same manager is also handed to the adapter in setData.
	 */
	private HttpManger http;
	/**
	 * Read from the "familyid" extra, sent as the "familyId" request parameter and forwarded to
	 * the bind screen.
	 */
	String familyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gas_accountlist);
		gasContent = (LinearLayout) findViewById(R.id.gas_content);
		// Stays invisible until a reply holds two or more accounts; onPostHandle reads this
		// visibility to tell whether a list has been shown yet.
		gasContent.setVisibility(View.INVISIBLE);
		
		http = new HttpManger(this, mHandler, this);
		gasAccountList = (ListView) findViewById(R.id.gas_accoutlist);
		Intent intent = getIntent();
		familyId = intent.getStringExtra("familyid");
		
		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		btnRight = (RelativeLayout) findViewById(R.id.btn_right);
		textTitle = (TextView) findViewById(R.id.text_title);
		textTitle.setText(getResources().getString(R.string.gas_title));
		
		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}
		});

		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				showOperateDialog();
			}
		});
		
		// Hidden until setData creates the adapter, so this button cannot open the operation
		// dialog before the adapter exists.
		btnRight.setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("familyId", familyId);
		// Runs on every return to this screen, for example after binding an account, so the
		// account count is checked again each time.
		http.httpRequest(156, params, true);

	}
	
	private void sendGasRequest(){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("familyId",familyId);
		// Unlike onResume, this call passes no third argument, and the activity's popup dialog is
		// shown here; onPostHandle dismisses it.
		http.httpRequest(156, params);
		if(mPopupDialog != null && !mPopupDialog.isShowing()){
			mPopupDialog.show();
		}
	}
	
	@Override
	protected void onPostHandle(int reqType, Object resultObj, boolean isSucess,
			int errorCode) {
		super.onPostHandle(reqType, resultObj, isSucess, errorCode);
		if(isSucess){
			switch(reqType){
			case 156:
				setData(resultObj);
				break;
			
			case 67:
				Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
				sendGasRequest();
				// Returning here skips the dismissal below, so the popup shown by sendGasRequest
				// stays up while the reload runs.
				return;
			}
		}else{
			switch(reqType){
			case 156:
				// A failed load closes the screen only if no list is visible yet; if a reload
				// fails, the old list stays on screen.
				if(!(gasContent.getVisibility() == View.VISIBLE)){
					finish();
				}
				break;
				
			case 67:
				Toast.makeText(this,"删除失败",Toast.LENGTH_SHORT).show();
				break;
			}
		}
		// Closes the popup dialog after any reply, except a successful delete, which keeps it for the reload.
		if(mPopupDialog != null && mPopupDialog.isShowing()){
			mPopupDialog.dismiss();
		}
	}
	
	public void showOperateDialog() {
        View view = getLayoutInflater().inflate(R.layout.gas_operate, null);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(view);
        dialog.getWindow().setWindowAnimations(R.style.mystyle); //设置窗口弹出动画

        LinearLayout edit = (LinearLayout) dialog.findViewById(R.id.gas_edit);
        LinearLayout del  = (LinearLayout) dialog.findViewById(R.id.gas_del);
        LinearLayout add  = (LinearLayout) dialog.findViewById(R.id.gas_add);
        LinearLayout cancel = (LinearLayout) dialog.findViewById(R.id.gas_cancel);
        
        View.OnClickListener Listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is closed first, whichever option was chosen.
				dialog.dismiss();
				switch(v.getId()){

				case R.id.gas_add:
					Intent intent1 = new Intent(NewGasListActivity.this,
							NewGasBindActivity.class);
					intent1.putExtra("familyid", familyId);
					startActivity(intent1);
					break;
					
				case R.id.gas_cancel:
					// The codes set here are 0 for cancel, 1 for edit and 2 for delete.
					adapter.setOperType(0);
					break;

				case R.id.gas_del:
					adapter.setOperType(2);
					break;

				case R.id.gas_edit:
					adapter.setOperType(1);
					break;

				default:
					break;
				}
			}
		};
        
        edit.setOnClickListener(Listener);
        del.setOnClickListener(Listener);
        add.setOnClickListener(Listener);
        cancel.setOnClickListener(Listener);
        dialog.show();
	}

	private void setData(Object resultObj){
		GasItemList list = (GasItemList) resultObj;
		gasItemList = list.getGasList();
		List<String> databaseList = new ArrayList<String>();
		// Collects each account's bound account value in list order, and the whole list is stored
		// in the application under "gas_accounts".
		for(int i=0;i<gasItemList.size();i++){
			databaseList.add(gasItemList.get(i).getBandingAccount());
		}
		IpApplication.getInstance().setAccounts(databaseList,"gas_accounts");
		// For example, one account opens its detail screen, three show the list, and zero opens
		// binding.
		if (gasItemList.size() == 1) {
			Intent intent = new Intent(NewGasListActivity.this,
					NewGasActivity.class);
			intent.putExtra("gasitem", gasItemList.get(0));
			// Stores the single account's id, account and password in FamilyUtil before the detail
			// screen opens; finish then takes this screen off the back stack.
			FamilyUtil.setAccountId(gasItemList.get(0).getId());
			FamilyUtil.setAccount(gasItemList.get(0).getBandingAccount());
			FamilyUtil.setPassword(gasItemList.get(0).getBandingPassword());
			startActivity(intent);
			finish();

		} else if (gasItemList.size() > 0) {	
			gasContent.setVisibility(View.VISIBLE);
			adapter = new GasAccountAdapter(NewGasListActivity.this,gasItemList,http);
			gasAccountList.setAdapter(adapter);
			btnRight.setVisibility(View.VISIBLE);
		} else {
			Intent intent = new Intent(NewGasListActivity.this,NewGasBindActivity.class);
			intent.putExtra("familyid",familyId);
			startActivity(intent);
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the family info as changed whenever this screen is destroyed, including after the
		// finish calls above.
		FamilyUtil.setFamilyInfoChanged(true);
	}
}
