/*
 * Loads blood-bank data with one network request and shows it as four blood-type stock gauges, a
 * list of agencies and an optional notice. onCreateView builds an HttpManger bound to the host
 * activity, looks up the views and sends the request. onPostHandle receives the result under
 * request code 1000004, then either fills the screen through showData and showStatus or shows the
 * retry tip and an error message. The host's mPopupDialog is shown while the request is pending
 * and dismissed on any result. showData also stores the notes URL in Constants.BLOOD_MATTERS_URL,
 * which BloodMattersActivity later loads.
 */
package com.talrolia.intelligenceportal.activity.city.blood;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.adapter.city.blood.BloodAgencyAdapter;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.city.blood.BloodBankTotalEntity;
import com.talrolia.intelligenceportal.model.city.blood.BloodStatusEntity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.ListUntils;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.HashMap;

public class BloodInfoFragment extends BaseFragment{
	/**
	 * Set from getActivity in onCreateView, so the fragment must be hosted by a
	 * BloodRecordMainActivity or the cast fails.
	 */
	private BloodRecordMainActivity mActivity;
	private HttpManger httpManger;
	/*A血图标、文字*/
	private ImageView img_A;
	private TextView text_A_status;
	/*B血图标、文字*/
	private ImageView img_B;
	private TextView text_B_status;
	/*AB血图标、文字*/
	private ImageView img_AB;
	private TextView text_AB_status;
	/*O血图标、文字*/
	private ImageView img_O;
	private TextView text_O_status;
	private TextView text_blood_notice;
	
	private ListView listagency;
	/**
	 * Stays null until the first successful load; onPostHandle uses this to tell whether any data
	 * is already on screen.
	 */
	private BloodAgencyAdapter agencyAdapter = null;
	private ScrollView scroll;
	
	/**
	 * Retry tip; tapping it sends the query again.
	 */
	private RelativeLayout layoutNoInfoTip;
	
	public static BloodInfoFragment newInstance() {
		BloodInfoFragment fragment = new BloodInfoFragment();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.bloodinfo, null);
		mActivity = (BloodRecordMainActivity)getActivity();
		// The application context is passed along with mHandler and the activity; responses come
		// back to onPostHandle.
		httpManger = new HttpManger(mActivity.getApplicationContext(), mHandler,mActivity);
		initRes(parentView);
		// The request goes out on every view creation, so a recreated view fetches again rather
		// than reusing earlier data.
		sendQueryBloodBankTotalEntity();
		return parentView;
	}

	private void initRes(View v){
		img_A = (ImageView)v.findViewById(R.id.img_A);
		text_A_status = (TextView)v.findViewById(R.id.text_A_status);
		img_B = (ImageView)v.findViewById(R.id.img_B);
		text_B_status = (TextView)v.findViewById(R.id.text_B_status);
		img_AB = (ImageView)v.findViewById(R.id.img_AB);
		text_AB_status = (TextView)v.findViewById(R.id.text_AB_status);
		img_O = (ImageView)v.findViewById(R.id.img_O);
		text_O_status = (TextView)v.findViewById(R.id.text_O_status);
		listagency = (ListView)v.findViewById(R.id.listagency);

		text_blood_notice = (TextView)v.findViewById(R.id.text_blood_notice);
		
		scroll = (ScrollView)v.findViewById(R.id.scroll);
		
		layoutNoInfoTip = (RelativeLayout)v.findViewById(R.id.no_tip);
		layoutNoInfoTip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendQueryBloodBankTotalEntity();
			}
		});
        
	}
	
	@Override
	protected void onPostHandle(int requestCode, Object data, boolean isSuccess, int errorCode, String errorMsg) {
		super.onPostHandle(requestCode, data, isSuccess, errorCode, errorMsg);
		// The progress dialog opened by sendQueryBloodBankTotalEntity is closed first, on success
		// and failure alike.
		if(mActivity.mPopupDialog != null && mActivity.mPopupDialog.isShowing()){
			mActivity.mPopupDialog.dismiss();
		}
		if(isSuccess){
			switch (requestCode) {
			case 1000004:
				// 查询血库信息
				BloodBankTotalEntity entity = (BloodBankTotalEntity)data;
				showData(entity);
				layoutNoInfoTip.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}else{
			// 处理错误
			switch (requestCode) {
			case 1000004:
				// A failed refresh after an earlier success leaves the old data visible and shows
				// no tip.
				if(agencyAdapter == null){
					// 查询血库信息 没获取  显示提示
					layoutNoInfoTip.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
				// An empty message means the server gave no text, so a generic network error is
				// shown; any other message is shown as a long toast.
				if("".equals(errorMsg)){
				
					NetworkUtils.showNetWorkError(mActivity);
				}else{
				
					Toast.makeText(mActivity, errorMsg, Toast.LENGTH_LONG).show();
				}
		}
	}
	
	/**
	 * 查询血库信息
	 */
	private void sendQueryBloodBankTotalEntity(){
		// Shows the dialog only when the host has one and it is currently hidden.
		if(mActivity.mPopupDialog != null && mActivity.mPopupDialog.isShowing() == false){
			mActivity.mPopupDialog.show();
		}
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		// 请求网络
		httpManger.httpRequest(1000004, requestParams, true);
	}
	
	/**
	 * Expects entity.getBloodStatusEntity() to be non-null, since every status and the notice are
	 * read from it.
	 */
	private void showData(BloodBankTotalEntity entity){
		// 显示状态
		BloodStatusEntity bloodStatus = entity.getBloodStatusEntity();
		String A = bloodStatus.getBloodA();
		String A_status = bloodStatus.getAStatus();
		String B = bloodStatus.getBloodB();
		String B_status = bloodStatus.getBStatus();
		String O = bloodStatus.getBloodO();
		String O_status = bloodStatus.getOStatus();
		String AB = bloodStatus.getBloodAB();
		String AB_status = bloodStatus.getABStatus();
				
		showStatus(A, A_status, img_A, text_A_status);
		showStatus(B, B_status, img_B, text_B_status);
		showStatus(AB, AB_status, img_AB, text_AB_status);
		showStatus(O, O_status, img_O, text_O_status);
		 // 列表
		agencyAdapter = new BloodAgencyAdapter(mActivity, entity.getBloodBankEntityList());
        listagency.setAdapter(agencyAdapter);
        // Sized after the adapter is set so the list can take the height of its rows inside the
        // ScrollView.
        ListUntils.setListViewHeightBasedOnChildren(listagency);    
       
        // 设置滚动的位置
        scroll.smoothScrollTo(0, 20);
        // 注意事项
    	String message = entity.getBloodStatusEntity().getBloodMessage();
    	// Overwritten on every successful load, even with null, and read by BloodMattersActivity
    	// when it opens.
    	Constants.BLOOD_MATTERS_URL = entity.getBloodStatusEntity().getBloodNote();
    	// A null or empty message leaves the notice view at its layout visibility.
    	if(message != null && "".equals(message) == false){
        	text_blood_notice.setText(message);
        	text_blood_notice.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * 显示状态
	 * @param bloodType 血型
	 * @param bloodLevel 状态
	 * @param imageView 图标
	 * @param loodlevelText 状态文字
	 */
	private void showStatus(String bloodType, String bloodLevel, ImageView imageView, TextView loodlevelText){
		// The icon width encodes the stock level as a fraction of blood_status_width: 偏低 40%, 正常
		// 80%, 紧缺 20%. The dimension is truncated to int before scaling, so 105.5px at 正常 gives
		// 105*8/10 = 84.
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) imageView.getLayoutParams();
		if("偏低".equals(bloodLevel)){
			imageView.setBackgroundResource(R.drawable.blood_status_02);
			loodlevelText.setTextColor(mActivity.getResources().getColor(R.color.blood_normal));
			params.width = (int) mActivity.getResources().getDimension(R.dimen.blood_status_width)*4/10;
		}else if("正常".equals(bloodLevel)){
			imageView.setBackgroundResource(R.drawable.blood_status_03);
			loodlevelText.setTextColor(mActivity.getResources().getColor(R.color.blood_full));
			params.width = (int) mActivity.getResources().getDimension(R.dimen.blood_status_width)*8/10;
		}else if("紧缺".equals(bloodLevel)){
			imageView.setBackgroundResource(R.drawable.blood_status_01);
			loodlevelText.setTextColor(mActivity.getResources().getColor(R.color.blood_shortage));
			params.width =  (int) mActivity.getResources().getDimension(R.dimen.blood_status_width)*2/10;
		}
		// Any other level, including null, leaves the background, colour and width unchanged but
		// still sets the text and shows both views.
		loodlevelText.setText(bloodLevel);
		imageView.setLayoutParams(params);
		imageView.setVisibility(View.VISIBLE);
		loodlevelText.setVisibility(View.VISIBLE);
	}
	
}
