/*
 * Holds one forecast record as plain mutable fields, with a getter and setter per field and no
 * validation or derived values. The field names match the keys of the sample JSON record in the
 * class comment, so a mapper that binds keys to fields or properties by name can fill it directly.
 * Every value is a String except id, so numbers and codes arrive unparsed and callers must convert
 * them.
 */
package com.talrolia.intelligenceportal.model.weather;

public class SevenDaysBean {
	/**
     {
      "foreDate": "20151029",
      "foreStartTime": "00",
      "maxt": "15",
      "mint": "9",
      "wd24Name": "东北风",
      "minh": "40",
      "foreTime": "0",
      "wd24": "NE",
      "ws24": "<3",
      "ws12": "无持续风向<3级",
      "cwwc12Code": "1",
      "wd12": "NE",
      "id": 251780,
      "tp": "D",
      "maxh": "70",
      "cwwc24": "晴",
      "wd12Name": "无持续风向",
      "cwwc12": "晴",
      "cwwc24Code": "0"
    }
   */
	private String foreDate;
	/**
	 * Kept as text even though the sample value is numeric, so parse it before doing arithmetic.
	 */
	private String maxt;
	private String wd24Name;
	private String minh;
	private String foreTime;
	private String wd24;
	/**
	 * The sample holds "<3" here, so this value cannot be assumed to parse as a number.
	 */
	private String ws24;
	private String ws12;
	private String cwwc12Code;
	private String wd12;
	/**
	 * This is the only non-String field, matching the unquoted number given for id in the sample.
	 */
	private int id;
	private String tp;
	private String maxh;
	private String cwwc24;
	private String wd12Name;
	private String cwwc12;
	private String cwwc24Code;
	/**
	 * Stored as a String so that a leading zero, such as the sample's "00", is kept.
	 */
	private String foreStartTime;
	private String mint;
	
	public String getForeDate() {
		return foreDate;
	}
	public void setForeDate(String foreDate) {
		this.foreDate = foreDate;
	}
	public String getMaxt() {
		return maxt;
	}
	public void setMaxt(String maxt) {
		this.maxt = maxt;
	}
	public String getWd24Name() {
		return wd24Name;
	}
	public void setWd24Name(String wd24Name) {
		this.wd24Name = wd24Name;
	}
	public String getMinh() {
		return minh;
	}
	public void setMinh(String minh) {
		this.minh = minh;
	}
	public String getForeTime() {
		return foreTime;
	}
	public void setForeTime(String foreTime) {
		this.foreTime = foreTime;
	}
	public String getWs24() {
		return ws24;
	}
	public void setWs24(String ws24) {
		this.ws24 = ws24;
	}
	public String getWs12() {
		return ws12;
	}
	public void setWs12(String ws12) {
		this.ws12 = ws12;
	}
	public String getCwwc12Code() {
		return cwwc12Code;
	}
	public void setCwwc12Code(String cwwc12Code) {
		this.cwwc12Code = cwwc12Code;
	}
	public String getMint() {
		return mint;
	}
	public void setMint(String mint) {
		this.mint = mint;
	}
	public String getForeStartTime() {
		return foreStartTime;
	}
	public void setForeStartTime(String foreStartTime) {
		this.foreStartTime = foreStartTime;
	}
	public String getWd12Name() {
		return wd12Name;
	}
	public void setWd12Name(String wd12Name) {
		this.wd12Name = wd12Name;
	}
	public String getCwwc12() {
		return cwwc12;
	}
	public void setCwwc12(String cwwc12) {
		this.cwwc12 = cwwc12;
	}
	public String getCwwc24() {
		return cwwc24;
	}
	public void setCwwc24(String cwwc24) {
		this.cwwc24 = cwwc24;
	}
	public String getMaxh() {
		return maxh;
	}
	public void setMaxh(String maxh) {
		this.maxh = maxh;
	}
	public String getWd24() {
		return wd24;
	}
	public void setWd24(String wd24) {
		this.wd24 = wd24;
	}
	public String getWd12() {
		return wd12;
	}
	public void setWd12(String wd12) {
		this.wd12 = wd12;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTp() {
		return tp;
	}
	public void setTp(String tp) {
		this.tp = tp;
	}
	public String getCwwc24Code() {
		return cwwc24Code;
	}
	public void setCwwc24Code(String cwwc24Code) {
		this.cwwc24Code = cwwc24Code;
	}
	
}
