package com.bean;

import java.util.List;

/**
 * 房源列表的回复: 一页房源, 区域 (含街道) 与地铁线 (含站点) 的筛选表。
 */
public class MyListBen {
	private List<Goods> goods_list;
	private List<Region> region_list;
	private List<Subway> subway_list;
	private List<All_attr_list> all_attr_list;
	public List<Goods> getGoods_list() {
		return goods_list;
	}
	public List<Region> getRegion_list() {
		return region_list;
	}
	public List<Subway> getSubway_list() {
		return subway_list;
	}
	public List<All_attr_list> getAll_attr_list() {
		return all_attr_list;
	}
	public static class Goods {
		private String id;
		private String name;
		private String goods_thumb;
		private String add_time;
		private String shop_price;
		private String house_type;
		private String house_size;
		private String total_price;
		private String spec;
		public String getId() {
			return id;
		}
		public String getName() {
			return name;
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
		public String getTotal_price() {
			return total_price;
		}
		public String getSpec() {
			return spec;
		}
	}
	public class Region {
		private String par_id;
		private String par_name;
		private List<Street> street_array;
		public String getPar_id() {
			return par_id;
		}
		public String getPar_name() {
			return par_name;
		}
		public List<Street> getStreet_array() {
			return street_array;
		}
	}
	public static class Street {
		private String sub_id;
		private String sub_name;
		public String getSub_id() {
			return sub_id;
		}
		public String getSub_name() {
			return sub_name;
		}
	}
	public class Subway {
		private String line_id;
		private String line_name;
		private List<Station> station_list;
		public String getLine_id() {
			return line_id;
		}
		public String getLine_name() {
			return line_name;
		}
		public List<Station> getStation_list() {
			return station_list;
		}
	}
	public static class Station {
		private String station_id;
		private String station_name;
		public String getStation_id() {
			return station_id;
		}
		public String getStation_name() {
			return station_name;
		}
	}
	/** 搜索用的属性 (户型), 只看它是否为空 */
	public static class All_attr_list {
	}
}
