package com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Fenririo.MyListBen;
import com.example.xungewo.R;

import java.util.List;

/** 筛选弹窗的二级列表：街道名或地铁站名 */
public class SubAdapter<T> extends BaseAdapter {
	private LayoutInflater inflater;
	private List<? extends T> list;

	public SubAdapter(Context context, List<? extends T> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.textview, parent, false));
		T t = list.get(position);
		tv.setText(t instanceof MyListBen.Street ? ((MyListBen.Street) t).getSub_name() : ((MyListBen.Station) t).getStation_name());
		return tv;
	}
}
