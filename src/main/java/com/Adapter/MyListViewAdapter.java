/*
 * Turns a list of MyListBen.Goods into ListView rows, with one of two row layouts picked by the
 * listingType string given to the constructor. getView inflates a layout only when no recycled
 * view is passed in, keeps its child views in a ViewHolder set as the view's tag, and then fills
 * those views from the item at the position. Type "1" shows name, time, price, house type and
 * size. Type "2" adds a total price in 万 and five feature badges driven by the item's spec string.
 * Each row's image address is ipUtils.IpListImage followed by the item's thumbnail path, loaded
 * through XutilsBitMap.
 */
package com.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.MyListBen;
import com.example.xungewo.R;
import com.fragment.AutoListView;
import com.utils.XutilsBitMap;
import com.utils.ipUtils;

import java.util.List;

/**
 * ListView 通用适配器
 */

public class MyListViewAdapter extends BaseAdapter {

	/**
	 * The constructor keeps this reference, so getCount and getItem read whatever the list holds
	 * at the time of each call.
	 */
	private List<MyListBen.Goods> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Fixed at construction, so every row in one adapter goes through the same branch of getView,
	 * and a recycled convertView always carries the layout and ViewHolder that branch expects.
	 */
	private String listingType;
	private AutoListView listView;


	public MyListViewAdapter(Context context, List<MyListBen.Goods> list,String listingType) {
		this.list = list;
		this.context=context;
		this.listingType=listingType;
		// One inflater serves both row layouts.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The position doubles as the id, so ids follow the index, not the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		

		// Type "1" rows use listview_item, and the holder lookups here must match the ids in that
		// layout.
		if(listingType.equals("1")){
			ViewHolder viewHolder = null;

			System.out.println("就是你啦");

			if (convertView == null) {
				// Inflated with a null root, so the ListView attaches the row itself when getView
				// returns it.
				convertView = inflater.inflate(R.layout.listview_item, null);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.titleTv);
				viewHolder.add_time = (TextView) convertView
						.findViewById(R.id.contentTvtime);
				viewHolder.shop_price = (TextView) convertView
						.findViewById(R.id.Mney);
				viewHolder.house_type = (TextView) convertView
						.findViewById(R.id.house_type);
				viewHolder.goods_thumb = (ImageView) convertView
						.findViewById(R.id.list_image);
				viewHolder.house_size = (TextView) convertView
						.findViewById(R.id.house_size);
			

				// Storing the holder as the tag lets later binds of this recycled view skip all
				// findViewById calls.
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// A null entry only shows a toast, so a recycled row keeps the texts and image of
			// whatever item it showed before.
			if (list.get(position) != null) {
				viewHolder.id=list.get(position).getId();
				String ser = ipUtils.IpListImage+(list.get(position).getGoods_thumb());
				viewHolder.ImageUrl=ser;
				viewHolder.name.setText(list.get(position).getName());
				viewHolder.add_time.setText(list.get(position).getAdd_time());
				viewHolder.shop_price.setText(list.get(position).getShop_price());
				viewHolder.house_type.setText(list.get(position).getHouse_type());
				// Size gets a square-metre suffix, e.g. "89" is shown as "89㎡".
				viewHolder.house_size.setText(list.get(position).getHouse_size()+"㎡");
				System.out.println("地址是什么------------"+ser);
				// A new loader is made on every bind and is given only the image view and the URL.
				XutilsBitMap bitMap=new XutilsBitMap(context);
				bitMap.display(viewHolder.goods_thumb, ser);
			} else {
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_LONG).show();
			}
		}
		// Type "2" rows use used_list_item, which has a total price view and five badge images
		// that type "1" lacks.
		if(listingType.equals("2")){

			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.used_list_item, null);
				viewHolder = new ViewHolder();
				//1唯一，2满二，3学区，4地铁，5独家
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.UsedtitleTv);
				viewHolder.UsedOnly = (ImageView) convertView
						.findViewById(R.id.UsedOnly);
				viewHolder.UsedPlena = (ImageView) convertView
						.findViewById(R.id.UsedPlena);
				viewHolder.UsedmMetro = (ImageView) convertView
						.findViewById(R.id.UsedmMetro);
				viewHolder.UsedSchool= (ImageView) convertView
						.findViewById(R.id.UsedSchool);
				viewHolder.UsedExclusive = (ImageView) convertView
						.findViewById(R.id.UsedExclusive);
				viewHolder.shop_price = (TextView) convertView
						.findViewById(R.id.UsedMney_month);
				viewHolder.total_price = (TextView) convertView
						.findViewById(R.id.UsedMney);
				viewHolder.house_type = (TextView) convertView
						.findViewById(R.id.Usedhouse_type);
				viewHolder.goods_thumb = (ImageView) convertView
						.findViewById(R.id.Usedlist_image);
				viewHolder.house_size = (TextView) convertView
						.findViewById(R.id.Usedhouse_size);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (list.get(position) != null) {
				viewHolder.id=list.get(position).getId();
				String ser = ipUtils.IpListImage+(list.get(position).getGoods_thumb());
				viewHolder.ImageUrl=ser;
				viewHolder.name.setText(list.get(position).getName());
				// Total price gets 万 and unit price gets "/㎡", e.g. total "350" and price "38000"
				// show "350万" and "38000/㎡".
				viewHolder.total_price.setText(list.get(position).getTotal_price()+"万");
				viewHolder.shop_price.setText(list.get(position).getShop_price()+"/㎡");
				viewHolder.house_type.setText(list.get(position).getHouse_type());
				viewHolder.house_size.setText(list.get(position).getHouse_size()+"㎡");
				String spec = list.get(position).getSpec();
				viewHolder.spec=spec;
				//1唯一，2满二，3学区，4地铁，5独家


				if(TextUtils.isEmpty(spec)){
					viewHolder.UsedOnly.setVisibility(View.GONE);
					viewHolder.UsedPlena.setVisibility(View.GONE);
					viewHolder.UsedmMetro.setVisibility(View.GONE);
					viewHolder.UsedSchool.setVisibility(View.GONE);
					viewHolder.UsedExclusive.setVisibility(View.GONE);
				}else{
					// Commas are stripped and each code 1 to 5 is tested by containment, e.g.
					// "1,4,5" becomes "145" and shows UsedOnly, UsedmMetro and UsedExclusive.
					// Codes are treated as single digits.
					String specs= spec.replaceAll(",", "");
					if(specs.contains("1")){
						System.out.println("-------------唯一 --------------");
						viewHolder.UsedOnly.setVisibility(View.VISIBLE);
					}else{
						viewHolder.UsedOnly.setVisibility(View.GONE);
					}
					if(specs.contains("2")){
						System.out.println("-------------满二 --------------");
						viewHolder.UsedPlena.setVisibility(View.VISIBLE);
					}else{
						viewHolder.UsedPlena.setVisibility(View.GONE);
					}
					if(specs.contains("3")){
						System.out.println("-------------学区 --------------");
						viewHolder.UsedSchool.setVisibility(View.VISIBLE);
					}else{
						viewHolder.UsedSchool.setVisibility(View.GONE);
					}
					if(specs.contains("4")){
						System.out.println("-------------地铁 --------------");
						viewHolder.UsedmMetro.setVisibility(View.VISIBLE);
					}else{
						viewHolder.UsedmMetro.setVisibility(View.GONE);
					}
					if(specs.contains("5")){
						System.out.println("-------------独家 --------------");
						viewHolder.UsedExclusive.setVisibility(View.VISIBLE);
					}else{
						viewHolder.UsedExclusive.setVisibility(View.GONE);
					}

				}


				XutilsBitMap bitMap=new XutilsBitMap(context);
				bitMap.display(viewHolder.goods_thumb, ser);
			} else {
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_LONG).show();
			}
		}

		return convertView;
	}


	/**
	 * One holder class serves both layouts, so views a layout lacks stay null, such as add_time
	 * for type "2" or the badges for type "1". id, ImageUrl and spec record the values last bound
	 * to the row.
	 */
	public static class ViewHolder {


		private String ImageUrl;
		private TextView name;
		private TextView add_time;
		private TextView shop_price;
		private TextView house_type;
		private ImageView goods_thumb;
		private TextView house_size;
		private String id;

		private String spec;//1唯一，2满二，3学区，4地铁，5独家
		private ImageView UsedOnly;
		private ImageView UsedPlena;
		private ImageView UsedmMetro;
		private ImageView UsedSchool;
		private ImageView UsedExclusive;
		private TextView total_price;
	}
}
