/*
 * Lists LookBean.ListAll orders with the reverse status test. An order whose is_finish is "1" gets
 * a yikan_item row with order time, contact, house count and a rating button, and any other order
 * gets a bare yikanse row. Tapping the button starts GradeActivity with the order id under the
 * "MeetId" extra.
 */
package com.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bean.LookBean;
import com.activity.GradeActivity;
import com.example.xungewo.R;

import java.util.List;

public class YiKanAdapter extends BaseAdapter {
	
	private static final String TAG = "yikanLV";
	
	
	private Context mContext;
	
	private LayoutInflater mLi;
	private List<LookBean.ListAll> examine;
	
	
	
	public YiKanAdapter(Context context,List<LookBean.ListAll> examines) {
		mContext = context;
		examine=examines;
		mLi=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		
		return examine.size();
	}

	@Override
	public Object getItem(int position) {
		
		// With a null list the position itself is returned, boxed as an Integer.
		return examine != null ? examine.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
	
		if(examine.get(position)!=null){
			
		 if(examine.get(position).getIs_finish().equals("1")){
			ViewHolder vh;
			// 复用的可能是没有 ViewHolder 的 yikanse 布局
			if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
				convertView = mLi.inflate(R.layout.yikan_item, null);
				//设置上下左右的内边距
				convertView.setPadding(0, 20, 0, 20);
				// The padding of 20 above is in pixels and is applied only on fresh inflation;
				// recycled rows keep it because nothing here resets it.
				vh = new ViewHolder();
				vh.YjDateTv = (TextView)convertView.findViewById(R.id.YjDateTv);
				vh.YtelTv = (TextView)convertView.findViewById(R.id.YtelTv);
				vh.FinishNumber= (TextView)convertView.findViewById(R.id.FinishNumber);
				
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder)convertView.getTag();
			}
			vh.YjDateTv.setText(examine.get(position).getOrder_time());
			vh.YtelTv.setText(examine.get(position).getHow_oos());

			System.out.println("-----------------------------------------------"+examine.get(position).getHow_oos());
			System.out.println("-----------------------------------------------"+examine.get(position).getOrder_time());
			System.out.println("-----------------------------------------------"+examine.get(position).getGoods_arr().size());
			// e.g. an order with 2 goods shows "2套".
			vh.FinishNumber.setText(examine.get(position).getGoods_arr().size()+"套");
			
			// The button is looked up on every bind, and setting a new listener replaces the old
			// one on recycled rows, so each row rates its own order.
			Button Btn =(Button) convertView.findViewById(R.id.YpingjiaBtn);  
			// 监听事件 
            Btn.setOnClickListener(new View.OnClickListener() {
       			 
				@Override
				public void onClick(View arg0) {
					
					Intent intent = new Intent();
					intent.setClass(mContext, GradeActivity.class);
					// examine and position are read when the button is tapped, not when the row is
					// bound, so the extra is the order id at that index at click time.
					intent.putExtra("MeetId", examine.get(position).getOrder_id());
					mContext.startActivity(intent);
				}
			});
		
		}else{
			// Inflated on each call with no tag; the instanceof check above keeps such a view from
			// being taken for a yikan_item row.
			convertView = mLi.inflate(R.layout.yikanse, null);	
		   }
		}
		
		
		return convertView ;
	}

	class ViewHolder {
		
		TextView YjDateTv;
		TextView YtelTv;
		TextView FinishNumber;
	}
}
