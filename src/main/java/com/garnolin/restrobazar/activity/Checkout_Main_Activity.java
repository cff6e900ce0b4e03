/*
 * Checkout screen that shows the saved delivery address from the default shared preferences or,
 * when no usable email is stored, a layout prompting for one. Each of the three buttons plays the
 * shared Utils animation and opens AddressMainActivity. They differ only in what they leave in the
 * static namt field before doing so.
 */
package com.garnolin.restrobazar.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolin.restrobazar.R;
import com.garnolin.restrobazar.utils.Utils;

public class Checkout_Main_Activity extends AppCompatActivity{
    /**
     * Static, so the values can be read through the class without an instance and outlive this
     * activity; Email is read again from prefs on every onCreate.
     */
    public static String Email,namt;
    Toolbar toolbar;
    ActionBar actionbar;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    TextView username,add1,add2,mob,email;
    Button pickadd,addnew,proceed;
    String emailcheck;
    LinearLayout lvl1,lvl2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout__main_);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionbar = getSupportActionBar();
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayShowHomeEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setDisplayShowTitleEnabled(true);
        actionbar.setDisplayShowCustomEnabled(false);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        pickadd = (Button) findViewById(R.id.button3);
        addnew = (Button) findViewById(R.id.button1);
        proceed = (Button) findViewById(R.id.button2);

        lvl1 = (LinearLayout) findViewById(R.id.afteraddress);
        lvl2 = (LinearLayout) findViewById(R.id.beforedd);

        username = (TextView) findViewById(R.id.textView5);
        add1 = (TextView) findViewById(R.id.textView6);
        add2 = (TextView) findViewById(R.id.textView7);
        mob = (TextView) findViewById(R.id.textView8);
        email = (TextView) findViewById(R.id.textView9);

        // Defaults to "" when no email is stored; logout also stores "".
        emailcheck = prefs.getString("email","");
        // Both fields read the same key: Email is the static copy, and emailcheck is the one
        // tested below.
        Email = prefs.getString("email", "");

        // "hii" or an empty email keeps the "before address" layout visible. Any other value shows
        // the saved address.
        if(!emailcheck.equals("hii") && !emailcheck.equals(""))
        {
            lvl2.setVisibility(View.GONE);
            lvl1.setVisibility(View.VISIBLE);
            username.setText(prefs.getString("nameuser","MyName"));
            // Built from stored parts, so housek "12", street "4" and location "Market" give
            // "House No.: 12, Street No.:4, Market"; missing parts show as empty text between the
            // separators.
            add1.setText("House No.: "+prefs.getString("housek","")+", Street No.:"+prefs.getString("street","")+", "+prefs.getString("location",""));
            add2.setText(prefs.getString("landmark","")+", "+prefs.getString("areak","")+", "+prefs.getString("statek","")+", "+prefs.getString("pincodek",""));
            mob.setText(prefs.getString("mobilenumber",""));
            email.setText(emailcheck);
        }

        // Attaches the shared Utils animation, and the click handler replays it with
        // startAnimation on each tap.
        pickadd.setAnimation(Utils.animation);
        pickadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pickadd.startAnimation(Utils.animation);
                // Leaves namt as it was, unlike the other two buttons.
                Intent inte = new Intent(Checkout_Main_Activity.this, AddressMainActivity.class);
                startActivity(inte);
            }
        });

        addnew.setAnimation(Utils.animation);
        addnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addnew.startAnimation(Utils.animation);
                editor = prefs.edit();
                // Clears namt before opening the address screen, whereas proceed sets it to the
                // stored user name.
                namt = "";
                Intent inte = new Intent(Checkout_Main_Activity.this, AddressMainActivity.class);
                startActivity(inte);
            }
        });
        proceed.setAnimation(Utils.animation);
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceed.startAnimation(Utils.animation);
                // Copies the stored user name into namt, or "" if none is stored.
                namt = prefs.getString("nameuser","");
                Intent inte = new Intent(Checkout_Main_Activity.this, AddressMainActivity.class);
                startActivity(inte);
            }
        });
    }
}
