/*
 * Builds a full-screen toolbar popup: roundWindow inflates the roundview layout, fills the
 * RoundSpinView with six icons and labels, wires its tap and long-press callbacks, sets a blurred
 * screenshot of the activity as backdrop and returns a separate PopupWindow it creates, not this
 * object. roundWindow must run before any callback, since it stores the activity and context they
 * use to start screens and vibrate. Tapping a menu id starts the scanner, personal center, bus
 * search, road-condition or public-bike screen; tapping above the content area closes the popup.
 */
package com.talrolia.intelligenceportal_demo.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.hoperun.zxing.client.android.CaptureActivity;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.city.CityPublicBikeActivity;
import com.talrolia.intelligenceportal.activity.personalcenter.PersonalCenterActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.share.ScreenShot;
import com.talrolia.intelligenceportal_demo.entity.RoundViewItem;
import com.talrolia.intelligenceportal_demo.util.BlurEffect;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具栏
 * 
 *
 */

public class RoundPopupWindow extends PopupWindow {
	
	private static RoundPopupWindow roundPopupWindow=null;
	private Resources res;
	private Bitmap mBitmap;
	private PopupWindow window;
	private BaseActivity baseActivity;
	private Context mContext;
	
	public static RoundPopupWindow getInstance(){
		// Each call makes a new instance and overwrites the static field, so state from an earlier
		// roundWindow call is not shared.
		return roundPopupWindow=new RoundPopupWindow();
	}
	
	public PopupWindow roundWindow(final BaseActivity baseActivity,Context context, int screenHeight) {
		this.baseActivity = baseActivity;
		this.mContext = context;
		// res must be set before setMenuItem, which decodes the icons through it.
		res = context.getResources();
		View view = LayoutInflater.from(context).inflate(
				R.layout.roundview, null);
		
		// Full-screen and focusable, so the popup takes all touches and key events while shown.
		window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		window.setContentView(view);
		final RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.pop_layout);
		final RelativeLayout whole = (RelativeLayout)view.findViewById(R.id.whole);
		final RoundSpinView mSpinView = (RoundSpinView) view.findViewById(R.id.roundSpinView);
		// The menu items are set before the listener, so their ids exist when taps come in.
		this.setMenuItem(mSpinView);
		this.setOnRoundSpinViewListener(mSpinView);
		window.setFocusable(true);
		ColorDrawable _cd = new ColorDrawable(0xd0000000);
		//获取app界面的截屏
		Bitmap _bmp = ScreenShot.takeScreenShot(baseActivity);
		//高斯模糊处理
		final Bitmap _bitmap = BlurEffect.fastblur(context, _bmp, 15);
		layout.setBackground(new BitmapDrawable(BitmapFactory.decodeResource(baseActivity.getResources(), com.talrolia.intelligenceportal_lishui.R.drawable.artifact_bj)));

		// Posted so the background is set on the view's message queue, after the current setup
		// code has run.
		whole.post(new Runnable() {
			@Override
			public void run() {
				whole.setBackgroundDrawable( new BitmapDrawable(_bitmap));
			}
		});
		// 添加view的触摸事件监听,实现点击阴影部分返回
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// whole's top edge marks the end of the dimmed area; taps with smaller y lie above
				// the content.
				int height = whole.getTop();
				int eventY = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					//若点击的是阴影部分,则关闭弹窗
					if(eventY < height){
						window.dismiss();
					}
				}
				// Returns true for every event, so touches never pass through to views behind the
				// popup.
				return true;
			}
		});
		return window;
	}
	
	
	private void setOnRoundSpinViewListener(RoundSpinView roundSpinView) {
		roundSpinView.setOnRoundSpinViewListener(new RoundSpinView.onRoundSpinViewListener() {
			
			@Override
			public void onSingleTapUp(int count) {
				// count is the menu id given to setMenu in setMenuItem, ids 0 to 5.
				switch(count){
				case 0:
					//扫一扫
					startQrCodeScan();
					break;
				case 1:{
					//身份二维码
					Intent intent=new Intent(baseActivity,PersonalCenterActivity.class);//进入个人中心
					baseActivity.startActivity(intent);
				}	break;
				case 2:
					//实时公交
					showTrafficNextBus();
					break;
				case 3:{
					//路况大数据
					Intent intent = new Intent();
					// The activity is named only by class string, so starting it fails if no such
					// component is installed.
					intent.setComponent(new ComponentName(baseActivity,"com.tuhui.fangxun.MainActivity"));
					intent.putExtra("userId", IpApplication.getInstance().getUserId_2());
					intent.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
					baseActivity.startActivity(intent);
				   break;
				}
				// Voice entry: the tap is received but nothing happens.
				case 4:
					//语音
										
					break;
				case 5:{
					//公共自行车
					Intent intent = new Intent(baseActivity,CityPublicBikeActivity.class);
					baseActivity.startActivity(intent);
					break;
				}
				case 6:
					window.dismiss();
					break;
				}
			}
			
			@Override
			public void onLongPress(int count) {
				vibrate();
			}
		});
	}
	
	public void vibrate() {
		Vibrator vibrator = (Vibrator) mContext
				.getSystemService(mContext.VIBRATOR_SERVICE);
		// Vibrates for 100 milliseconds as feedback for a long press.
		vibrator.vibrate(100);
	}
	
	
	
	/**
	 * 首页模块WebView
	 * 
	 * @param type
	 * 
	 * */
	private void showModuleWeb(String type) {

		CityModuleEntity cityModuleEntity = IpApplication.getInstance().getModule(type);

		// Nothing happens when no module is registered for this type.
		if (cityModuleEntity != null) {
			String key = cityModuleEntity.getKEY();
			String moudleUrl = cityModuleEntity.getMOUDLEURL();
			String name = cityModuleEntity.getVALUE();

			Intent intent = new Intent(baseActivity,MoudleWebActivity.class);
			intent.putExtra("url", moudleUrl);
			intent.putExtra("title", name);
			intent.putExtra("key", key);
			baseActivity.startActivity(intent);
		}
	}
	
	
	
	/**
	 * 功能：设置menu的图标与文字
	 * @param mSpinView
	 */
	private void setMenuItem(RoundSpinView mSpinView) {
		List<RoundViewItem> menuItems = new ArrayList<RoundViewItem>();
		//添加menu项
		menuItems.add(new RoundViewItem(0, "扫一扫", R.drawable.artifact_sao));//扫一扫
		menuItems.add(new RoundViewItem(1, "身份二维码", R.drawable.artifact_erwei));//身份二维码
		menuItems.add(new RoundViewItem(2, "实时公交", R.drawable.artifact_gongjiao));//实时公交
		menuItems.add(new RoundViewItem(3, "路况大数据",R.drawable.artifact_lukuang));//路况大数据
		menuItems.add(new RoundViewItem(4, "语音",R.drawable.artifact_yy));//语音
		menuItems.add(new RoundViewItem(5, "公共自行车",R.drawable.artifact_zxc));//公共自行车
		
		for (int i =0; i<menuItems.size();i++) {
			RoundViewItem temp = menuItems.get(i);
			// mBitmap is overwritten on each pass, so after the loop it holds only the last icon.
			mBitmap=BitmapFactory.decodeResource(res, temp.getBitId());
			mSpinView.setMenu(temp.get_id(), mBitmap, temp.getName());
		}
	}
	
	
	/**
	 * 交通查公交
	 */
	private void showTrafficNextBus(){
		Intent intent = new Intent();
        // Passes user id, name, phone number and stored token so the bus search screen can act for
        // the signed-in user.
        ComponentName cn = new ComponentName(baseActivity,"com.morantech.traffic.app.activity.TrafficSearchActivity");
        intent.setComponent(cn);
        intent.putExtra("userId", IpApplication.getInstance().getUserId_2());
        intent.putExtra("userName", IpApplication.getInstance().getUserName());
        intent.putExtra("serialNo", IpApplication.getInstance().getTelPhone());
        intent.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
        baseActivity.startActivity(intent);
	}
	
	/**
	 * 启动二维码扫描框
	 */
	public void startQrCodeScan() {
		// Static flag set before launch, so it is already in place when the scan screen starts.
		ConstRegister.isShowGrid = true;
		Intent intent = new Intent(baseActivity, CaptureActivity.class);
		intent.putExtra("realnamestate", IpApplication.getInstance().getRealNameState());
		intent.putExtra("title", "扫一扫");
		intent.putExtra("description", "将二维码放框内，即可自动扫描");
		intent.putExtra("textcolor",mContext.getResources().getColor(com.hoperun.zxing.client.android.R.color.color_new_tool));
		// The scan result comes back to baseActivity's onActivityResult under request code 1234.
		baseActivity.startActivityForResult(intent, 1234);
	}
	
}
