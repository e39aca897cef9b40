/*
 * Builds an alert dialog around an inflated date picker and a 24-hour time picker, with one
 * confirm button whose click hands the picked values to the listener given at construction.
 */
package com.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.example.xungewo.R;

/** 日期时间选择对话框，点确定后把选中的年月日时分交给监听（月份为1-12） */
public class MyDateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
	private DatePicker datePicker;
	private TimePicker timePicker;
	private OnDateTimeSetListener listener;

	public MyDateTimePickerDialog(Context context, OnDateTimeSetListener listener) {
		super(context);
		this.listener = listener;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_time_layout, null);
		datePicker = (DatePicker) view.findViewById(R.id.dateView);
		timePicker = (TimePicker) view.findViewById(R.id.dialog_timepicker);
		timePicker.setIs24HourView(true);
		setTitle("选择看房时间");
		setView(view);
		// The dialog is its own click listener, and this positive button is the only one
		// registered with it.
		setButton(BUTTON_POSITIVE, "确定", this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 让手动输入的数字生效
		datePicker.clearFocus();
		timePicker.clearFocus();
		// DatePicker counts months from 0, so March comes back as 2 and is passed on as 3; the
		// listener must be non-null or this call throws.
		listener.onDateTimeSet(datePicker.getYear(), datePicker.getMonth() + 1,
				datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
	}

	public interface OnDateTimeSetListener {
		void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute);
	}
}
