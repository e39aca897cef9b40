/*
 * Builds every server URL once, as static strings, by joining the base address Ip to an endpoint
 * path. The joins run at class initialization, so assigning Ip later leaves every other field
 * pointing at the old base. Each derived field can still be reassigned on its own, which the
 * broker test does with IpChange before restoring it. Endpoints ending in "?act=..." take further
 * parameters that start with "&", while the two search URLs already end in "&" and IpDelyuekan
 * ends in "rec_id=", so callers append the value directly.
 */
package com.utils;

/**
 * 服务器地址。Ip 为服务器根地址 (本机), 可用系统属性 xungewo.server 改; 其余为各接口,
 * 调用处在后面接参数 (如 "&page=1")。
 */
public class ipUtils {
	/**
	 * The system property xungewo.server wins when it is set, otherwise the local default is used;
	 * the value needs a trailing "/" because the paths are appended without one.
	 */
	public static String Ip = System.getProperty("xungewo.server", "http://127.0.0.1:18080/");
	/** 图片路径前缀, 接服务器给的图片路径 */
	public static String IpListImage = Ip + "images/";
	/** 登录 POST username, password */
	public static String IpLogin = Ip + "user.php?act=login";
	/** 注册 POST username, password, extend_field5, android */
	public static String IpRegister = Ip + "user.php?act=register";
	/** 修改密码 POST old_password, new_password */
	public static String IpReset = Ip + "user.php?act=reset";
	/** 退出登录 */
	public static String IpLogOut = Ip + "user.php?act=logout";
	/** 变更经纪人, 接 &phone= */
	public static String IpChange = Ip + "user.php?act=change_broker";
	/** 意见反馈 POST content, contact */
	public static String IpAdvice = Ip + "user.php?act=advice";
	/** 收藏, 接 &id=..&android=1 */
	public static String Ipcollect = Ip + "user.php?act=collect";
	/** 我的收藏 */
	public static String IpMyCollect = Ip + "user.php?act=collection_list";
	/** 看房日程 (预约单) */
	public static String IpLook = Ip + "user.php?act=order_list";
	/** 评价 POST content, order_id, all, speed, service, smile */
	public static String IpComment = Ip + "user.php?act=comment";
	/** 租房列表, 接 &page=..&region_id=.. */
	public static String IpList = Ip + "list.php?type=rent";
	/** 二手房列表 */
	public static String IpTwoList = Ip + "list.php?type=sale";
	/** 租房搜索, 接 price_min=.. */
	public static String Ipsousuo = Ip + "search.php?type=rent&";
	/** 二手房搜索 */
	public static String Ipsousuoused = Ip + "search.php?type=sale&";
	/** 房源详情, 接 &id= */
	public static String IpListDetails = Ip + "goods.php?act=details";
	/** 加入约看清单 POST goods */
	public static String IpAddMeet = Ip + "flow.php?act=add_cart";
	/** 约看清单 */
	public static String IpListMeet = Ip + "flow.php?act=cart";
	/** 从约看清单删除, 接 rec_id 与 &android=1 */
	public static String IpDelyuekan = Ip + "flow.php?act=drop&rec_id=";
	/** 预约看房时间 POST username, "sex ", "phone ", "date " */
	public static String IpLookTime = Ip + "flow.php?act=done";
	/** 房东委托 */
	public static String IpEntrust = Ip + "entrust.php?act=add";
	/** 地图: 区域, 接 &type=chuzu|chushou */
	public static String IpMapArea = Ip + "map.php?act=area";
	/** 地图: 街道, 接 &district_id=..&type= */
	public static String IpMapstreet = Ip + "map.php?act=street";
	/** 地图: 小区, 接 &street=..&type= */
	public static String IpMapPlot = Ip + "map.php?act=plot";
	/** 地图: 小区的房源, 接 &area=..&type= */
	public static String IpMapPlotDetails = Ip + "map.php?act=house";
}
