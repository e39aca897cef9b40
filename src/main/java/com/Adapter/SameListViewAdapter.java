/*
 * Shows DetailsBean.Same_area_list entries in same_list_item rows: name, price, house type, area
 * and time as text, and an image loaded from ipUtils.IpListImage plus the entry's image path.
 * getView inflates only when no recycled view is passed and otherwise reuses the ViewHolder kept
 * in the view's tag.
 */
package com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.DetailsBean;
import com.example.xungewo.R;
import com.utils.XutilsBitMap;
import com.utils.ipUtils;

import java.util.List;

public class SameListViewAdapter extends BaseAdapter {

	private List<DetailsBean.Same_area_list> list;
	private Context context;
	private LayoutInflater layoutInflater;
	private ListView listView;

	public SameListViewAdapter(Context context,
			List<DetailsBean.Same_area_list> list) {
		this.context = context;
		this.list = list;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView asks getView and getItem for no
		// position.
		return list != null ? list.size() : 0;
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

		ViewHolder viewHolder = null;
		if (convertView == null) {

			// Inflated with no parent; the ListView adds the row itself.
			convertView = layoutInflater.inflate(R.layout.same_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.goods_id = (TextView) convertView
					.findViewById(R.id.goods_name);
			viewHolder.goods_name = (TextView) convertView
					.findViewById(R.id.goods_name);
			viewHolder.goods_img = (ImageView) convertView
					.findViewById(R.id.goods_img);
			viewHolder.shop_price = (TextView) convertView
					.findViewById(R.id.shop_price);
			viewHolder.house_type = (TextView) convertView
					.findViewById(R.id.house_type);
			viewHolder.house_size = (TextView) convertView
					.findViewById(R.id.house_size);
			viewHolder.area = (TextView) convertView.findViewById(R.id.area);
			viewHolder.add_time = (TextView) convertView
					.findViewById(R.id.add_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		// A null entry shows a toast and returns the row unchanged, so a recycled row keeps its
		// previous item's content.
		if (list.get(position) != null) {
			String ser = ipUtils.IpListImage
					+ (list.get(position).getGoods_img());
			viewHolder.goods_name.setText(list.get(position).getGoods_name());
			viewHolder.shop_price.setText(list.get(position).getShop_price());
			viewHolder.house_type.setText(list.get(position).getHouse_type());
			viewHolder.area.setText(list.get(position).getArea());
			viewHolder.add_time.setText(list.get(position).getAdd_time());
			// The address is read only to be printed to standard output; no view shows it.
			String str = list.get(position).getAddress();
			System.out.println(str + "====================");

			// A new XutilsBitMap is built for every bind.
			XutilsBitMap bitMap = new XutilsBitMap(context);
			bitMap.display(viewHolder.goods_img, ser);
		} else {
			Toast.makeText(context, "获取数据失败", Toast.LENGTH_LONG).show();
		}
		return convertView;
	}

	/**
	 * Only the fields assigned in getView hold views; the rest stay null.
	 */
	public static class ViewHolder {

		private TextView goods_id;
		private TextView goods_name;
		private ImageView goods_img;
		private TextView shop_price;
		private TextView house_type;
		private TextView house_size;
		private TextView city;
		private TextView face;
		private TextView goods_thumb;
		private TextView add_time;
		private TextView street;
		private TextView decorate;

		private TextView area;
		private TextView district;
	}
}
