/*
 * Describes one real-name verification option by an integer id, a drawable resource, a display
 * label, a description and a recommend flag, all fixed at construction. getList builds the option
 * list from IpApplication.configMap by checking four keys in turn, so the order is phone, Alipay,
 * face recognition, then bank card. Every item it adds has an empty description and recommend flag
 * "1".
 */
package com.talrolia.intelligenceportal.activity.newregister.entity;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.List;

public class TypeItem {

	/**
	 * Integer ids that tell the verification methods apart; getList uses four of them as item ids.
	 */
	public static final int REGISTER_unionpay = 0;            //银联卡实名认证
	public static final int REGISTER_chinaunicon = 1;         //中国联通运营商实名认证
	public static final int REGISTER_pic = 2;                 //拍照实名认证
	public static final int REGISTER_citizen = 3;             //市民卡实名验证
	public static final int REGISTER_invi = 4;                //邀请码
	public static final int REGISTER_underline =5;            //线下认证
	public static final int REGISTER_social = 6;              //社保卡实名验证
	public static final int REGISTER_fund = 7;                //公积金实名验证
	public static final int REGISTER_telecom = 8;             //中国电信运营商实名认证
	public static final int REGISTER_Alipay = 9;              //支付宝实名认证
	public static final int REGISTER_yidong = 10;             //中国移动运营商实名认证
	public static final int REGISTER_ZMXY = 11;               //芝麻信用认证


	public  static final int REGISTER_PHONE = 12;             //手机号认证


	/**
	 * All fields are final and set once in the constructor, so an item never changes after
	 * creation.
	 */
	private final int id;
	private final int imgId;
	private final String type;
	private final String describe;
	private final String isRecommend;  //是否推荐 （1推荐，0不推荐）

	public TypeItem(int id, int imgId, String type, String describe, String isRecommend) {
		super();
		this.id = id;
		this.imgId = imgId;
		this.type = type;
		this.describe = describe;
		this.isRecommend = isRecommend;
	}
	public int getId() {
		return id;
	}
	public int getImgId() {
		return imgId;
	}
	public String getType() {
		return type;
	}
	public String getDescribe() {
		return describe;
	}
	public String getIsRecommend(){
		return isRecommend;
	}

	public static List<TypeItem> getList(){   //配置项为"1"时不显示对应认证方式
		List<TypeItem> list = new ArrayList<TypeItem>();


		// containsKey runs first so get is only dereferenced for a present key. An absent key, or
		// any value other than "1" such as null or "0", keeps the option. Example:
		// is_mobileReg_good set to "1" drops the phone entry, leaving Alipay first.
		if(!(IpApplication.configMap.containsKey("is_mobileReg_good") && "1".equals(IpApplication.configMap.get("is_mobileReg_good").getValue()))) {
			list.add(new TypeItem(REGISTER_PHONE, R.drawable.register_phone, "手机实名认证", "", "1"));
		}

		if(!(IpApplication.configMap.containsKey("is_alipay_good") && "1".equals(IpApplication.configMap.get("is_alipay_good").getValue()))) {
			list.add(new TypeItem(REGISTER_Alipay, R.drawable.register_alipay, "支付宝实名认证", "", "1"));
		}

		if(!(IpApplication.configMap.containsKey("is_faceRec_good") && "1".equals(IpApplication.configMap.get("is_faceRec_good").getValue()))) {
			// The face recognition entry is created with the REGISTER_ZMXY id.
			list.add(new TypeItem(REGISTER_ZMXY, R.drawable.register_face, "人脸识别认证", "", "1"));
		}

		if(!(IpApplication.configMap.containsKey("is_bank_good") && "1".equals(IpApplication.configMap.get("is_bank_good").getValue()))) {
			list.add(new TypeItem(REGISTER_unionpay, R.drawable.register_unionpay, "银联卡实名认证", "", "1"));
		}

		return list;
	}



	/**
	 * Returns the china_mobile_flow setting, or "" when the key is missing or its value is null or
	 * empty, so callers never receive null.
	 */
	private static String getYiDongFlow() {
		if(!IpApplication.configMap.containsKey("china_mobile_flow") || IpApplication.configMap.get("china_mobile_flow").getValue()==null||"".equals(IpApplication.configMap.get("china_mobile_flow").getValue())){
			return "";
		}else {
			return IpApplication.configMap.get("china_mobile_flow").getValue();
		}
	}

}
