package com.bean;

/**
 * 我的收藏里的一套房源。
 */
public class DetailBen {
	private String goods_id;
	private String goods_name;
	private String goods_thumb;
	private String add_time;
	private String shop_price;
	private String house_type;
	private String house_size;
	public String getGoods_id() {
		return goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public String getGoods_thumb() {
		return goods_thumb;
	}
	public String getAdd_time() {
		return add_time;
	}
	public String getShop_price() {
		return shop_price;
	}
	public String getHouse_type() {
		return house_type;
	}
	public String getHouse_size() {
		return house_size;
	}
}
