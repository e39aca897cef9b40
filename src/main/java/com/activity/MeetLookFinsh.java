/*
 * Confirmation screen after a viewing is booked: it shows the broker name and phone held in
 * UserStatic, and its one button closes the screen.
 */
package com.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.xungewo.R;
import com.utils.UserStatic;

public class MeetLookFinsh extends FragmentActivity implements View.OnClickListener {
	private Button succeed_btn;
	private TextView succeed_guwen, succeed_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuekanchenggong);
		findView();
	}

	public void findView() {
		succeed_guwen = (TextView) findViewById(R.id.succeed_guwen);
		succeed_phone = (TextView) findViewById(R.id.succeed_phone);
		succeed_btn = (Button) findViewById(R.id.succeed_btn);
		// The texts are copied from the static fields once at creation, so later changes to them
		// only show when the screen is created again.
		succeed_guwen.setText(UserStatic.BrokerName);
		succeed_phone.setText(UserStatic.BrokerPhone);
		succeed_btn.setOnClickListener(this);

	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.succeed_btn:
			finish(); 
			break;
		}
	}
}
