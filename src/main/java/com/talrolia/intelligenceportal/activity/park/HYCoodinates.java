/*
 * Holds a serializable latitude and longitude pair with public, mutable fields. add and substract
 * combine two points component by component and return a new object, leaving both operands
 * unchanged.
 */
package com.talrolia.intelligenceportal.activity.park;

import java.io.Serializable;

/**
 * 坐标类
 */
public class HYCoodinates implements Serializable{
	private static final long serialVersionUID = 1L;
	public double latitude;
	public double longitude;
	/**
	 * 坐标
	 */
	public HYCoodinates() {
		super();
	}
	/**
	 * 坐标
	 * @param latitude 纬度坐标
	 * @param longitude 经度坐标
	 */
	public HYCoodinates(double latitude, double longitude) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
	}
	/**
	 * 坐标
	 * @param coodinates 被复制的坐标
	 */
	public HYCoodinates(HYCoodinates coodinates) {
		super();
		// Copies the two values, so later changes to the source do not affect the copy.
		this.latitude = coodinates.getLat();
		this.longitude = coodinates.getLon();
	}
	public double getLat() {
		return latitude;
	}
	public double getLon() {
		return longitude;
	}
	public void setLat(double latitude) {
		this.latitude = latitude;
	}
	public void setLon(double longitude) {
		this.longitude = longitude;
	}
	/**
	 * The result is this minus the argument for each component. For example, (30.5, 120.2) minus
	 * (30.0, 120.0) gives about (0.5, 0.2).
	 */
	public HYCoodinates substract(HYCoodinates coodinates){
		double lat = this.latitude - coodinates.getLat();
		double lon = this.longitude - coodinates.getLon();
		return new HYCoodinates(lat,lon);
	}
	public HYCoodinates add(HYCoodinates coodinates){
		double lat = this.latitude + coodinates.getLat();
		double lon = this.longitude + coodinates.getLon();
		return new HYCoodinates(lat,lon);
	}
}
