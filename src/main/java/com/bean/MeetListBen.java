package com.bean;

import java.util.List;

/**
 * 约看清单的回复。
 */
public class MeetListBen {
	private List<GoodsMeet> goods_list;
	public List<GoodsMeet> getGoods_list() {
		return goods_list;
	}
	public static class GoodsMeet {
		private String rec_id;
		private String goods_id;
		private String goods_name;
		private String goods_thumb;
		private String goods_price;
		private String total_price;
		private String spec;
		private String house_type;
		private String house_size;
		/** 列表里是否勾选, 服务器不发 */
		public boolean checked;
		public String getRec_id() {
			return rec_id;
		}
		public String getGoods_id() {
			return goods_id;
		}
		public String getGoods_name() {
			return goods_name;
		}
		public String getGoods_thumb() {
			return goods_thumb;
		}
		public String getGoods_price() {
			return goods_price;
		}
		public String getTotal_price() {
			return total_price;
		}
		public String getSpec() {
			return spec;
		}
		public String getHouse_type() {
			return house_type;
		}
		public String getHouse_size() {
			return house_size;
		}
	}
}
