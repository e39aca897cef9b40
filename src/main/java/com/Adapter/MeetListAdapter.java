/*
 * Shows a user's appointment list with a checkbox on each row and removes selected entries on the
 * server. Each row binds name, price, type, size and thumbnail from a GoodsMeet. A row with a
 * total price is shown as a second-hand listing with feature badges, and one without as a rental
 * with a monthly price. Ticking sets the item's checked flag, while unticking rebuilds tickedIds
 * from all flags and reports it to MeetActivity.ChangeButtonstate. Delete replies from httpdel
 * come back asynchronously and reach handler, which keeps the body in responseInfo.
 */
package com.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.MeetListBen;
import com.activity.MeetActivity;
import com.example.xungewo.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.utils.XutilsBitMap;
import com.utils.ipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Appointment list. Checkboxes collect rec_ids in tickedIds, and httpdel sends one delete request per
 * id.
 */
public class MeetListAdapter extends BaseAdapter {
    /**
     * Each item's public checked flag holds its selection while rows are recycled, and getView
     * restores the checkbox from it.
     */
    private List<MeetListBen.GoodsMeet> meetListBens;
    private LayoutInflater  mLi,layoutInflater;
    private Context mContext;
    /**
     * Public, so the checkbox listener can reach the activity's time_button, weixuanzhong_button
     * and ChangeButtonstate.
     */
    public MeetActivity meetActivity;
    /**
     * Del_id and recId are scratch fields, overwritten per row or per request. responseInfo holds
     * the latest delete reply passed through handler.
     */
    private String Del_id,responseInfo,recId;
    private RequestParams params;
    /**
     * One HttpUtils instance is shared by every delete request this adapter sends.
     */
    private HttpUtils httpUtils = new HttpUtils();
    public MeetListAdapter(Context context,List<MeetListBen.GoodsMeet> meetListBens,	MeetActivity activity) {
        this.meetActivity=activity;
        this.mContext =context;
        this.meetListBens = meetListBens;
        this.layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Declared after the constructor, but like handler it is initialized before the constructor
     * body runs. The checking branch adds rec_ids without duplicates.
     */
    private ArrayList<String> tickedIds=new ArrayList<String>();
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that creates the
     * adapter, which must have one. Each message carries one reply body and overwrites
     * responseInfo, so only the reply that arrives last is kept.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            responseInfo=(String)msg.obj;
            System.out.println("删除清单返回数据-----------"+responseInfo);
        }
    };
    /**
     * A null list does nothing. Sends are asynchronous, so the method returns before any reply
     * arrives. Each URL is built when its request is sent, from that iteration's id, so later
     * changes to recId do not touch requests already sent. The cache expiry of 10000 is set again
     * before each send.
     */
    public void httpdel(ArrayList<String> recIds) {
        if(recIds!=null){
            for(int i=0;i<recIds.size();i++){
                recId=recIds.get(i).toString();
                System.out.println("发送的ID"+recId);
                httpUtils.configCurrentHttpCacheExpiry(10000);
         /*删除*/
                httpUtils.send(HttpRequest.HttpMethod.GET,
                        ipUtils.IpDelyuekan+recId+"&android=1",
                        new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException error,
                                                  String message) {
                                System.out.println("发送请求失败" + message);
                            }

                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                // Hands the reply body to handler rather than writing responseInfo
                                // here.
                                Message meg=Message.obtain();
                                meg.obj=responseInfo.result;
                                handler.sendMessage(meg);
                            }
                        });
                // Rebuilds the same URL only for the log line.
                String panduan=ipUtils.IpDelyuekan+recId+"&android=1";
                System.out.println("===================发送的URL================"+panduan);
            }
        }

    }
    /**
     * Only replaces the reference. Rows already on screen change once the adapter is notified of a
     * data change.
     */
    public void setListBen(List<MeetListBen.GoodsMeet> meetListBens) {
        this.meetListBens = meetListBens;
    }
    @Override
    public int getCount() {
        int count = 0;
        if (meetListBens != null)
            count = meetListBens.size();
        return count;
    }
    @Override
    public MeetListBen.GoodsMeet getItem(int position) {
        // Returns null when no list is set; a position past the end still throws from List.get.
        MeetListBen.GoodsMeet ben = null;
        if (meetListBens != null)
            ben = meetListBens.get(position);
        return ben;
    }
    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever the list changes.
        return position;
    }
    /**
     * Caches the views of one meet_list_item row, plus the bound item's thumbnail URL and goods
     * id.
     */
    public static class ViewHolder {
        private TextView goods_name,goods_price,house_type,house_size;
        private LinearLayout Meetspec;
        private ImageView goods_thumb;
        private String ImageUrl, goods_id;
        public CheckBox mCheckBox;	//清单复选按钮
        private ImageView UsedOnly,UsedPlena,UsedmMetro,UsedExclusive,UsedSchool;
        private TextView add_time,UsedMney_month,Mney_month,total_price,usedshop_price;
        private String spec;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(
                    R.layout.meet_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.goods_name=(TextView)convertView.findViewById(R.id.goods_name);
            viewHolder.goods_price=(TextView)convertView.findViewById(R.id.shop_price);
            viewHolder.house_type=(TextView)convertView.findViewById(R.id.house_type1);
            viewHolder.goods_thumb=(ImageView)convertView.findViewById(R.id.goods_img);
            viewHolder.house_size=(TextView)convertView.findViewById(R.id.house_size1);
            viewHolder.mCheckBox=(CheckBox)convertView.findViewById(R.id.checkbox);
            viewHolder.UsedOnly=(ImageView)convertView.findViewById(R.id.MeetUsedOnly);
            viewHolder.UsedPlena=(ImageView)convertView.findViewById(R.id.MeetUsedPlena);
            viewHolder.UsedmMetro=(ImageView)convertView.findViewById(R.id.MeetUsedmMetro);
            viewHolder.UsedSchool=(ImageView)convertView.findViewById(R.id.MeetUsedSchool);
            viewHolder.UsedExclusive=(ImageView)convertView.findViewById(R.id.MeetUsedExclusive);
            viewHolder.usedshop_price=(TextView)convertView.findViewById(R.id.usedshop_price);
            viewHolder.UsedMney_month=(TextView)convertView.findViewById(R.id.UsedMney_month);
            viewHolder.Mney_month=(TextView)convertView.findViewById(R.id.Mney_month);
            viewHolder.Meetspec=(LinearLayout)convertView.findViewById(R.id.Meetspec);
            // The listener is attached once per inflated view, not on each bind, so it reads the
            // row from the checkbox's tag, which each bind sets.
            viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Unboxing this tag needs getView to have set it before any check change,
                    // which is why the tag is set before setChecked.
                    int row = (Integer) buttonView.getTag();
                    // Checking marks the item, appends its rec_id to tickedIds unless it is there already
                    // (a bind re-ticks a ticked item) and shows time_button in place of
                    // weixuanzhong_button.
                    if (isChecked) {
                        meetListBens.get(row).checked = true;
                        meetActivity.time_button.setVisibility(View.VISIBLE);
                        meetActivity.time_button.setClickable(true);
                        meetActivity.weixuanzhong_button.setVisibility(View.INVISIBLE);
                        Del_id=meetListBens.get(row).getRec_id().toString();
                        if(!tickedIds.contains(Del_id)) tickedIds.add(Del_id);
                        System.out.println(tickedIds.size()+"++++++++++++++++");
                        String panduan=ipUtils.IpDelyuekan+Del_id+"&android=1";
                        System.out.println(panduan);
                        System.out.println("选中=============="+Del_id);
                    } else {

                        // Unchecking clears the item's flag, then rebuilds tickedIds from every row's
                        // checked flag and passes it to ChangeButtonstate.
                        meetListBens.get(row).checked = false;
                        // Example: items 0 and 2 are checked with rec_ids "7" and "9". Unchecking
                        // item 0 clears its flag, and the loop leaves tickedIds as ["9"].
                        tickedIds.clear();
                        for(int i=0;i<meetListBens.size();i++){
                            if(meetListBens.get(i).checked){
                                Del_id=meetListBens.get(i).getRec_id().toString();
                                tickedIds.add(Del_id);
                                System.out.println("========="+tickedIds.size());
                            }
                        }
                        // Passes the adapter's own list object. The checking branch changes the
                        // buttons directly and does not call this.
                        meetActivity.ChangeButtonstate(tickedIds);
                    }

                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getView is asked only for positions below getCount, so meetListBens is non-null here. A
        // null entry leaves the recycled row as it was.
        if (meetListBens.get(position) != null) {
            viewHolder.goods_id=meetListBens.get(position).getGoods_id();
            String ser=ipUtils.IpListImage+meetListBens.get(position).getGoods_thumb();
            viewHolder.ImageUrl=ser;

            String total=meetListBens.get(position).getTotal_price();
            String	spec=meetListBens.get(position).getSpec();
            // An empty or null total_price picks the rental style: goods_price with a "元/月" label,
            // and the whole badge row Meetspec hidden. Otherwise the total gets a "万" suffix and
            // goods_price is shown as a unit price with "元/㎡".
            if(TextUtils.isEmpty(total)){
                viewHolder.goods_price.setVisibility(View.VISIBLE);
                viewHolder.usedshop_price.setVisibility(View.GONE);
                viewHolder.UsedMney_month.setVisibility(View.GONE);
                viewHolder.Mney_month.setVisibility(View.VISIBLE);
                viewHolder.Mney_month.setText("元/月");
                viewHolder.Meetspec.setVisibility(View.GONE);

            }else{
                viewHolder.goods_price.setVisibility(View.GONE);
                viewHolder.usedshop_price.setVisibility(View.VISIBLE);
                viewHolder.usedshop_price.setText(total+"万");
                viewHolder.UsedMney_month.setVisibility(View.VISIBLE);
                viewHolder.Mney_month.setVisibility(View.GONE);
                viewHolder.UsedMney_month.setText(meetListBens.get(position).getGoods_price() + "元/㎡");

                // An empty spec hides Meetspec. Otherwise each digit 1 to 5 found after dropping
                // commas shows its badge and makes Meetspec visible, e.g. "2,5" shows UsedPlena
                // and UsedExclusive. Each badge is set on every bind because rows are recycled.
                if(TextUtils.isEmpty(spec)){

                    viewHolder.Meetspec.setVisibility(View.GONE);
                }else{
                    String specs=spec.replaceAll(",", "");
                    System.out.println("有没有东西啊---------------------"+specs);
                    if(specs.contains("1")){
                        System.out.println("进来了");
                        viewHolder.Meetspec.setVisibility(View.VISIBLE);
                        viewHolder.UsedOnly.setVisibility(View.VISIBLE);
                    }else{
                        System.out.println("没有进来");
                        viewHolder.UsedOnly.setVisibility(View.GONE);
                    }
                    if(specs.contains("2")){
                        viewHolder.Meetspec.setVisibility(View.VISIBLE);
                        viewHolder.UsedPlena.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.UsedPlena.setVisibility(View.GONE);
                    }
                    if(specs.contains("3")){
                        viewHolder.Meetspec.setVisibility(View.VISIBLE);
                        viewHolder.UsedSchool.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.UsedSchool.setVisibility(View.GONE);
                    }
                    if(specs.contains("4")){
                        viewHolder.Meetspec.setVisibility(View.VISIBLE);
                        viewHolder.UsedmMetro.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.UsedmMetro.setVisibility(View.GONE);
                    }
                    if(specs.contains("5")){
                        viewHolder.Meetspec.setVisibility(View.VISIBLE);
                        viewHolder.UsedExclusive.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.UsedExclusive.setVisibility(View.GONE);
                    }
                }
            }

            viewHolder.goods_name.setText(meetListBens .get(position).getGoods_name());
            // goods_price is given text on every bind, including the second-hand case where it is
            // hidden.
            viewHolder.goods_price.setText(meetListBens .get(position).getGoods_price());
            viewHolder.house_type.setText(meetListBens .get(position).getHouse_type());
            viewHolder.house_size.setText(meetListBens .get(position).getHouse_size()+"㎡");
            // The tag must come before setChecked: setChecked calls the listener when the state
            // changes, and the listener reads the row index from this tag. So binding an unchecked
            // item into a view left checked runs the unchecking branch and calls
            // ChangeButtonstate.
            viewHolder.mCheckBox.setTag(position);
            viewHolder.mCheckBox.setChecked(meetListBens.get(position).checked);
            System.out.println("地址是什么------------"+ser);
            // The thumbnail URL ser, the IpListImage prefix plus the item's thumb path, is handed
            // with goods_thumb to XutilsBitMap.display.
            XutilsBitMap bitMap = new XutilsBitMap(mContext);
            bitMap.display(viewHolder.goods_thumb,ser );
        }

        return convertView;
    }

}
