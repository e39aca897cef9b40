/*
 * A password-change screen with two buttons. The back button closes it, and the confirm button
 * opens LoginActivity without reading any input and without finishing this screen.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.example.xungewo.R;

/***************
 * 修改密码
 */
public class UpdatePassword extends FragmentActivity implements View.OnClickListener{
	private Button sureBtn,update_passBtn; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatepassword);
		init();
		
	}
	private void init() {
		sureBtn = (Button)findViewById(R.id.sureupdate_button);
		update_passBtn=(Button)findViewById(R.id.update_passBtn);
		/*
		 * 确定
		 */
		sureBtn.setOnClickListener(this);
		update_passBtn.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.update_passBtn:
			finish();
			break;
		case R.id.sureupdate_button:
			// No field is read or sent here; confirming only starts the login screen on top of
			// this one.
			Intent intent = new Intent();
			intent.setClass(UpdatePassword.this, LoginActivity.class);
			startActivity(intent);
			break;
		
		}
	}
}
