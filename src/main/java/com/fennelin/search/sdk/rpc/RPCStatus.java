/*
 * Outcome codes for a network call, each carrying a Chinese message text in value.
 */
package com.fennelin.search.sdk.rpc;

public enum RPCStatus {
	OK("服务正常"),
	NO_NET("网络异常，请检查网络"),
	TIME_OUT("网络不给力，请重试。"),
	SERVER_ERROR("服务错误，请重试。"),
	NO_DATA("数据异常，请稍后再试。"),
	PARSE_ERROR("解析异常"),
	UNKNOWN("未知错误");

	public final String value;

	private RPCStatus(String value) {
		this.value = value;
	}
}
