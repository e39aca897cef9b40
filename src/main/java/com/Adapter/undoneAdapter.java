/*
 * Shows the houses of one order (LookBean.GoodsArr) in two_list rows, each with a state label,
 * name, house type, size, price and an image. Whether total_price is empty decides the price
 * display. Empty means a monthly rent with no badges. Otherwise a sale price in 万 is shown with a
 * per-square-metre price and up to five feature badges decoded from the spec string. Rows are
 * recycled through a ViewHolder stored as the view's tag.
 */
package com.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.LookBean;
import com.example.xungewo.R;
import com.utils.XutilsBitMap;
import com.utils.ipUtils;

import java.util.List;

public class undoneAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mLi;
	/**
	 * The constructor keeps this list reference; getCount and getItem read it directly.
	 */
	private List<LookBean.GoodsArr> goods;

	public undoneAdapter(Context context, List<LookBean.GoodsArr> goods) {
		this.mContext = context;
		this.goods = goods;
		mLi =(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		/**
		 * 复用 convertView，控件引用保存在 ViewHolder 中
		 */
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with no parent; the ListView attaches the row itself.
			convertView = mLi.inflate(R.layout.two_list, null);
			viewHolder.goods_name = (TextView) convertView.findViewById(R.id.TwotitleTv); 
			viewHolder.goods_price = (TextView) convertView.findViewById(R.id.TwoMney);
			viewHolder.list_image = (ImageView) convertView.findViewById(R.id.Twolist_image);
			viewHolder.house_size = (TextView) convertView.findViewById(R.id.Twohouse_size); 
			viewHolder.house_type = (TextView) convertView.findViewById(R.id.Twohouse_type);
			viewHolder.TowStat = (TextView) convertView.findViewById(R.id.TwoState);
			viewHolder.TwoMney_month = (TextView) convertView.findViewById(R.id.TwoMney_month);
			viewHolder.Twospec = (LinearLayout) convertView.findViewById(R.id.Twospec);
			viewHolder.UsedOnly = (ImageView) convertView.findViewById(R.id.TwoUsedOnly);
			viewHolder.UsedPlena = (ImageView) convertView.findViewById(R.id.TwoUsedPlena);
			viewHolder.UsedmMetro = (ImageView) convertView.findViewById(R.id.TwoUsedmMetro);
			viewHolder.UsedSchool= (ImageView) convertView.findViewById(R.id.TwoUsedSchool);
			viewHolder.UsedExclusive = (ImageView) convertView.findViewById(R.id.TwoUsedExclusive);
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			

		}
		
		// A null entry only shows a toast and leaves the recycled row's old content in place.
		if(goods.get(position)!=null){
			String ser = ipUtils.IpListImage+(goods.get(position).getHouse_pic());
			// The image URL is ipUtils.IpListImage followed by the house picture path, and it is
			// also kept in the holder.
			viewHolder.house_pic=ser;
			
			// State "0" shows 未完成 in the wei colour and "1" shows 已完成 in the yi colour; any other
			// value leaves TowStat with whatever text and colour the recycled row had.
			if(goods.get(position).getState().equals("0")){
				viewHolder.TowStat.setTextColor(mContext.getResources().getColor(R.color.wei));
				viewHolder.TowStat.setText("未完成");
			}else if(goods.get(position).getState().equals("1")){
				viewHolder.TowStat.setTextColor(mContext.getResources().getColor(R.color.yi));
				viewHolder.TowStat.setText("已完成");
			}
			viewHolder.goods_name.setText(goods.get(position).getGoods_name());
			viewHolder.house_type.setText(goods.get(position).getHouse_type());
			// e.g. size "75" is shown as "75㎡".
			viewHolder.house_size.setText((goods.get(position).getHouse_size())+"㎡");
			
			String TotalPrice = goods.get(position).getTotal_price();
			// 是否唯一，是否满二等等
			String Spec = goods.get(position).getSpec();
			
			// An empty or null total price means the rent layout: the price is shown as given
			// beside "元/月", e.g. "2500" and "元/月", and the whole badge container is hidden.
			if(TextUtils.isEmpty(TotalPrice)){
				viewHolder.Twospec.setVisibility(View.GONE);
				viewHolder.TwoMney_month.setText("元/月");
				viewHolder.goods_price.setText(goods.get(position).getGoods_price());
			}else{
				// For a sale, e.g. total "120" and price "15000" show "120万" and "15000元/㎡".
				viewHolder.goods_price.setText(TotalPrice+"万");
				viewHolder.TwoMney_month.setText(goods.get(position).getGoods_price()+"元/㎡");
				// An empty spec hides only the container; the single badges inside keep their old
				// visibility but cannot show while it is gone.
				if(TextUtils.isEmpty(Spec)){
					viewHolder.Twospec.setVisibility(View.GONE);
				}else{
					// Commas are stripped and each code 1 to 5 is tested by containment, e.g.
					// "2,3" becomes "23" and shows UsedPlena and UsedSchool. Twospec is made
					// visible as soon as any code matches.
					String specs= Spec.replaceAll(",", "");
					System.out.println("有没有东西啊---------------------"+specs);
					// Each badge is set both ways on every bind, so a recycled row drops the
					// badges of its previous item.
					if(specs.contains("1")){
						System.out.println("进来了");
						viewHolder.Twospec.setVisibility(View.VISIBLE);
						viewHolder.UsedOnly.setVisibility(View.VISIBLE);
					}else{
						System.out.println("没有进来");
						viewHolder.UsedOnly.setVisibility(View.GONE);
					}if(specs.contains("2")){
						viewHolder.Twospec.setVisibility(View.VISIBLE);
						viewHolder.UsedPlena.setVisibility(View.VISIBLE);
					}else{
						viewHolder.UsedPlena.setVisibility(View.GONE);
					}if(specs.contains("3")){
						viewHolder.Twospec.setVisibility(View.VISIBLE);
						viewHolder.UsedSchool.setVisibility(View.VISIBLE);
					}else{
						viewHolder.UsedSchool.setVisibility(View.GONE);
					}if(specs.contains("4")){
						viewHolder.Twospec.setVisibility(View.VISIBLE);
						viewHolder.UsedmMetro.setVisibility(View.VISIBLE);
					}else{
						viewHolder.UsedmMetro.setVisibility(View.GONE);
					}if(specs.contains("5")){
						viewHolder.Twospec.setVisibility(View.VISIBLE);
						viewHolder.UsedExclusive.setVisibility(View.VISIBLE);
					}else{
						viewHolder.UsedExclusive.setVisibility(View.GONE);
					}
				}
			}
			
			/**
			 * 加载图片
			 */
			XutilsBitMap bitMap=new XutilsBitMap(mContext);
			// A new XutilsBitMap is made on each bind and is given only the image view and URL.
			bitMap.display(viewHolder.list_image, ser);
		}else{
			Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_LONG).show() ;
		}

		return convertView;
	}


	/**
	 * house_pic keeps the image URL last bound to the row.
	 */
	public static class ViewHolder {
		
		private TextView total_price;
		private String spec;
		private TextView goods_name;
		private TextView goods_price;
		private TextView house_size;
		private TextView TowStat;
		private TextView TwoMney_month;
		private String house_pic;
		private TextView house_type;
		private ImageView list_image;
		private LinearLayout Twospec;
		private ImageView UsedOnly;
		private ImageView UsedPlena;
		private ImageView UsedmMetro;
		private ImageView UsedSchool;
		private ImageView UsedExclusive;

	}
}
