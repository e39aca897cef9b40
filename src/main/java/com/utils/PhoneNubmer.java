/*
 * Checks for 11 digits that start with 1[3-9]; matches needs the whole string to fit, and null
 * gives false.
 */
package com.utils;

public class PhoneNubmer {
	/** 是否为大陆手机号：11位，1开头，第二位3-9 */
	public boolean PhoneNubmer(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
