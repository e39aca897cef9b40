/*
 * Shows a list of collected houses, one collect row per DetailBen, with title, time added, price,
 * type, size in ㎡ and a thumbnail. The thumbnail's address is the ipUtils.IpListImage prefix plus
 * the item's path. Rows are recycled through a ViewHolder kept as the view's tag, and a null entry
 * shows a long toast instead of being bound.
 */
package com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.DetailBen;
import com.example.xungewo.R;
import com.utils.XutilsBitMap;
import com.utils.ipUtils;

import java.util.List;

public class MyCollectAdapter extends BaseAdapter {
    /**
     * Must be non-null, since getCount, getItem and getView call it directly.
     */
    private List<DetailBen> list;
    private LayoutInflater layoutInflater;
    private Context mContent;
    public MyCollectAdapter(Context mContent,List<DetailBen> list) {

        this.mContent=mContent;
        this.list = list;
        this.layoutInflater = (LayoutInflater) mContent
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
        // The id is the position, so ids shift whenever the list changes.
        return position;
    }


    /**
     * Caches the six views of one collect row, plus the bound item's image URL and goods id.
     */
    public static class ViewHolder {
        private TextView goods_name,add_time,shop_price,house_type,house_size;
        private ImageView goods_thumb;
        private String ImageUrl, goods_id,rec_id;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(
                    R.layout.collect, null);
            viewHolder = new ViewHolder();
        viewHolder.goods_name=(TextView)convertView.findViewById(R.id.coltitleTv);
        viewHolder.add_time=(TextView)convertView.findViewById(R.id.colcontentTvtime);
        viewHolder.shop_price=(TextView)convertView.findViewById(R.id.colMney);
        viewHolder.house_type=(TextView)convertView.findViewById(R.id.colhouse_type);
        viewHolder.goods_thumb=(ImageView)convertView.findViewById(R.id.collist_image);
        viewHolder.house_size=(TextView)convertView.findViewById(R.id.colhouse_size);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each text field is rewritten on every bind, so a recycled view keeps nothing of its
        // previous row. A null entry keeps the old contents and shows the toast.
        if (list.get(position) != null) {
            viewHolder.goods_id=list.get(position).getGoods_id();
            String ser= ipUtils.IpListImage+list.get(position).getGoods_thumb();
            viewHolder.ImageUrl=ser;

            viewHolder.goods_name.setText(list.get(position).getGoods_name());
            viewHolder.add_time.setText(list.get(position).getAdd_time());
            viewHolder.shop_price.setText(list.get(position).getShop_price());
            viewHolder.house_type.setText(list.get(position).getHouse_type());
            viewHolder.house_size.setText(list.get(position).getHouse_size()+"㎡");
            System.out.println("地址是什么------------"+ser);
            XutilsBitMap bitMap = new XutilsBitMap(mContent);
            bitMap.display(viewHolder.goods_thumb,ser );
        }else{
            Toast.makeText(mContent,"获取数据失败",Toast.LENGTH_LONG).show();
        }

        return convertView;
    }
}
