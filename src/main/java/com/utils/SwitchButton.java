/*
 * A Switch subclass with only the constructor that layout inflation calls with attributes.
 */
package com.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** 开关按钮（预约看房里选性别） */
public class SwitchButton extends Switch {
	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
