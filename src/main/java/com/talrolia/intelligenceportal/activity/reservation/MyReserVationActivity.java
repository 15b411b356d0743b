/*
 * Shows the user's appointments in two swipeable tabs, waiting and already seen, under a sliding
 * underline cursor. onCreate builds the views, sizes the cursor from the screen width, wires tab
 * clicks and page changes, then requests operation 2322 for the user's ID number. onPostHandle
 * parses the response into two lists. It either creates the pager adapter, whose fragments read
 * their list from arguments, or pushes the lists through the RefreshDataImp callbacks that the
 * fragments register via setRefresh. A result code of 3 for request 200 triggers a reload.
 */
package com.talrolia.intelligenceportal.activity.reservation;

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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.reservation.ResSuccessInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal_lishui.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约挂号_我的预约
 */
public class MyReserVationActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout btn_left;
	private TextView text_title;
	private TextView tv_djz, tv_yjz;// 待就诊与已就诊
	private ViewPager vPager = null;
	/** 动画图片 */
	private ImageView cursor = null;
	/** 动画图片宽度 */
	private static int lineWidth;
	/** 动画图片偏移量 */
	private static int offset;
	/** 当前页编号 */
	private int current_index = 0;
	/**
	 * Used both as the adapter's page count and as the divisor that sizes the cursor to one tab.
	 */
	private static final int TAB_COUNT = 2;//标签数目
	/**
	 * Set either in getItem or, for fragments the FragmentManager restores, in instantiateItem;
	 * while both are null no success adapter has been set.
	 */
	private PrePareSeefoFragment preFragment;
	private AlreadySeeFragment alFragment;
	private static MyReserVationActivity instance;
	
	private HttpManger http;//网络访问返回信息数据的采集并解析
	/**
	 * Replaced by each successful parse and handed to the fragments through their arguments or
	 * callbacks.
	 */
	private List<ResSuccessInfo> waitList;
	private List<ResSuccessInfo> histoyList;
	/**
	 * Request code the waiting-tab fragment uses when opening an appointment, so that result comes
	 * back to onActivityResult here.
	 */
	private static final int REQUESTCODE=200;

	// 定义接口,接到MyReservationActivity里面去
	interface RefreshDataImp {
		void setRefresh_Wait(List<ResSuccessInfo> waitList);

		void setRefresh_His(List<ResSuccessInfo> histoyList);
	}

	/**
	 * Receives wait-list updates; the waiting-tab fragment fills it through setRefresh when its
	 * view is created.
	 */
	private RefreshDataImp refreshDataImp;
	/**
	 * Receives history updates; filled through setRefresh's second argument.
	 */
	private RefreshDataImp refreshDataImp_al;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_reservation);
		http = new HttpManger(this, mHandler);
		initView();
		// initView must run before setListener: the page listener reads offset and lineWidth,
		// which initImageView computes.
		setListener();
		getAppointmentList();
	}

	/** 关联UI */
	private void initView() {
		waitList = new ArrayList<>();
		histoyList = new ArrayList<>();
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		String titleString = getIntent().getStringExtra("title");
		text_title.setText(titleString);
		vPager = (ViewPager) findViewById(R.id.vPager);
		tv_djz = (TextView) findViewById(R.id.tv_djz);
		tv_yjz = (TextView) findViewById(R.id.tv_yjz);
		initImageView();// View的滑动
	}
	
	/**
	 * 获取有效预约记录列表
	 */
	private void getAppointmentList() {
		Map<String, String> map = new HashMap<String, String>();
		// The patient card sent is the ID number held by the application singleton.
		map.put("patientCard", IpApplication.getInstance().getIdNumber());
		// 2322 is the operation id that onPostHandle matches on.
		http.httpRequest(2322, map);
		// Shown only if not already up; onPostHandle dismisses it on any result.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		btn_left.setOnClickListener(this);
		// Index-aligned with page positions, so onPageSelected can recolor tabs by index.
		final TextView[] titles = new TextView[] { tv_djz, tv_yjz };
		tv_djz.setOnClickListener(new textListener(0));
		tv_yjz.setOnClickListener(new textListener(1));

		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Distance between cursor positions of adjacent tabs, fixed when the listener is
			// created. On a 1080-pixel screen lineWidth is 540 and offset is 0, so one is 540.
			int one = offset * 2 + lineWidth;

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Slides from the old tab's x to the new one's, e.g. 0 to 540 when moving from
				// page 0 to 1; fill-after keeps the cursor at the end position.
				Animation animation = new TranslateAnimation(one * current_index, one * position, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(200);
				cursor.startAnimation(animation);
				// The old tab goes back to grey and the new one turns blue, then current_index
				// advances so the next animation starts from here.
				titles[current_index].setTextColor(Color.parseColor("#333333"));
				titles[position].setTextColor(Color.parseColor("#4d7bfe"));
				current_index = position;
			}
		});
	}

	/** 初始化View滑动 */
	private void initImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		cursor.setBackgroundResource(R.drawable.line_matrix);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		
		android.widget.LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) cursor.getLayoutParams();
		// The cursor spans one tab: half the screen width with two tabs.
		lineWidth = lParams.width = screenW/TAB_COUNT;
		cursor.setLayoutParams(lParams);
		
		Matrix matrix = new Matrix();
		// Centers the cursor inside the first tab; since lineWidth equals a full tab this is 0,
		// and an odd width such as 1081 gives 0.25, which truncates to 0.
		offset = (int) ((screenW / 2.0f - lineWidth) / 2.0f);
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:// 返回上层Activity
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPostHandle(int operationId, Object result, boolean requestSuccess, int resultId, String resultMsg) {
		// Dismissed first so the dialog closes whatever the outcome.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		Gson gson=new Gson();
		super.onPostHandle(operationId, result, requestSuccess, resultId, resultMsg);
		if (requestSuccess) {
			if (operationId==2322) {
				JSONObject json;
				try {
					// Expects appointmentList.data to hold waitList and hirstoyList arrays; a
					// missing key throws JSONException, which is logged and leaves both lists as
					// they were.
					json = new JSONObject(result.toString());
					JSONArray jsonArr=json.getJSONObject("appointmentList").getJSONObject("data").
							getJSONArray("waitList");
					JSONArray jsonArr1 = json.getJSONObject("appointmentList").getJSONObject("data").
							getJSONArray("hirstoyList");
					waitList = gson.fromJson(jsonArr.toString(),
							new TypeToken<List<ResSuccessInfo>>() {}.getType());
					histoyList = gson.fromJson(jsonArr1.toString(),
							new TypeToken<List<ResSuccessInfo>>() {}.getType());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The first response builds the adapter, and each fragment reads its list from its
				// arguments when created; restored fragments and later responses get the lists
				// through the callbacks registered with setRefresh.
				if (preFragment == null && alFragment == null) {
					vPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
						@Override
						public Object instantiateItem(ViewGroup container, int position) {
							Object item = super.instantiateItem(container, position);
							if (item instanceof PrePareSeefoFragment) {
								preFragment = (PrePareSeefoFragment) item;
							} else if (item instanceof AlreadySeeFragment) {
								alFragment = (AlreadySeeFragment) item;
							}
							return item;
						}
						@Override
						public int getCount() {
							return TAB_COUNT;
						}

						@Override
						public Fragment getItem(int position) {
							// An existing fragment is reused and only its arguments are replaced
							// with the current list.
							Bundle bundle = null;
							switch (position) {
							case 0:
								if (preFragment == null) {
									preFragment = new PrePareSeefoFragment();
								}
								bundle = new Bundle();
								bundle.putSerializable("waitList", 
										(Serializable) waitList);
								preFragment.setArguments(bundle);
								return preFragment;
							case 1:
								if (alFragment == null) {
									alFragment = new AlreadySeeFragment();
								}
								bundle = new Bundle();
								bundle.putSerializable("histoyList", 
										(Serializable) histoyList);
								alFragment.setArguments(bundle);
								return alFragment;
							default:
								return null;
							}
						}
					});
					// Copies: a fragment made just now holds these very lists and empties its own
					// before refilling it.
					if (refreshDataImp != null) {
						refreshDataImp.setRefresh_Wait(new ArrayList<ResSuccessInfo>(waitList));
					}
					if (refreshDataImp_al != null) {
						refreshDataImp_al.setRefresh_His(new ArrayList<ResSuccessInfo>(histoyList));
					}
				} else {
					// The adapter already exists, so the fragments are updated in place through
					// their callbacks.
					refreshDataImp.setRefresh_Wait(waitList);
					refreshDataImp_al.setRefresh_His(histoyList);
				}
			}
		} else {
			if (operationId==2322) {
				// On failure the adapter is still set once so the tabs can show their no-data
				// view, using whatever initView or an earlier parse left in the lists.
				if (preFragment == null) {
					vPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
						@Override
						public int getCount() {
							return TAB_COUNT;
						}

						@Override
						public Fragment getItem(int position) {
							Bundle bundle = null;
							switch (position) {
							case 0:
								// Unlike the success adapter, this one creates a new fragment on
								// every getItem call.
								preFragment = new PrePareSeefoFragment();
								bundle = new Bundle();
								bundle.putSerializable("waitList", (Serializable) waitList);
								preFragment.setArguments(bundle);
								return preFragment;
							case 1:
								alFragment = new AlreadySeeFragment();
								bundle = new Bundle();
								bundle.putSerializable("histoyList", (Serializable) histoyList);
								alFragment.setArguments(bundle);
								return alFragment;
							default:
								return null;
							}
						}

					});
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 3 for request 200 reloads; any other return leaves the lists unchanged.
		if (resultCode==3&&requestCode==REQUESTCODE) {
			getAppointmentList();
		}
	}

	/**
	 * 引入两个Fragment的接口设置
	 * 
	 * @param refreshDataImp引入待就诊,refreshDataImp_al引入已就诊
	 */
	public void setRefresh(RefreshDataImp refreshDataImp, RefreshDataImp refreshDataImp_al) {
		// Null arguments are skipped, so each fragment can register its own slot without clearing
		// the other's.
		if (refreshDataImp != null) {
			this.refreshDataImp = refreshDataImp;
		}
		if (refreshDataImp_al != null) {
			this.refreshDataImp_al = refreshDataImp_al;
		}
	}

	/**
	 * Click handler for a tab header; index is the page it selects.
	 */
	public class textListener implements View.OnClickListener {
		private int index = 0;

		public textListener(int i) {
			this.index = i;
		}

		/** 绑定页面位置 */
		public void onClick(View v) {
			// Changing the page fires onPageSelected, which moves the cursor and recolors the
			// tabs.
			vPager.setCurrentItem(index);
		}

	};

}
