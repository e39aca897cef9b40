/*
 * Shows the given message as a short Toast on the given context.
 */
package com.utils;

import android.content.Context;
import android.widget.Toast;

public class UtilsTime {
	/** 弹出提示 */
	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
