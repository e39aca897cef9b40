/*
 * Holds one map list entry: title, house, time, money and tier strings plus an ImageView, each
 * with a plain getter and setter and no checks.
 */
package com.bean;

import android.widget.ImageView;

public class MapListBen {
	private String Map_titel;
	private String Map_house;
	private String Map_time;
	private String Map_Money;
	/**
	 * Holds a live view rather than an image URL or bitmap, so the bean keeps that view, and
	 * through it its context, reachable.
	 */
	private ImageView Map_image;
	private String Map_tier;
	public String getMap_tier() {
		return Map_tier;
	}
	public void setMap_tier(String map_tier) {
		Map_tier = map_tier;
	}
	public String getMap_titel() {
		return Map_titel;
	}
	public void setMap_titel(String map_titel) {
		Map_titel = map_titel;
	}
	public String getMap_house() {
		return Map_house;
	}
	public void setMap_house(String map_house) {
		Map_house = map_house;
	}
	public String getMap_time() {
		return Map_time;
	}
	public void setMap_time(String map_time) {
		Map_time = map_time;
	}
	public ImageView getMap_image() {
		return Map_image;
	}
	public void setMap_image(ImageView map_image) {
		Map_image = map_image;
	}
	public String getMap_Money() {
		return Map_Money;
	}
	public void setMap_Money(String map_Money) {
		Map_Money = map_Money;
	}
	
}
