package com.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 看房日程的回复: 用户的预约单, 每单含所约的房源。可放进 Bundle。
 */
public class LookBean implements Serializable {
	private List<ListAll> list;
	public List<ListAll> getList() {
		return list;
	}
	public void setList(List<ListAll> list) {
		this.list = list;
	}
	public static class ListAll implements Serializable {
		private String order_id;
		private String order_sn;
		private String order_time;
		private String how_oos;
		private String is_finish;
		private List<GoodsArr> goods_arr;
		public String getOrder_id() {
			return order_id;
		}
		public String getOrder_sn() {
			return order_sn;
		}
		public String getOrder_time() {
			return order_time;
		}
		public String getHow_oos() {
			return how_oos;
		}
		public String getIs_finish() {
			return is_finish;
		}
		public List<GoodsArr> getGoods_arr() {
			return goods_arr;
		}
	}
	public static class GoodsArr implements Serializable {
		private String goods_name;
		private String house_pic;
		private String house_type;
		private String house_size;
		private String goods_price;
		private String total_price;
		private String spec;
		private String state;
		public String getGoods_name() {
			return goods_name;
		}
		public String getHouse_pic() {
			return house_pic;
		}
		public String getHouse_type() {
			return house_type;
		}
		public String getHouse_size() {
			return house_size;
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
		public String getState() {
			return state;
		}
	}
}
