/*
 * Callbacks that a BLE connection attempt reports through: it started, it failed, it succeeded, or
 * no valid device was found.
 */
package com.quavovik.zhukeyunfu.callback;

public interface IBleConnectCallback {
	/**
	 * 开始连接
	 */
	void startConnect();

	/**
	 * 连接失败
	 */
	void connectFailure();

	/**
	 * 连接成功
	 */
	void connectSuccess();

	/**
	 * 未发现有效设备
	 */
	void notFoundDevice();
}
