package com.fragment;

/**
 *用于设置每个Fragment的的名称
 *再fragment使用使用
 *
 */
public class Contents {
	/** 租房页面 常量*/
	public static final String ZF = "zufang";
	/** 看房页面 常量*/
	public static final String KF = "kanfangricheng";
	/** 订阅页面 常量*/
	public static final String YK = "yuekanqingdan";
	/** 我的页面 常量*/
	public static final String WD = "wode";
	/** 房东委托页面 常量*/
	public static final String FD = "fangdongweituo";
}
