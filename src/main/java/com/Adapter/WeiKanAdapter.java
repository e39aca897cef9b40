/*
 * Lists LookBean.ListAll orders. An order whose is_finish is "0" gets a weikan_item row with its
 * house count, contact and order time, and any other order gets a bare yikanse row. Both layouts
 * share one recycling pool, so a holder is reused only when the recycled view's tag really is a
 * ViewHolder.
 */
package com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bean.LookBean;
import com.example.xungewo.R;

import java.util.List;

public class WeiKanAdapter extends BaseAdapter{

	
	private Context mContext;
	private LayoutInflater mLi;
	
	private List<LookBean.ListAll> listAll;

	public WeiKanAdapter(Context context,List<LookBean.ListAll> listAlls) {
			mContext = context;
			listAll=listAlls;
			mLi=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
	}
	
	@Override
	public int getCount() {
		return listAll.size();
	}

	@Override
	public Object getItem(int position) {
		return listAll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A null entry returns convertView untouched, whatever it was.
		if(listAll.get(position)!=null ){
			
			if(listAll.get(position).getIs_finish().equals("0")){
				ViewHolder vh;
				// 复用的可能是没有 ViewHolder 的 yikanse 布局
				if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
					convertView = mLi.inflate(R.layout.weikan_item, null);
					vh = new ViewHolder();
					vh.UnfinishedNumber = (TextView)convertView.findViewById(R.id.UnfinishedNumber);
					vh.jDateTv= (TextView)convertView.findViewById(R.id.jDateTv);
					vh.Contact = (TextView)convertView.findViewById(R.id.telTv);
					convertView.setTag(vh);
				} else {
					vh = (ViewHolder)convertView.getTag();
				}

				// The count is the size of the order's goods list, e.g. 3 houses show "3套".
				vh.UnfinishedNumber.setText(listAll.get(position).getGoods_arr().size()+"套");
				vh.Contact.setText(listAll.get(position).getHow_oos());
				vh.jDateTv.setText(listAll.get(position).getOrder_time());

			}else {
				// Inflated fresh each time and left without a tag, so if it is later recycled for
				// a "0" row the check above inflates weikan_item again.
				convertView = mLi.inflate(R.layout.yikanse, null);
			}	
		}
		
		
		return convertView ;
	}
	
	class ViewHolder {
		
		TextView UnfinishedNumber;
		TextView jDateTv;
		TextView Contact;
		
	}
}
