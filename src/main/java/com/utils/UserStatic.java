/*
 * Keeps login state, broker details and two screen flags as process-wide static strings; the tests
 * reset userStaic and LookList to "0" before each run.
 */
package com.utils;

/** 全局的登录状态和经纪人信息 */
public class UserStatic {
	/** "0" 未登录，"1" 已登录 */
	public static String userStaic = "0";
	public static String BrokerId;
	public static String BrokerName;
	public static String BrokerPhone;
	/** 看房日程显示哪一页："0" 未看，"1" 已看 */
	public static String LookList = "0";
	/** 预约看房是否提交成功："1" 成功，"0" 失败 */
	public static String LookListMessage;
}
