package com.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 房源详情的回复: 房源, 小区详情, 是否已在约看清单, 同小区房源, 图片。可放进 Bundle。
 */
public class DetailsBean implements Serializable {
	private Goods goods;
	private Area_info area_info;
	private String have_cart;
	private List<Same_area_list> same_area_list;
	private List<Pictures> pictures;
	public Goods getGoods() {
		return goods;
	}
	public Area_info getArea_info() {
		return area_info;
	}
	public String getHave_cart() {
		return have_cart;
	}
	public List<Same_area_list> getSame_area_list() {
		return same_area_list;
	}
	public void setSame_area_list(List<Same_area_list> same_area_list) {
		this.same_area_list = same_area_list;
	}
	public List<Pictures> getPictures() {
		return pictures;
	}
	public static class Goods implements Serializable {
		private String goods_name;
		private String house_type;
		private String house_size;
		private String shop_price;
		private String total_price;
		private String spec;
		private String advantage;
		private String house_step;
		private String add_time;
		private String district_name;
		private String decorate;
		private String address;
		private String lat;
		private String lng;
		public String getGoods_name() {
			return goods_name;
		}
		public String getHouse_type() {
			return house_type;
		}
		public String getHouse_size() {
			return house_size;
		}
		public String getShop_price() {
			return shop_price;
		}
		public String getTotal_price() {
			return total_price;
		}
		public String getSpec() {
			return spec;
		}
		public String getAdvantage() {
			return advantage;
		}
		public String getHouse_step() {
			return house_step;
		}
		public String getAdd_time() {
			return add_time;
		}
		public String getDistrict_name() {
			return district_name;
		}
		public String getDecorate() {
			return decorate;
		}
		public String getAddress() {
			return address;
		}
		public String getLat() {
			return lat;
		}
		public String getLng() {
			return lng;
		}
	}
	public static class Area_info implements Serializable {
		private String area_name;
		private String build_year;
		private String green_ratio;
		private String manage_fee;
		private String plot_ratio;
		private String total_house;
		public String getArea_name() {
			return area_name;
		}
		public String getBuild_year() {
			return build_year;
		}
		public String getGreen_ratio() {
			return green_ratio;
		}
		public String getManage_fee() {
			return manage_fee;
		}
		public String getPlot_ratio() {
			return plot_ratio;
		}
		public String getTotal_house() {
			return total_house;
		}
	}
	public static class Same_area_list implements Serializable {
		private String goods_id;
		private String goods_name;
		private String goods_img;
		private String shop_price;
		private String house_type;
		private String area;
		private String add_time;
		private String address;
		public String getGoods_id() {
			return goods_id;
		}
		public String getGoods_name() {
			return goods_name;
		}
		public String getGoods_img() {
			return goods_img;
		}
		public String getShop_price() {
			return shop_price;
		}
		public String getHouse_type() {
			return house_type;
		}
		public String getArea() {
			return area;
		}
		public String getAdd_time() {
			return add_time;
		}
		public String getAddress() {
			return address;
		}
	}
	public static class Pictures implements Serializable {
		private String img_url;
		public String getImg_url() {
			return img_url;
		}
	}
}
