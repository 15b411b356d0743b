/*
 * Shows the user's social card, built from a stored "cityzencard" JSON record, keeps it supplied
 * with a fresh barcode, and polls the server for a payment result. onCreateView creates the
 * handler, then initRes creates the HTTP manager and the card, then the first barcode request
 * (2301) is sent. onPostHandle puts each new barcode on the card, starts the pay-result query
 * (2302), and reschedules both requests through timeHandler. A barcode request waits until 60
 * seconds have passed since the last one was sent, and a pay-result query waits until 3 seconds
 * have passed. A non-empty payURL stops the polling, opens that URL in a web activity and finishes
 * the host activity.
 */
package com.talrolia.intelligenceportal.activity.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.MD5;
import com.talrolia.intelligenceportal.view.elecsocialcard.CardView;
import com.talrolia.intelligenceportal.view.elecsocialcard.SocialCard;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewScanSocialFragment extends BaseFragment{

	View mView;

	private RelativeLayout relateSocial;
	private HttpManger httpManager;

	String barCode;

	/**
	 * Send times of the last barcode and pay-result requests; the two delay helpers measure their
	 * waits from these.
	 */
	long requestBarCodeTime,requestPayResultTime;

	/**
	 * Used only to post the two runnables with a delay. It is created in onCreateView and set to
	 * null in onDestroy.
	 */
	private Handler timeHandler = null;

	private Runnable runnableBarCode = new Runnable() {

		@Override
		public void run() {
			sendQueryPayResult();
		}
	};

	private Runnable runnableBarCodeCreate = new Runnable() {

		@Override
		public void run() {
			sendQueryBarcode();
		}
	};
	private CardView mCardView;

	public static NewScanSocialFragment newInstance() {
		NewScanSocialFragment fragment = new NewScanSocialFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Must exist before sendQueryBarcode runs, because that method calls removeCallbacks on
		// it.
		timeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
		View view = inflater.inflate(R.layout.newscansocial, null);
		// Runs before the first request because it creates httpManager.
		initRes(view);
		sendQueryBarcode();
		return view;
	}

	private void sendQueryBarcode() {
		// The dialog opens for each barcode request and is dismissed in onPostHandle when any
		// response arrives.
		if(mPopupDialog!=null&&!mPopupDialog.isShowing()){
			mPopupDialog.show();
		}
		Map<String,Object> param=new HashMap<String,Object>();
		String timestamp = System.currentTimeMillis() + "";
		// The timestamp string goes both into the sign and into the params, so both come from this
		// one value.
		String sign = MD5.getMD5(IpApplication.getInstance().getDeviceId_2()
				+ IpApplication.getInstance().getUserId_2()
				+ IpApplication.getInstance().getSPData("verifyToken")
				+ timestamp);
		param.put("timestamp",timestamp);
		param.put("sign",sign);
		System.out.println("--------queryBarCode-----t:"+timestamp);
		requestBarCodeTime = System.currentTimeMillis();
		// Drops any pending scheduled request, so a manual refresh from the card does not leave a
		// second one queued.
		timeHandler.removeCallbacks(runnableBarCodeCreate);
		httpManager.httpRequest(2301,
				param,false);
	}

	private void initRes(View view){
		
		relateSocial = (RelativeLayout) view.findViewById(R.id.relateSocial);
		mCardView = (CardView) view.findViewById(R.id.socialcardView);
		
		httpManager=new HttpManger(getActivity(), mHandler);
		loadCityZencard();
	}
	
	/**
	 * Returns the rest of a 60 second window that starts when the last barcode request was sent.
	 * For example, 15000 ms elapsed gives 45000. At 60000 ms or more it returns 0, so the request
	 * runs at once.
	 */
	private long getQueryBarCodeDelayTime(){
		long elapsed = System.currentTimeMillis() - requestBarCodeTime;
		long delayTime = 0L;
		if (elapsed < 60*1000) {
			delayTime = 60*1000 - elapsed;
		}
		return delayTime;
	}
	
	/**
	 * A card is built only when cardcode is "0". Other codes do nothing. Any exception, such as an
	 * unparsable record, is printed and the card view stays without a SocialCard.
	 */
	private void loadCityZencard(){
		try {
			String socialCardData = DataDictionary.newInstance(
					getActivity()).getDataDictionaryUser("cityzencard");
			JSONObject socialcardData = new JSONObject(socialCardData);
			String cardcode = socialcardData.optString("cardcode");
			if("0".equals(cardcode)){
				String name = IpApplication.getInstance().getUserName();
				String idnumber = IpApplication.getInstance().getIdNumber();
				String citycard = socialcardData.optString("citycard");
				String cityImage = socialcardData.optString("citycardPhoto");
				
				String bankCard = socialcardData.optString("bankcard");
				String bankImage = socialcardData.optString("bankImage");
				SocialCard card = new SocialCard(getActivity(), mCardView);
				
				card.setName(name);
				card.setIdNumber(idnumber);
				card.setCardNumber(citycard);
				card.setBankCard(bankCard);
				card.setHeadIcon(cityImage);
				card.setBankImage(bankImage);
				// A refresh asks for a new barcode at once, without waiting for the 60 second
				// window.
				SocialCard.OnReFreshListener listener = new SocialCard.OnReFreshListener(){

					@Override
					public void onRefresh(int type) {
						sendQueryBarcode();
					}
				};
				mCardView.setOnRefreshListener(listener);
			}else if("1".equals(cardcode)){
				
			}else if("2".equals(cardcode)){
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	public void onResume() {
		super.onResume();
		
	}
	

    /**
     * Draws the view at its current size onto a white bitmap, rotates it 90 degrees and uses it as
     * the background of relateSocial. The view must already be laid out with a non-zero size,
     * because Bitmap.createBitmap rejects a width or height of 0.
     */
    private void loadBitmapFromView(View v) {
        System.out.println("=========="+ v.getWidth()+"        "+v.getHeight());
        System.out.println("==========");
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        v.layout(0, 0, w, h);
        v.draw(c);
        
        Matrix matrix=new Matrix();
        matrix.setRotate(90);
        //得到新的图片
        Bitmap newBm = Bitmap.createBitmap(bmp, 0,0,bmp.getWidth(),bmp.getHeight(),matrix, true);
        
        relateSocial.setBackgroundDrawable(new BitmapDrawable(newBm));
        hasMeasured = true;
    }
    
    int viewW = 0,viewH = 0;
    boolean hasMeasured = false;
    private void convertViewToBitmap(View view ){

		System.out.println("=========="+ view.getWidth()+"        "+view.getHeight());
		System.out.println("==========");
		 view.destroyDrawingCache();
		 // UNSPECIFIED specs let the view take the size it wants, not its current layout size. The
		 // drawing cache was destroyed first so it is drawn again at this size.
		 view.measure(View.MeasureSpec.makeMeasureSpec(0,
		 View.MeasureSpec.UNSPECIFIED),
		 View.MeasureSpec.makeMeasureSpec(0,
		 View.MeasureSpec.UNSPECIFIED));
		 view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		 view.setDrawingCacheEnabled(true);
		 Bitmap bitmap = view.getDrawingCache(true);
		 
		  Matrix matrix=new Matrix();
	     matrix.setRotate(90);
	     //得到新的图片
	     Bitmap newBm = Bitmap.createBitmap(bitmap, 0,0,bitmap.getWidth(),bitmap.getHeight(),matrix, true);
		 
		 System.out.println("=========="+ bitmap.getWidth()+"      "+bitmap.getHeight());
		 
		 relateSocial.setBackgroundDrawable(new BitmapDrawable(newBm));
		 hasMeasured = true;

	}
	
	/**
	 * Signed like the barcode request, with barcodeUnique added. The recorded send time starts the
	 * next 3 second window.
	 */
	private void sendQueryPayResult(){
		Map<String,Object> param=new HashMap<String,Object>();
		String timestamp = System.currentTimeMillis() + "";
		String sign = MD5.getMD5(IpApplication.getInstance().getDeviceId_2()
				+ IpApplication.getInstance().getUserId_2()
				+ IpApplication.getInstance().getSPData("verifyToken")
				+ timestamp);
		String barcodeUnique = IpApplication.getInstance().getBarcodeUnique();
		System.out.println("--------queryPayResult-----t:"+timestamp);
		param.put("timestamp",timestamp);
		param.put("sign",sign);
		param.put("barcodeUnique",barcodeUnique);
		requestPayResultTime = System.currentTimeMillis();
		timeHandler.removeCallbacks(runnableBarCode);
		httpManager.httpRequest(2302,
				param);
	}
	
	@Override
	protected void onPostHandle(int what, Object obj, boolean isSuccess,
			int failCode, String msg) {
        if(mPopupDialog!=null&&mPopupDialog.isShowing()){
			mPopupDialog.dismiss();
		}
		super.onPostHandle(what, obj, isSuccess, failCode, msg);
		switch (what) {
		// Result code "3", an empty payURL and a failed request each schedule another query. Only
		// a non-empty payURL ends the polling.
		case 2302:
			if(isSuccess){
				JSONObject payObj = ((JSONObject)obj).optJSONObject("payResult");
				String resultCode = payObj.optString("resultCode");
				String resultMsg = payObj.optString("resultMsg");
				String payUrl = payObj.optString("payURL");
				
				System.out.println("------queryPayResult-----1||"+resultCode+"||"+resultMsg+"||"+payUrl);
				if("3".equals(resultCode)){
					timeHandler.removeCallbacks(runnableBarCode);
					timeHandler.postDelayed(runnableBarCode, getQueryPayResultDelayTime());
				}else{
					if(payUrl == null || payUrl.equals("")){
						timeHandler.removeCallbacks(runnableBarCode);
						timeHandler.postDelayed(runnableBarCode, getQueryPayResultDelayTime());
						return;
					}else{
						timeHandler.removeCallbacks(runnableBarCode);
						Intent mIntent = new Intent(
								getActivity(),
								MoudleWebActivity.class);
						mIntent.putExtra("title", "支付");
						mIntent.putExtra("key",
								"barcodepay_key");
						mIntent.putExtra("url",
								payUrl);
						startActivity(mIntent);
						// Finishing the host leads to onDestroy, which clears any pending
						// runnables.
						getActivity()
								.finish();
					}
				}
			}else{
				timeHandler.removeCallbacks(runnableBarCode);
				timeHandler.postDelayed(runnableBarCode, getQueryPayResultDelayTime());
			}
			break;
		case 2301:
			if(isSuccess){
				String barcode = ((JSONObject)obj).optString("barcode");
				barCode = barcode;
				// Only a non-empty barcode starts pay-result polling and schedules the next
				// barcode. A successful but empty response schedules nothing, so refreshing stops
				// there.
				if (barcode != null && !barcode.equals("")) {
					if(mCardView != null && mCardView.getmSocialCard()!=null){
						mCardView.getmSocialCard().setBarCode(barCode);
					}
					sendQueryPayResult();
					timeHandler.removeCallbacks(runnableBarCodeCreate);
					// The window counts from when the request was sent, so a reply that takes 2 s
					// is followed by a new request about 58 s later.
					timeHandler.postDelayed(runnableBarCodeCreate, getQueryBarCodeDelayTime());
				}
				
			}else{
				timeHandler.removeCallbacks(runnableBarCodeCreate);
				timeHandler.postDelayed(runnableBarCodeCreate, getQueryBarCodeDelayTime());
			}
			break;
		}
	}
	
	/**
	 * Same as the barcode delay, with a 3 second window. For example, 1200 ms elapsed gives 1800.
	 */
	private long getQueryPayResultDelayTime(){
		long elapsed = System.currentTimeMillis() - requestPayResultTime;
		long delayTime = 0L;
		if (elapsed < 3*1000) {
			delayTime = 3*1000 - elapsed;
		}
		return delayTime;
	}
	
	public void onDestroy() {
		
		mCardView.destroy();
		
		// Both runnables are removed before the handler is dropped, so no pending request runs
		// against a destroyed fragment.
		if(timeHandler != null){
			timeHandler.removeCallbacks(runnableBarCode);
			timeHandler.removeCallbacks(runnableBarCodeCreate);
			timeHandler = null;
		}
		
		super.onDestroy();
	};

}
