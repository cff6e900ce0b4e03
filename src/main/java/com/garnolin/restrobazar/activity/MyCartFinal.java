/*
 * Shows the cart stored in the local database with its total price and item count. onCreate binds
 * views to static fields, reads the stored profile and wires three buttons: two restart the main
 * screen in a fresh task and one opens checkout. It then calls click, which rebuilds the list and
 * totals from the database. Because click and the views are static, click works only after
 * onCreate has assigned db, the adapter and the text views.
 */
package com.garnolin.restrobazar.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garnolin.restrobazar.R;
import com.garnolin.restrobazar.adapter.CartAdapter;
import com.garnolin.restrobazar.model.Contact;
import com.garnolin.restrobazar.model.ProductModel;
import com.garnolin.restrobazar.utils.DatabaseHandler;
import com.garnolin.restrobazar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyCartFinal extends AppCompatActivity {
	public static TextView ruppee, quanty;
	static SharedPreferences.Editor edit;
	static LinearLayout listlayout, gonelayout, bottomlayout;
	static TextView checkout;
	static DatabaseHandler db;
	static List<ProductModel> products = new ArrayList<ProductModel>();
	static CartAdapter third;
	/**
	 * price and qntry are parallel lists: index i of each comes from the same database row,
	 * including rows with quantity zero.
	 */
	static List<Integer> price = new ArrayList<Integer>();
	static List<Integer> qntry = new ArrayList<Integer>();
	View cartview;
	String cid;
	String emailid;
	String name;
	String mobilenumber;
	String landmark;
	String location;
	SharedPreferences prefs;
	String ate;
	String house;
	String street;
	String pincode;
	String sreak;
	Button shopMore;
	ListView lv;
	private Toolbar toolbar;
	ActionBar actionbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycart_layout);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		actionbar = getSupportActionBar();
		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayShowHomeEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setDisplayShowTitleEnabled(true);
		actionbar.setDisplayShowCustomEnabled(false);
		db = new DatabaseHandler(this);
		shopMore = (Button) findViewById(R.id.btnAddCourse);
		prefs = PreferenceManager.getDefaultSharedPreferences(MyCartFinal.this);
		// "hii" is the fallback when no email is stored. Any stored value, even the empty string
		// written at logout, counts as present and loads the other profile fields.
		if (!prefs.getString("email", "hii").equals("hii")) {
			emailid = prefs.getString("email", "hii");
			cid = prefs.getString("cid", "");
			name = prefs.getString("nameuser", "");
			mobilenumber = prefs.getString("mobilenumber", "");
			landmark = prefs.getString("landmark", "");
			house = prefs.getString("housek", "");
			street = prefs.getString("street", "");
			location = prefs.getString("location", "");
			pincode = prefs.getString("pincodek", "");
			sreak = prefs.getString("areak", "");
			ate = prefs.getString("statek", "");
		} else {
			emailid = "hii";
		}
		edit = prefs.edit();
		ruppee = (TextView) findViewById(R.id.bottom);
		quanty = (TextView) findViewById(R.id.quntitytotal);
		listlayout = (LinearLayout) findViewById(R.id.listlayout);
		gonelayout = (LinearLayout) findViewById(R.id.incasenodata);
		bottomlayout = (LinearLayout) findViewById(R.id.bottomlayout);
		lv = (ListView) findViewById(R.id.listView1);
		Button startshopping = (Button) findViewById(R.id.button1);
		// The adapter wraps the static products list, which click clears and refills in place, so
		// one notifyDataSetChanged is enough to redraw it.
		third = new CartAdapter(this, products);
		lv.setAdapter(third);
		startshopping.setAnimation(Utils.animation);
		startshopping.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startshopping.startAnimation(Utils.animation);
				Intent i = new Intent(MyCartFinal.this, MainActivity.class);
				// Clearing the task drops this cart screen and the old main screen, so the main
				// screen starts again from its first destination.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
		});
		checkout = (TextView) findViewById(R.id.textView1);
		checkout.setAnimation(Utils.animation);
		checkout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				checkout.startAnimation(Utils.animation);
				Intent i = new Intent(MyCartFinal.this, Checkout_Main_Activity.class);
				startActivity(i);
			}
		});

		shopMore.setAnimation(Utils.animation);
		shopMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shopMore.startAnimation(Utils.animation);
				Intent i = new Intent(MyCartFinal.this, MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
		});
		click();
	}

	/**
	 * Reads every database row. Only rows with a nonzero quantity become list items, but every row
	 * feeds the totals. Example: rows priced 120 with quantity 2 and 50 with quantity 0 give one
	 * item, a total of 240 and a count of 2.
	 */
	public static void click() {
		products.clear();
		price.clear();
		qntry.clear();
		List<Contact> contacts = db.getAllContacts();
		for (Contact cn : contacts) {
			String log = "Id: " + cn.getId() + " ,Name: " + cn.getName() + " ,PID: " + cn.getPid() + ",Description" + cn.getDescription() + ",Price:"
					+ cn.getPrice() + ",Quantity:" + cn.getQun();
			price.add(cn.getPrice());
			qntry.add(cn.getQun());
			if (cn.getQun() != 0) {
				ProductModel product = new ProductModel();
				product.setPid(cn.getPid() + "");
				product.setName(cn.getName());
				product.setDescription(cn.getDescription());
				product.setPrice(cn.getPrice() + "");
				product.setQnty(cn.getQun() + "");
				products.add(product);
				Log.d("Name: ", log);
			}
		}
		int quantyyy = 0;
		int value = 0;
		for (int i = 0; i <= price.size() - 1; i++) {
			int first = price.get(i);
			int second = qntry.get(i);
			value = value + (first * second);
			quantyyy = quantyyy + second;
			// The text views are written inside the loop, so with no rows at all they keep their
			// previous text.
			ruppee.setText(value + "");
			quanty.setText(quantyyy + "");
		}
		Log.e("valoe", value + "");
		// An empty cart switches to the empty-state layout and stores "0" under "quantity" before
		// the drawer's adapter is refreshed; the cart adapter is notified only when items remain.
		if (products.size() == 0) {
			listlayout.setVisibility(View.GONE);
			bottomlayout.setVisibility(View.GONE);
			gonelayout.setVisibility(View.VISIBLE);
			edit.putString("quantity", "0");
			edit.commit();
			FragmentDrawer.adapter.notifyDataSetChanged();
		} else {
			third.notifyDataSetChanged();
		}
	}

	public static void refreshListView() {
	}

	public void onResume() {

		super.onResume();
	}

}
