/*
 * Feeds a list view with house rows, picking one of two row layouts by listingType: "1" binds
 * title, house type, price, area and image into map_list_item, and "2" binds used_list_item with
 * price units and up to five feature badges read from each house's spec. Rows are recycled through
 * ViewHolder objects stored as view tags, so each bind rewrites the fields it uses. The house list
 * can be swapped with setListBen, and a null list yields zero rows.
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

import com.bean.MapBen;
import com.example.xungewo.R;
import com.utils.XutilsBitMap;
import com.utils.ipUtils;

import java.util.List;

/**
 * 地图找房适配器
 *
 */
public class MapListAdapter extends BaseAdapter{
    /**
     * May be null. getCount then reports zero, so the list view asks for no rows, and getView's
     * direct get(position) calls run only with a non-null list.
     */
    private List<MapBen.House> listBen;
    private LayoutInflater layoutInflater;
    /**
     * Compared with equals in getView, so it must be non-null; only the values "1" and "2" bind a
     * row.
     */
    private String listingType;
    private Context context=null;

    public MapListAdapter(Context context, List<MapBen.House> listBen, String listingType) {
        this.context=context;
        this.listBen = listBen;
        this.listingType=listingType;
        this.layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only replaces the reference. Rows already on screen change once the adapter is notified of a
     * data change.
     */
    public void setListBen(List<MapBen.House> listBen) {
        this.listBen = listBen;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (listBen != null)
            count = listBen.size();
        return count;
    }

    @Override
    public MapBen.House getItem(int position) {
        // Returns null instead of throwing when no list is set; a position past the end of the
        // list still throws from List.get.
        MapBen.House ben = null;
        if (listBen != null)
            ben = listBen.get(position);

        return ben;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each branch inflates its layout only when no recycled view is passed in, and otherwise
        // reuses the ViewHolder from the view's tag. Inflating with a null parent drops the layout
        // root's layout_* attributes.
        if(listingType.equals("1")){
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(
                        R.layout.map_list_item, null);
                viewHolder = new ViewHolder();
            viewHolder.Map_titel=(TextView)convertView.findViewById(R.id.MaplisttitleTv);
            viewHolder.Map_house=(TextView)convertView.findViewById(R.id.Maplisthouse_type);
            viewHolder.Map_Money=(TextView)convertView.findViewById(R.id.MaplistMney);
            viewHolder.Map_image=(ImageView)convertView.findViewById(R.id.Maplist_image);
            viewHolder.Map_tier=(TextView)convertView.findViewById(R.id.Maplisthouse_size);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            MapBen.House listBens = getItem(position);
            // A null entry leaves the recycled row showing whatever it showed before, and this
            // branch shows no message.
            if (listBen .get(position) != null) {
                // The image URL is the IpListImage prefix followed by the house's image path. It
                // is kept in the holder and then passed with Map_image to XutilsBitMap.display.
                String ser=ipUtils.IpListImage+listBen .get(position).getHouseimg();
                viewHolder.map_listimage=ser;
                viewHolder.Map_titel.setText(listBens.getTitle());
                viewHolder.Map_house.setText(listBens.getHouse_type());
                viewHolder.Map_Money.setText(listBens.getPrice());
                viewHolder.Map_tier.setText(listBens.getBuildarea());
            XutilsBitMap bitMap = new XutilsBitMap(context);
            bitMap.display(viewHolder.Map_image,ser );
        }
        }
        // This is a separate if, not an else. With listingType "1" this test fails and the row
        // built above is returned.
        if(listingType.equals("2")){
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(
                        R.layout.used_list_item, null);
                viewHolder = new ViewHolder();
            viewHolder.Map_titel=(TextView)convertView.findViewById(R.id.UsedtitleTv);
            viewHolder.UsedOnly=(ImageView)convertView.findViewById(R.id.UsedOnly);
            viewHolder.UsedPlena=(ImageView)convertView.findViewById(R.id.UsedPlena);
            viewHolder.UsedmMetro=(ImageView)convertView.findViewById(R.id.UsedmMetro);
            viewHolder.UsedSchool=(ImageView)convertView.findViewById(R.id.UsedSchool);
            viewHolder.UsedExclusive=(ImageView)convertView.findViewById(R.id.UsedExclusive);
            viewHolder.Map_Money=(TextView)convertView.findViewById(R.id.UsedMney_month);
            viewHolder.total_price=(TextView)convertView.findViewById(R.id.UsedMney);
            viewHolder.Map_house=(TextView)convertView.findViewById(R.id.Usedhouse_type);
            viewHolder.Map_image=(ImageView)convertView.findViewById(R.id.Usedlist_image);
            viewHolder.Map_tier=(TextView)convertView.findViewById(R.id.Usedhouse_size);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // 获取数据

            if (listBen .get(position) != null) {
                // Fields are read straight from listBen. The total gets a "万" suffix, the unit
                // price "元/㎡" and the area "㎡".
                String ser=ipUtils.IpListImage+listBen .get(position).getHouseimg();
                viewHolder.map_listimage=ser;
                viewHolder.Map_titel.setText(listBen .get(position).getTitle());
                viewHolder.total_price.setText(listBen .get(position).getTotal_price()+"万");
                viewHolder.Map_Money.setText(listBen .get(position).getPrice()+"元/㎡");
                viewHolder.Map_house.setText(listBen.get(position).getHouse_type());
                viewHolder.Map_tier.setText(listBen.get(position).getBuildarea()+"㎡");
                viewHolder.spec=listBen.get(position).getSpec();
                // Each badge is set to VISIBLE or GONE on every bind, because a recycled row still
                // carries the badges of the house it showed last. A null or empty spec hides all
                // five.
                if(TextUtils.isEmpty(viewHolder.spec)){
                    viewHolder.UsedOnly.setVisibility(View.GONE);
                    viewHolder.UsedPlena.setVisibility(View.GONE);
                    viewHolder.UsedmMetro.setVisibility(View.GONE);
                    viewHolder.UsedSchool.setVisibility(View.GONE);
                    viewHolder.UsedExclusive.setVisibility(View.GONE);
                }else{
                    // spec is a comma-separated list of codes. Commas are dropped and each digit
                    // from 1 to 5 switches one badge, e.g. "1,3" becomes "13" and shows only
                    // UsedOnly and UsedSchool.
                    String specs=viewHolder.spec.replaceAll(",", "");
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
                XutilsBitMap bitMap = new XutilsBitMap(context);
                bitMap.display(viewHolder.Map_image,ser );
            }else{
                // For a null entry a long toast is shown and the recycled row keeps its previous
                // contents.
                Toast.makeText(context,"获取数据失败",Toast.LENGTH_LONG).show();
            }
        }
        return convertView;
    }

    /**
     * One holder class serves both layouts. Branch "1" fills only the Map_* views and
     * map_listimage, which holds the row's last image URL. Branch "2" also fills the five badges,
     * total_price and spec.
     */
    public static class ViewHolder {
        //地图列表
        public TextView Map_titel;
        public TextView Map_house;
        public TextView Map_Money;
        public ImageView Map_image;
        public TextView Map_time;
        public String map_listimage;
        public TextView Map_tier;
        //二手房
        private ImageView UsedOnly,UsedPlena,UsedmMetro,UsedExclusive,UsedSchool;
        private TextView  total_price;
        private String spec;

    }
}
