package com.bean;

import java.util.List;

/**
 * 地图的回复: project 为区域、街道或小区的点 (px 经度, py 纬度), house 为一个小区的房源。
 */
public class MapBen {
	private List<Project> project;
	private List<House> house;
	public List<Project> getProject() {
		return project;
	}
	public List<House> getHouse() {
		return house;
	}
	public static class Project {
		private double px;
		private double py;
		private String district;
		private String district_name;
		private String count;
		private String street;
		private String street_name;
		private String projcode;
		private String housecount;
		public double getPx() {
			return px;
		}
		public double getPy() {
			return py;
		}
		public String getDistrict() {
			return district;
		}
		public String getDistrict_name() {
			return district_name;
		}
		public String getCount() {
			return count;
		}
		public String getStreet() {
			return street;
		}
		public String getStreet_name() {
			return street_name;
		}
		public String getProjcode() {
			return projcode;
		}
		public String getHousecount() {
			return housecount;
		}
	}
	public static class House {
		private String houseurl;
		private String houseimg;
		private String title;
		private String house_type;
		private String price;
		private String buildarea;
		private String total_price;
		private String spec;
		public String getHouseurl() {
			return houseurl;
		}
		public String getHouseimg() {
			return houseimg;
		}
		public String getTitle() {
			return title;
		}
		public String getHouse_type() {
			return house_type;
		}
		public String getPrice() {
			return price;
		}
		public String getBuildarea() {
			return buildarea;
		}
		public String getTotal_price() {
			return total_price;
		}
		public String getSpec() {
			return spec;
		}
	}
}
