/*
 * Confirms a placed order by showing the order id held in AddressMainActivity.orderid. Continue
 * and the back key both start MainActivity in a cleared task, while done only finishes this
 * screen.
 */
package com.garnolin.restrobazar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnolin.restrobazar.R;
import com.garnolin.restrobazar.utils.Utils;

public class Thank_MainActivity extends AppCompatActivity {
	Button donel,continue1;
	TextView orderid;
	Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thank__main);
		continue1 = (Button) findViewById(R.id.button1);
		donel = (Button) findViewById(R.id.button2);
		orderid = (TextView) findViewById(R.id.textView15);
		// Read once, when the screen is created; a later change to orderid is not shown.
		orderid.setText("Your Order Id is : " + AddressMainActivity.orderid);
		continue1.setAnimation(Utils.animation);
		continue1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				continue1.startAnimation(Utils.animation);
				Intent i = new Intent(Thank_MainActivity.this, MainActivity.class);
				// Clearing the task removes the finished order screens from the back stack.
				i.setFlags(i.FLAG_ACTIVITY_NEW_TASK | i.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
		});
		donel.setAnimation(Utils.animation);
		donel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				donel.startAnimation(Utils.animation);
				// Only closes this activity, so the user lands on whatever is below it in the
				// stack.
				finish();
			}});
	}
	@Override
	public void onBackPressed() {
		// super finishes this activity first, then MainActivity is started in a fresh task.
		super.onBackPressed();
		Intent i = new Intent(Thank_MainActivity.this, MainActivity.class);
		i.setFlags(i.FLAG_ACTIVITY_NEW_TASK | i.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
	}
}
