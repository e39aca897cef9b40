package com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bean.MyListBen;
import com.example.xungewo.R;

import java.util.List;

/** 筛选弹窗的二级列表：街道名或地铁站名 */
public class SubAdapter<T> extends MyAdapter<T> {

	public SubAdapter(Context context, List<? extends T> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(R.layout.textview, parent, false));
		Object t = getItem(position);
		tv.setText(t instanceof MyListBen.Street ? ((MyListBen.Street) t).getSub_name() : ((MyListBen.Station) t).getStation_name());
		return tv;
	}
}
