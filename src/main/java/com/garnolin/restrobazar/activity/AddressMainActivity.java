/*
 * Takes a delivery address and places the current cart as an order with a backend over HTTP POST.
 * On start it shows the cart total and a pre-filled email, and fills a state spinner. When
 * Checkout_Main_Activity.namt is non-empty it reads name and mobile from preferences and asks for
 * order confirmation at once. Otherwise the user fills the form: submit validates it, and
 * SaveAddress posts the address and saves it to preferences. A reply code of 3 leads to the same
 * confirmation. Confirming loads cart rows from DatabaseHandler into parallel lists, asks for SELF
 * or JOB delivery, then runs finaldataentry; a reply of success 1 clears the cart and opens
 * Thank_MainActivity.
 */
package com.garnolin.restrobazar.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.garnolin.restrobazar.R;
import com.garnolin.restrobazar.model.Contact;
import com.garnolin.restrobazar.model.JSONParser;
import com.garnolin.restrobazar.model.getdata;
import com.garnolin.restrobazar.utils.Config;
import com.garnolin.restrobazar.utils.DatabaseHandler;
import com.garnolin.restrobazar.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields act as shared state between the dialogs and the two AsyncTasks: the click handlers fill
 * the s-prefixed strings, product lists, togi and omode, and the tasks read them on their
 * background threads.
 */
public class AddressMainActivity extends AppCompatActivity {
    static EditText area;
    static int x;

    static EditText email;
    /**
     * Replaced by the reply's "details" value in finaldataentry; as a public static it outlives
     * this instance and keeps its last value when a reply has no "details".
     */
    public static String orderid ="123";
    ActionBar actionbar;
    /**
     * Parsed from the "cid" preference and posted as delivery_address; the preference must hold a
     * decimal integer string or Integer.parseInt throws during onCreate.
     */
    int cid1;
    getdata cndata;
    SharedPreferences.Editor editor;
    ConnectivityManager connMgr;
    NetworkInfo networkInfo;
    String omode;
    SharedPreferences prefs;
    /**
     * Running sum of cart quantities built in the confirm handler; a sum of 0 shows no delivery
     * dialog.
     */
    int totalorder;
    /**
     * Order text posted as order_list, one "Product Name : ...; Product Quantity : ...; Product
     * Price : ...next" block per cart row.
     */
    String togi;
    /**
     * Display labels for the state spinner; the chosen label is posted as-is as statek and stored
     * under that preference key.
     */
    String[] statename= {"Andhra Pradesh (AP)","Arunachal Pradesh (AR)","Assam (AS)","Bihar (BR)","Chhattisgarh (CG)","Goa (GA)","Gujarat (GJ)"
            ,"Haryana (HR)","Himachal Pradesh (HP)","Jammu and Kashmir (JK)","Jharkhand (JH)","Karnataka (KA)","Kerala (KL)","Madhya Pradesh (MP)",
            "Maharashtra (MH)" , "Manipur (MN)" ,"Meghalaya (ML)" , "Mizoram (MZ)" , "Nagaland (NL)" ,"Odisha(OR)" , "Punjab (PB)" , "Rajasthan (RJ)",
            "Sikkim (SK)" , "Tamil Nadu (TN)" , "Tripura (TR)" , "Uttar Pradesh (UP)" , "West Bengal (WB)" , "Andaman and Nicobar Islands" , "Chandigarh",
            "Dadar and Nagar Haveli" , "Daman and Diu" , "Delhi" ,"Lakshadweep" , "Puducherry"};
    /**
     * Each getdata here carries the cart row's price in its id field, set through
     * setId(cn.getPrice()) and read back with getId().
     */
    private List<getdata> productid = new ArrayList<>();
    /**
     * Both patterns go through String.matches, so the whole string must match: "560001" passes the
     * pin check, while "56000" and "5600011" fail.
     */
    String pinpattern ="[0-9]{6}";
    String MobilePattern = "[0-9]{10}";
    /**
     * Parallel lists: index i of name, quantity and price always describes the same cart row,
     * because the confirm loop appends to all three in one pass; finaldataentry relies on this
     * pairing.
     */
    public List<String> productname = new ArrayList<String>();
    public List<String> productqunty = new ArrayList<String>();
    public List<String> productprice = new ArrayList<String>();
    LinearLayout lladd;
    public  List<String> listnam = new ArrayList<String>();
    JSONParser jsn = new JSONParser();
    DatabaseHandler db;
    /**
     * Filled from the form just before SaveAddress runs; sname and smobile are also posted by
     * finaldataentry, and on the saved-address path they come from preferences instead.
     */
    String spincode,sarea,sstate,smobile,sname,sstreet,shouse,smail,
            slocation,slandmark,datecurrent;
    Toolbar mToolbar;
    Spinner state;
    public static String currentall;
    Button submit;
    static EditText name, mobile, house, street, location, landmark, pincode ;
    String totalPrice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_main);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setTitle("Pick an Address");
        actionbar = getSupportActionBar();
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayShowHomeEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setDisplayShowTitleEnabled(true);
        actionbar.setDisplayShowCustomEnabled(false);
        Date d = new Date();
        state = (Spinner) findViewById(R.id.spinner);
        listnam.clear();

        // Copies every state label into listnam, which backs the spinner adapter.
        for (int i = 0; i <= statename.length - 1; i++) {

            listnam.add(statename[i]);

        }
        ArrayAdapter<String> listn=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,listnam);
        listn.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        state.setAdapter(listn);

        // Date only, as yyyy-MM-dd, posted as currentall; datecurrent below uses yyyyMMdd_HHmmss
        // and is posted as date.
        CharSequence s  = DateFormat.format("yyyy-MM-dd", d.getTime());
        currentall = s.toString();
        Log.e("current date",currentall);
        connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // Snapshot taken once in onCreate; later isConnected checks read this object, while the
        // delivery buttons query FirstPage.cnm at click time.
        networkInfo = connMgr.getActiveNetworkInfo();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDateandTime = sdf.format(new Date());
        datecurrent =currentDateandTime;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        lladd = (LinearLayout)findViewById(R.id.addresslayout);


        db = new DatabaseHandler(this);
        name =(EditText)findViewById(R.id.editText1);
        mobile =(EditText)findViewById(R.id.editText2);
        house =(EditText)findViewById(R.id.editText3);
        street =(EditText)findViewById(R.id.editText4);
        location =(EditText)findViewById(R.id.editText5);
        landmark =(EditText)findViewById(R.id.editText6);
        area =(EditText)findViewById(R.id.editText7);
        pincode =(EditText)findViewById(R.id.editText9);
        email =(EditText)findViewById(R.id.email);
        submit = (Button)findViewById(R.id.button1);
        // Reads the total shown by MyCartFinal.ruppee when this screen opens; that text is posted
        // unchanged as amount.
        totalPrice=MyCartFinal.ruppee.getText().toString();
        if(!Checkout_Main_Activity.Email.equals("")) {
            email.setText(Checkout_Main_Activity.Email);
}
        Log.e("", totalPrice);
        prefs.getString("sname","");
        cid1 = Integer.parseInt(prefs.getString("cid", ""));
        // A non-empty namt skips the form: name and mobile come from preferences, using "shopi"
        // and "9929" when the keys are absent, and the order confirmation shows at once.
        if(!Checkout_Main_Activity.namt.equals("")) {
            smobile=prefs.getString("mobilenumber", "9929");
            sname=prefs.getString("nameuser", "shopi");
// Not cancelable, so the user must press Yes or No to close it.
AlertDialog.Builder  builder = new AlertDialog.Builder(AddressMainActivity.this);
builder.setCancelable(false);
        builder.setMessage("Are you sure You want to place order???");
        builder.setPositiveButton("Yes",  new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog,int which) {
      // Turns each cart row into a getdata with price, quantity and name; the sid string built
      // here is not read later.
      List<Contact> contacts= db.getAllContacts();

        String sid;

        for (Contact cn : contacts) {
        sid = "Id: "+cn.getId()+" ,Name: " + cn.getName() +
        " ,PID: " + cn.getPid()+",Description" + cn.getDescription()+
        ",Price:" + cn.getPrice()+",Quantity:" + cn.getQun();
getdata get = new getdata();

get.setId(cn.getPrice());
get.setQunty(cn.getQun());
get.setName(cn.getName());

        productid.add(get);




        }

        String togal="", Price = null, qun = null,PName = null;
        // For a cart of 2 at 40 and 1 at 15, totalorder rises by 3, and the lists become
        // quantities ["2","1"] and prices ["40","15"], each value turned to text with "" + value.
        for(int i=0;i<=productid.size()-1;i++){
        cndata=productid.get(i);
        totalorder=totalorder+cndata.getQunty();
        Price=""+ cndata.getId();
        qun=""+ cndata.getQunty();
        PName=""+ cndata.getName();
        togal=
        togal+"Product Name : "+PName
        + "; Product Quantity : "+qun
        + "; Product Price : "+Price+"next";
        productname.add(PName);
           productqunty.add(qun);
        productprice.add(Price);
        }

        // togal starts empty, so an empty cart leaves togi empty; the split keeps the text after its last "null"
        String a[]=togal.split("null");
        togi = a[a.length - 1];
        // An empty togi skips the delivery dialog with no message.
        if (!togi.isEmpty()) {

        if(totalorder==0){

        }else{ if (networkInfo != null && networkInfo.isConnected()) {
        final android.app.AlertDialog.Builder alertDialogBuilder = new
        android.app.AlertDialog.Builder(AddressMainActivity.this);

        alertDialogBuilder.setTitle("Choose Your Delivery Mode");
        // Both buttons set omode before starting finaldataentry, because the task posts omode as
        // dltype.
        alertDialogBuilder.setCancelable(false)
              .setPositiveButton("SELF",new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog,int id) {
omode = "SELF";

        // Proceeds when mobile data is connected or connecting, or Wi-Fi is connecting or
        // connected; otherwise only a toast appears and the dialog is already closed.
        if(FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() ==
        NetworkInfo.State.CONNECTED ||
        FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() ==
        NetworkInfo.State.CONNECTING ||
        FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==
        NetworkInfo.State.CONNECTING ||
        FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==
        NetworkInfo.State.CONNECTED) {
new finaldataentry().execute();
        } else {
        Toast.makeText(AddressMainActivity.this,"Network is not Connected",
        Toast.LENGTH_LONG).show();
        }

}

        });
        // Same network test and task as SELF; only the dltype value differs.
        alertDialogBuilder.setNegativeButton("JOB",new DialogInterface.OnClickListener(){
public void onClick(DialogInterface dialog,int id) {
omode = "JOB";

        if(FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() ==
        NetworkInfo.State.CONNECTED ||
        FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() ==
        NetworkInfo.State.CONNECTING ||
        FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==
        NetworkInfo.State.CONNECTING ||
        FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==
        NetworkInfo.State.CONNECTED) {
new finaldataentry().execute();
        } else {
        Toast.makeText(AddressMainActivity.this,"Network is not Connected",
        Toast.LENGTH_LONG).show();
        }
        }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        } else {
        Toast.makeText(AddressMainActivity.this, "Not Completed Try Again!!",
        Toast.LENGTH_LONG).show();
        finish();

        }}
        }






        }
        });
        // Declining opens MainActivity with CLEAR_TOP, which drops activities above an existing
        // MainActivity in the task, and NO_HISTORY, which keeps the new MainActivity off the back
        // stack.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i=new Intent(AddressMainActivity.this,MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
                AlertDialog alert = builder.create();
                alert.show();


        }else{
            // Form path: the email is pre-filled and focus goes to name for manual entry.
            email.setText(Checkout_Main_Activity.Email);
            name.requestFocus();
        }
        submit.setAnimation(Utils.animation);
        submit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
submit.startAnimation(Utils.animation);
                // Checks run in order (email, name, mobile, house, location, landmark, area,
                // state, pincode); the first failure sets an error on its field and stops. Street
                // is never checked and may be empty.
                if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
                    email.setError("Email address should contains a valid maild_id format !!");
                    email.requestFocus();
                }else if(name.getText().toString().trim().isEmpty()){
                    name.setError("Enter name");
                    name.requestFocus();
                } else if (!mobile.getText().toString().trim().matches(MobilePattern)) {

                    // Trimmed text must be exactly ten digits; "98765 43210" fails because of the
                    // inner space.
                    mobile.setError("Mobile Number must contain 10 Digit...");
                    mobile.requestFocus();
                } else if(house.getText().toString().trim().isEmpty()){
                    house.setError("Enter your house number");
                    house.requestFocus();
                }else if(location.getText().toString().trim().isEmpty()){
                    location.setError("Enter your location");
                    location.requestFocus();
                }else if(landmark.getText().toString().trim().isEmpty()){
                    landmark.setError("Enter your landmark");
                    landmark.requestFocus();
                }else if(area.getText().toString().trim().isEmpty()){
                    area.setError("Enter your area");
                    area.requestFocus();
                }
                else if (!state.getSelectedItem().toString().trim().equals("")) {

                // The pincode is matched without trimming, so "560001 " fails here even though the
                // trimmed value is what gets stored.
                if(pincode.getText().toString().matches(pinpattern)){

                    sname=name.getText().toString().trim();
                    smobile = mobile.getText().toString().trim();
                    shouse=house.getText().toString().trim();
                    sstreet=street.getText().toString().trim();
                    slocation=location.getText().toString().trim();
                    slandmark=landmark.getText().toString().trim();
                    spincode=pincode.getText().toString().trim();
                    sarea=area.getText().toString().trim();
                    sstate=state.getSelectedItem().toString().trim();
                    smail=email.getText().toString().trim();
                    // Uses the network snapshot from onCreate; if it was absent, the activity
                    // shows a toast and closes without sending.
                    if (networkInfo != null && networkInfo.isConnected()) {
                        new SaveAddress().execute();
                    } else {
                        Toast.makeText(AddressMainActivity.this, "Not Completed Try Again!!",
                                Toast.LENGTH_LONG).show();
                        finish();

                    }



                }else{
                    pincode.setError("Enter your valid pincode of 6 digit");
                    pincode.requestFocus();
                }
                }


            }


        });






    }




    /**
     * Posts the order. It runs only from a delivery-mode button, after the confirm handler has
     * filled the product lists, togi and totalorder and the button has set omode.
     */
    class finaldataentry extends AsyncTask<String, Void, String> {

        ProgressDialog pdialog;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // Cancelable, so a back press hides the dialog while the request keeps running and
            // onPostExecute still acts on the reply.
            pdialog = new ProgressDialog(AddressMainActivity.this);
            pdialog.setMessage("Saving Order please wait..!!");
            pdialog.isIndeterminate();
            pdialog.setCancelable(true);
            pdialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // Stays "" if any step throws, because the catch only prints the trace; onPostExecute
            // then fails to parse it and takes the failure branch.
            String s = "";
            String line;
            String arrob = "";
            HttpURLConnection con=null;
            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://shop-backend.example/api/shopiorders.php");
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                Utils.printLog(totalPrice);
                JSONArray arr = new JSONArray();

                // Builds one JSON object per cart row from the parallel lists, e.g.
                // {"ordname":"Tea","orderqu":"2","price":"40","status":"pending"}. arrob is reset
                // to the whole array after each row, so it holds all rows at the end and stays ""
                // for an empty list.
                for( int i=0;i< productname.size();i++){

                    JSONObject ob = new JSONObject();
                    ob.put("ordname", productname.get(i));
                    ob.put("orderqu", productqunty.get(i));
                    ob.put("price", productprice.get(i));
                    ob.put("status", "pending");

                    arr.put(ob);
                    arrob= arr.toString();
                }

                // Sent as an application/x-www-form-urlencoded body through UrlEncodedFormEntity.
                param.add(new BasicNameValuePair("tblid", Config.TABLEIDSPECIFIC));
                param.add(new BasicNameValuePair("key_uName", sname));
                param.add(new BasicNameValuePair("key_no",smobile));
                // The numeric cid from preferences is sent in place of address text.
                param.add(new BasicNameValuePair("delivery_address",cid1+""));
                param.add(new BasicNameValuePair("date",datecurrent));
           param.add(new BasicNameValuePair("order_list", togi));
           param.add(new BasicNameValuePair("dltype",omode));
            param.add(new BasicNameValuePair("currentall", currentall));
            param.add(new BasicNameValuePair("total_order",arrob));
                Log.e("",totalPrice);
            param.add(new BasicNameValuePair("amount", totalPrice));

                httppost.setEntity(new UrlEncodedFormEntity(param));
                // The response body is read whatever the HTTP status, so an error page also
                // reaches onPostExecute as text.
                InputStream is = httpclient.execute(httppost).getEntity().getContent();

                BufferedReader rd = new BufferedReader(new InputStreamReader(is));

                // readLine drops line breaks, so a multi-line JSON reply is joined into one string
                // that still parses.
                while ((line = rd.readLine()) != null) {

                    s = s + line;
                }
                rd.close();
                httpclient.getConnectionManager().shutdown();


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdialog.dismiss();
                Log.e( "",result);
                int success = 0;
                Log.e("result", result);
            // stays empty when the reply is not JSON, so success stays 0
            JSONObject objJson = new JSONObject();
            try {
                objJson = new JSONObject(result);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            try {
                // Each key is read in its own try block, so a missing "details" key does not lose
                // a success value that was already read.
                success = objJson.getInt("success");
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            try {
         String me=objJson.getString("details");
                orderid=me;
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
                Log.e("success","" + success);
                Log.e("cid","" + cid1);
                // On success the local cart table is emptied and the "quantity" preference is set
                // to "0" before leaving.
                if (success == 1) {
                    db.deleteAll();
                    editor.putString("quantity", "0");
                    editor.commit();
                    Intent idd=new Intent(AddressMainActivity.this,Thank_MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK clears the whole task, so Back from the
                    // thank-you screen cannot return to checkout.
                    idd.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(idd);
                } else {
                    Toast.makeText(AddressMainActivity.this, "Not Completed Try Again!!",
                            Toast.LENGTH_LONG).show();
                    finish();
                }

        }

    }

     /**
      * Posts the validated form fields; on a JSON reply it stores them in preferences, and reply
      * code 3 leads to the order confirmation.
      */
     class SaveAddress extends AsyncTask<String, Void, String> {
        int Success;

        ProgressDialog pdialog;

        @Override
        protected void onPreExecute() {

            pdialog = new ProgressDialog(AddressMainActivity.this);
            pdialog.setMessage("Saving Address please wait..!!");
            pdialog.isIndeterminate();
            pdialog.setCancelable(true);
            pdialog.show();
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String s = "";
            String line;
            HttpURLConnection con=null;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://shop-backend.example/api/shopiadress.php");
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                // Keys such as phonek, housek, pincodek, areak and statek are the form field names
                // the backend receives.
                param.add(new BasicNameValuePair("tblid", Config.TABLEIDSPECIFIC));
            param.add(new BasicNameValuePair("key_email", smail));
               param.add(new BasicNameValuePair("key_uName", sname));
                param.add(new BasicNameValuePair("phonek", smobile));
                param.add(new BasicNameValuePair("housek", shouse));
                param.add(new BasicNameValuePair("street", sstreet));
                param.add(new BasicNameValuePair("location", slocation));
                param.add(new BasicNameValuePair("landmark", slandmark));
                param.add(new BasicNameValuePair("pincodek", spincode));
                param.add(new BasicNameValuePair("areak", sarea));
                param.add(new BasicNameValuePair("statek", sstate));

                httppost.setEntity(new UrlEncodedFormEntity(param));

                // Network and I/O errors are caught below and leave s empty.
                HttpResponse response = httpclient.execute(httppost);
                InputStream is = response.getEntity().getContent();

                BufferedReader rd = new BufferedReader(new InputStreamReader(is));

                while ((line = rd.readLine()) != null) {

                    s = s + line;
                }
                rd.close();
                httpclient.getConnectionManager().shutdown();



            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pdialog.dismiss();
            Log.e("",result);
            Log.e("dara ;l\nbfandl",smail);
            // Stays null when the reply is not JSON, e.g. the "" returned after a failure, which
            // leads to the toast-and-finish branch.
            JSONObject objJson = null;
            try {
                objJson = new JSONObject(result);
            } catch (JSONException e) {

                e.printStackTrace();
            }
            int successcode = 0;
            if (objJson != null) {
                try {
                    // The preference writes follow getInt inside one try block, so they happen
                    // only when the reply has an integer "success", whatever its value.
                    successcode = objJson.getInt("success");
                    Log.e("successcode",""+ cid1);
                    editor.putString("email", smail);
                    // Writes "cid" back with its current value; cid1 is not updated from the
                    // reply.
                    editor.putString("cid", "" + prefs.getString("cid", ""));
                    editor.putString("nameuser", sname);
                    editor.putString("mobilenumber",smobile);
                    editor.putString("landmark",slandmark);
                    editor.putString("housek",shouse);
                    editor.putString("street",sstreet);
                    editor.putString("location",slocation);
                    editor.putString("pincodek",spincode);
                    editor.putString("areak",sarea);
                    editor.putString("statek",sstate);
                    editor.commit();
                } catch (JSONException e2) {

                    e2.printStackTrace();
                }
                // Only code 3 continues to ordering; any other parsed code leaves the user on the
                // form with no message.
                if (successcode == 3) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(AddressMainActivity.this);
                    builder.setCancelable(false);
                    builder.setMessage("Are you sure You want to place order???");
                    builder.setPositiveButton("Yes",  new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which) {
                            // Same cart-loading, confirmation and delivery-mode flow as the
                            // saved-address path in onCreate, and it appends to the same lists and
                            // total.
                            List<Contact> contacts= db.getAllContacts();
                            String sid;

                            for (Contact cn : contacts) {
                                sid = "Id: "+cn.getId()+" ,Name: " + cn.getName() +
                                        " ,PID: " + cn.getPid()+",Description" + cn.getDescription()+
                                        ",Price:" + cn.getPrice()+",Quantity:" + cn.getQun();
                                getdata get = new getdata();

                                get.setId(cn.getPrice());
                                get.setQunty(cn.getQun());
                                get.setName(cn.getName());

                                productid.add(get);




                            }

                            String togal="", Price = null, qun = null,PName = null;
                            for(int i=0;i<=productid.size()-1;i++){
                                cndata=productid.get(i);
                                totalorder=totalorder+cndata.getQunty();
                                Price=""+ cndata.getId();
                                qun=""+ cndata.getQunty();
                                PName=""+ cndata.getName();
                                togal=
                                        togal+"Product Name : "+PName
                                                + "; Product Quantity : "+qun
                                                + "; Product Price : "+Price+"next";
                                productname.add(PName);
                                productqunty.add(qun);
                                productprice.add(Price);
                            }

                            // togal starts empty, so an empty cart leaves togi empty; the split keeps the text after its last "null"
                            String a[]=togal.split("null");
                            togi = a[a.length - 1];
                            if (!togi.isEmpty()) {

                                if(totalorder==0){

                                }else{ if (networkInfo != null && networkInfo.isConnected()) {
                                    final android.app.AlertDialog.Builder alertDialogBuilder = new
                                            android.app.AlertDialog.Builder(AddressMainActivity.this);

                                    alertDialogBuilder.setTitle("Choose Your Delivery Mode");
                                    alertDialogBuilder.setMessage("").setCancelable(false)
                                            .setPositiveButton("SELF",new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,int id) {
                                                    omode = "SELF";

                                                    if(FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() ==
                                                            NetworkInfo.State.CONNECTED ||
                                                            FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() ==
                                                                    NetworkInfo.State.CONNECTING ||
                                                            FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==
                                                                    NetworkInfo.State.CONNECTING ||
                                                            FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==
                                                                    NetworkInfo.State.CONNECTED) {
                                                        new finaldataentry().execute();
                                                    } else {
                                                        Toast.makeText(AddressMainActivity.this,"Network is not Connected",
                                                                Toast.LENGTH_LONG).show();
                                                    }
                                                }

                                            });
                                    alertDialogBuilder.setNegativeButton("JOB",new DialogInterface.OnClickListener(){
                                        public void onClick(DialogInterface dialog,int id) {
                                            omode = "JOB";

                                            if(FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() ==
                                                    NetworkInfo.State.CONNECTED ||
                                                    FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() ==
                                                            NetworkInfo.State.CONNECTING ||
                                                    FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==
                                                            NetworkInfo.State.CONNECTING ||
                                                    FirstPage.cnm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==
                                                            NetworkInfo.State.CONNECTED) {
                                                new finaldataentry().execute();
                                            } else {
                                                Toast.makeText(AddressMainActivity.this,"Network is not Connected",
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                } else {
                                    Toast.makeText(AddressMainActivity.this, "Not Completed Try Again!!",
                                            Toast.LENGTH_LONG).show();
                                    finish();

                                }}
                                }






                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i=new Intent(AddressMainActivity.this,MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                }
            } else {
                // Reached only when the reply was not JSON; the activity closes.
                Toast.makeText(AddressMainActivity.this, "Not Completed! Try Again!!!", Toast.LENGTH_LONG).show();
                finish();
            }
        }

    }

}
