package com.bean;

/**
 * 加入约看清单时以 JSON 发给服务器的房源。
 */
public class CartGoods {
	private String number;
	private String parent;
	private String quick;
	private String spec;
	private String goods_id;
	public void setNumber(String number) {
		this.number = number;
	}
	public void setParent(String parent) {
		this.parent = parent;
	}
	public void setQuick(String quick) {
		this.quick = quick;
	}
	public void setSpec(String spec) {
		this.spec = spec;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
}
