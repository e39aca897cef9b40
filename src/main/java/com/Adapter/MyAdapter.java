package com.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bean.MyListBen;
import com.example.xungewo.R;

import java.util.List;

/** 筛选弹窗的一级列表：区域名或地铁线路名，选中的一行变白底橙字 */
public class MyAdapter<T> extends BaseAdapter {
	private LayoutInflater inflater;
	private List<? extends T> list;
	private int selectItem = -1;

	public MyAdapter(Context context, List<? extends T> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public int getSelectItem() {
		return selectItem;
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
		TextView tv = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.item, parent, false));
		T t = list.get(position);
		tv.setText(t instanceof MyListBen.Region ? ((MyListBen.Region) t).getPar_name() : ((MyListBen.Subway) t).getLine_name());
		tv.setBackgroundColor(position == selectItem ? Color.WHITE : 0xfff2f2f2);
		tv.setTextColor(position == selectItem ? 0xffff7f00 : 0xff333333);
		return tv;
	}
}
