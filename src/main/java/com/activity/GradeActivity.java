/*
 * Lets the user rate an order and leave a comment. Four rating bars each store their latest value
 * as text in all, smile, service and speed. The submit button POSTs those values with the comment
 * text and the "MeetId" extra to ipUtils.IpComment, using the shared cookie store. A successful
 * response body is handed to handler, which only logs it, and the activity finishes right after
 * the request is sent.
 */
package com.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xungewo.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.utils.MyCookieStore;
import com.utils.ipUtils;

public class GradeActivity extends FragmentActivity implements
		View.OnClickListener {
	private String MeeiId;
	private Button pingjia_backBtn;

	/**
	 * Bars map to fields out of numeric order: Grb1 to all, Grb2 to smile, Grb3 to service, Grb4
	 * to speed.
	 */
	private RatingBar Grb1;
	private RatingBar Grb2;
	private RatingBar Grb3;
	private RatingBar Grb4;

	private RelativeLayout Submit_Button;
	private TextView CommentText;
	
	/**
	 * Each value stays null until its bar is first changed, and onClick sends an empty string in
	 * that case.
	 */
	private String all;
	private String speed;
	private String smile;
	private String service;
	
	private HttpUtils httpUtils = new HttpUtils(); 
	private String responseInfo;
	private RequestParams params;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grade);
		MeeiId = getIntent().getStringExtra("MeetId");
		System.out.println("评论的id---------------" + MeeiId);
		init();
	}

	private void init() {

		Grb1 = (RatingBar) findViewById(R.id.ratingBar1);
		Grb2 = (RatingBar) findViewById(R.id.ratingBar2);
		Grb3 = (RatingBar) findViewById(R.id.ratingBar3);
		Grb4 = (RatingBar) findViewById(R.id.ratingBar4);
		Submit_Button = (RelativeLayout) findViewById(R.id.Submit_Button);
		CommentText = (TextView) findViewById(R.id.CommentText);
		pingjia_backBtn = (Button) findViewById(R.id.pingjia_backBtn);
		pingjia_backBtn.setOnClickListener(this);
		Submit_Button.setOnClickListener(this);
		// 星级提交判断
		Grb1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingbar, float rating,
					boolean fromUser) {
				Grb1.setRating(rating);
				// String.valueOf of a float always carries a decimal part, so four stars become
				// "4.0" and three and a half become "3.5".
				all = String.valueOf(rating);
			}
		});

		Grb2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingbar, float rating,
					boolean fromUser) {
				Grb2.setRating(rating);
				smile = String.valueOf(rating);
			}
		});

		Grb3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingbar, float rating,
					boolean fromUser) {
				Grb3.setRating(rating);
				service = String.valueOf(rating);
			}
		});

		Grb4.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingbar, float rating,
					boolean fromUser) {
				Grb4.setRating(rating);
				speed = String.valueOf(rating);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pingjia_backBtn:
			// 返回
			finish();
			break;
		case R.id.Submit_Button:

			// A fresh RequestParams on each submit keeps earlier body parameters from being sent
			// again.
			params = new RequestParams();
			httpUtils.configCurrentHttpCacheExpiry(10000L);
			httpUtils.configCookieStore(MyCookieStore.cookieStore);
			// 提交
			params.addBodyParameter("content", CommentText.getText().toString());
			params.addBodyParameter("order_id", MeeiId);
			// Replacing null with "" means an untouched bar is still posted, but as an empty
			// field.
			params.addBodyParameter("all", all == null ? "" : all);
			params.addBodyParameter("speed", speed == null ? "" : speed);
			params.addBodyParameter("service", service == null ? "" : service);
			params.addBodyParameter("smile", smile == null ? "" : smile);

			//发送
			httpUtils.send(HttpRequest.HttpMethod.POST,ipUtils.IpComment,params
					,new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
						System.out.println("发送失败！！"+arg1);
						Toast.makeText(GradeActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					// No what code is set, since this handler treats every message as the submit
					// result.
					Message msg = Message.obtain();
					msg.obj = arg0.result;
					handler.sendMessage(msg);
					// The success toast is shown from the callback regardless of what the response
					// body says.
					Toast.makeText(GradeActivity.this,"评价成功",Toast.LENGTH_SHORT).show();
				}
				
			});
			
			// Runs as soon as the request is queued, not after it completes, so the callbacks fire
			// after the activity has already begun finishing.
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Bound to the UI thread where the activity was created and stores the last response in
	 * responseInfo.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			responseInfo = (String) msg.obj;
			System.out.println("提交评论返回数据-----------------------"+responseInfo);
		}
		
	};
}
