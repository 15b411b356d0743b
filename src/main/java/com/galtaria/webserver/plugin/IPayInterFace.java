package com.galtaria.webserver.plugin;

/**
 * 调起支付插件的页面实现此接口，支付插件未能启动时由 PluginCheckUpdate 回调
 */
public interface IPayInterFace {

	/** 支付插件未能启动（提示用户） */
	void payFailFromGateway();

	/** 支付插件未能启动（不提示用户） */
	void payFailFromGatewayNOToast();
}
