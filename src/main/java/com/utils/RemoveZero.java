/*
 * Trims trailing zeros after a decimal point; a string with no dot, such as "100", comes back
 * unchanged instead of "1".
 */
package com.utils;

public class RemoveZero {
	/** 去掉小数末尾的0："89.50" 变 "89.5"，"89.00" 变 "89" */
	public String RemoveZero(String s) {
		if (s.indexOf('.') < 0) {
			return s;
		}
		return s.replaceAll("0+$", "").replaceAll("\\.$", "");
	}
}
