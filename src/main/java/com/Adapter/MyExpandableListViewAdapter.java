package com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xungewo.R;

import java.util.List;

/** 详情页可展开的小区详情：组标题和它下面的各行 */
public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private List<String> group;
	private List<List<String>> child;

	public MyExpandableListViewAdapter(Context context, List<String> group, List<List<String>> child) {
		this.inflater = LayoutInflater.from(context);
		this.group = group;
		this.child = child;
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return child.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.particulars_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textView_pli)).setText(group.get(groupPosition));
		// 展开时箭头朝上，收起时朝下
		((ImageView) convertView.findViewById(R.id.imageView_el))
				.setImageResource(isExpanded ? R.drawable.icon_43343434 : R.drawable.icon_435);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView != null ? convertView
				: inflater.inflate(R.layout.particulars_list_item_child, parent, false));
		tv.setText(child.get(groupPosition).get(childPosition));
		return tv;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
