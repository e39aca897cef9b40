/*
 * Shows the landlord screen, where one button opens SubmitFragmentActivity and the other asks the
 * system to place a phone call to a fixed number. One shared instance is reused until onDestroy
 * clears it, and onResume and onPause open and close an analytics page record.
 */
package com.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.activity.SubmitFragmentActivity;
import com.example.xungewo.R;
import com.umeng.analytics.MobclickAgent;
import com.utils.Login_DialogUtils;

/**房东界面*/
public class HostFragment extends BaseFragment {
	private PackageManager manager;
	private Button FD_PCbut,FD_Phonebut;
	private View view;
	private static HostFragment instance;
	private Login_DialogUtils dialog;
	private Context context;
	
	@Override
	protected void lazyLoad() {}
	/**
	 * A single shared instance is held in a static field. The first call creates it and every
	 * later call returns that same object until onDestroy releases it, so each onCreateView
	 * overwrites its view and context.
	 */
	public static HostFragment newInstance() {
		if (instance == null) {
			instance = new HostFragment();
		}
		return instance;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		context = getActivity();
		view = inflater.inflate(R.layout.activity_fangdong, container, false);
		FD_PCbut=(Button) view.findViewById(R.id.FD_PCbut);
		FD_Phonebut=(Button) view.findViewById(R.id.FD_Phonebut);
		// The listeners are set only after both buttons have been found in the freshly inflated
		// view, because setListeners calls methods on them.
		setListeners();
		return view;
	}
	
	private void setListeners() {
		FD_PCbut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getActivity(),SubmitFragmentActivity.class);
				startActivity(intent);
			}
		});
		FD_Phonebut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {	
						// The tel: URI goes into an ACTION_CALL intent, which is wrapped in a
						// chooser titled 寻个窝 so the user picks which app handles the call.
						String phoneNumber="tel:400-555-0100";
						Intent intent=new Intent();
						intent.setAction(Intent.ACTION_CALL);
						intent.setData(Uri.parse(phoneNumber));
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						startActivity(Intent.createChooser(intent, "寻个窝")	);				
			}
		});
	
	}
	// 友盟统计功能
		@Override
		public void onResume() {
			super.onResume();
			// The page name MainScreen is the same one ListFragment reports, so both screens are
			// counted under one name.
			MobclickAgent.onPageStart("MainScreen");
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("MainScreen");
		}
}
