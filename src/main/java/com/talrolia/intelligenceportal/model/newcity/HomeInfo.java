package com.talrolia.intelligenceportal.model.newcity;

/**
 * 首页信息；首页只持有它的引用，没有读取任何字段
 */
public class HomeInfo {
}
