/*
 * Binds each cart product to a row of R.layout.produt_list and lets the user raise, lower or
 * remove its quantity. A plus or minus click that changes the count edits the row's count, the
 * static totals MyCartFinal.quanty and MyCartFinal.ruppee, the "quantity" entry in default shared
 * preferences, and each database row from DatabaseHandler whose product id matches. The product id
 * travels through the hidden TextView addcart, which getView fills and the handlers read back. The
 * lists productid, productid1 and prod are scratch buffers refilled from the database on every
 * click. Deletes are confirmed in an AlertDialog and then call MyCartFinal.click().
 */
package com.garnolin.restrobazar.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnolin.restrobazar.R;
import com.garnolin.restrobazar.activity.FragmentDrawer;
import com.garnolin.restrobazar.activity.MyCartFinal;
import com.garnolin.restrobazar.model.Contact;
import com.garnolin.restrobazar.model.ProductModel;
import com.garnolin.restrobazar.utils.DatabaseHandler;
import com.garnolin.restrobazar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends BaseAdapter
{
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Rows shown by the adapter; the listeners capture a position and call products.get(post) when
     * clicked, so the list must still hold that position when a click arrives.
     */
    private List<ProductModel> products;
    SharedPreferences prefs;
    LinearLayout lvclick;
    /**
     * Overwritten on every getView call, so it holds only the last bound row; the click handlers
     * use products.get(post) instead.
     */
    ProductModel product;
    TextView quan;
    Spinner gender;
    /**
     * sid holds the product id read back from the hidden addcart view; sqntry holds the new count
     * as text.
     */
    String sid,sqntry;
    View convertView;
    /**
     * Product ids of all database rows as strings, cleared and refilled on each click in the same
     * order as productid1.
     */
    private  List<String> productid = new ArrayList<String>();
    /**
     * Database row ids, index-aligned with productid.
     */
    private  List<String> productid1 = new ArrayList<String>();
    private  List<String> productid2 = new ArrayList<String>();
    /**
     * Stored quantities, index-aligned with productid; only the two delete paths fill it.
     */
    private  List<String> prod = new ArrayList<String>();
    private  List<String> productid3 = new ArrayList<String>();

    /**
     * Scratch copies of the clicked row's name, description and price text, shared by all rows and
     * overwritten on each plus or minus click.
     */
    String sname,sdesc,sprice;
    /**
     * Recreated in every getView call from the default preferences and shared by all handlers.
     */
    SharedPreferences.Editor editor;
    ArrayList<String> items=new ArrayList<String>();

    /**
     * Keeps the caller's list by reference, so changes the caller makes show up on the next
     * refresh.
     */
    public CartAdapter(Activity activity, List<ProductModel> products)
    {
        this.activity = activity;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int location) {
        return products.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int post, View convertView, ViewGroup parent) {

        if (inflater == null)

            inflater = (LayoutInflater) activity

                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row is reused when given; every view below is reset on each call, so text and
        // listeners from another position are replaced.
        if (convertView == null)

            convertView = inflater.inflate(R.layout.produt_list, null);

        final TextView name = (TextView) convertView.findViewById(R.id.textName);
        final TextView desc = (TextView) convertView.findViewById(R.id.textDesc);

        final TextView price = (TextView) convertView.findViewById(R.id.textPrice);

        ImageView view = (ImageView) convertView.findViewById(R.id.imageView1);

        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.visibleoff);

        final ImageView minusplus=(ImageView)convertView.findViewById(R.id.imageView3);

        final TextView count=(TextView)convertView.findViewById(R.id.textView2);

        final ImageView addd=(ImageView)convertView.findViewById(R.id.imageView4);

        final TextView remove=(TextView)convertView.findViewById(R.id.textView4);

        LinearLayout layout1=(LinearLayout)convertView.findViewById(R.id.liner);

        final TextView addcart=(TextView)convertView.findViewById(R.id.textView3);

        final TextView view1=(TextView)convertView.findViewById(R.id.qnty);

        // A new DatabaseHandler is made for each bound row and captured by that row's listeners.
        final DatabaseHandler db = new DatabaseHandler(activity);

        // addcart stays hidden but still carries the product id as its text, set below.
        addcart.setVisibility(View.GONE);

        prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        editor = prefs.edit();

        product = products.get(post);

        remove.setVisibility(View.VISIBLE);

        name.setText(product.getName());

        desc.setText(product.getDescription());

        price.setText(product.getPrice());

        // count starts from the product's quantity string; the handlers parse it with
        // Integer.parseInt, so it must be a plain integer.
        count.setText(product.getQnty());

        addcart.setText(product.getPid());

        addd.setAnimation(Utils.animation);

        minusplus.setAnimation(Utils.animation);

        addd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                addd.startAnimation(Utils.animation);

                // MyCartFinal.quanty holds the total cart quantity shared across screens
                String quantity = MyCartFinal.quanty.getText().toString();
                // Integer.parseInt throws NumberFormatException if the total is not a plain
                // integer such as "5".
                int quntyvalue = Integer.parseInt(quantity);
                int newtotal = quntyvalue + 1;
                MyCartFinal.quanty.setText("" + newtotal);

                editor.putString("quantity", MyCartFinal.quanty.getText().toString());
                editor.commit();

                // The static drawer adapter is told its data changed so it redraws with the new
                // total.
                FragmentDrawer.adapter.notifyDataSetChanged();

                ProductModel item = products.get(post);

                final String val = count.getText().toString();

                int i = Integer.parseInt(val);
                int j = i + 1;
                count.setText("" + j);

                // Example: ruppee "300", price "50" and count "2" give count 3 and ruppee 350,
                // while the total quantity above went from, say, 5 to 6.
                String priceinitial = MyCartFinal.ruppee.getText().toString();
                int k = Integer.parseInt(priceinitial);
                String pric = item.getPrice();
                int w = Integer.parseInt(pric);
                int f = k + w;
                MyCartFinal.ruppee.setText("" + f);

                sname = name.getText().toString();
                sdesc = desc.getText().toString();
                sprice = price.getText().toString();
                sqntry = "" + j;

                // Product id stored in the hidden addcart view by getView.
                sid =addcart.getText().toString();

                //////////////////////////////////////////////////////////////////////////////////Reading from Database/////////////////////////////
                List<Contact> contacts = db.getAllContacts();

                // productid and productid1 are filled afresh in step from the same rows, so index
                // i3 in one matches index i3 in the other.
                productid1.clear();
                productid.clear();
                for (Contact cn : contacts) {

                    productid1.add("" + cn.getId());

                    productid.add("" + cn.getPid());
                }

                // Every database row whose product id equals sid gets the new count j; if none
                // matches, no row is written.
                if (productid.size() != 0) {

                    for (int i3 = 0; i3 < productid.size(); i3++) {

                        if (productid.get(i3).equals(sid)) {

                            // Updating into Database

                            db.updateContact(new Contact(Integer.parseInt(productid1.get(i3)), Integer.parseInt(sid),  sname, sdesc, Integer.parseInt(sprice), j));

                        }
                    }
                }
            }
        });

        // Lowers the count by one while it stays above zero; a count that would reach zero opens a
        // dialog offering to delete the item instead.
        minusplus.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                minusplus.startAnimation(Utils.animation);

                // Skipped when the row count reads "0".
                if (!MyCartFinal.quanty.getText().equals("0") && !count.getText().toString().equals("0")) {

                    ProductModel item = products.get(post);

                    final String val = count.getText().toString();

                    int i = Integer.parseInt(val);

                    final int j = i - 1;

                    // Example: count "3" gives j 2 and the plus-button updates in reverse; count
                    // "1" gives j 0 and goes to the dialog with nothing changed yet.
                    if (j != 0) {

                        count.setText("" + j);

                        String quantity = MyCartFinal.quanty.getText().toString();
                        int quntyvalue = Integer.parseInt(quantity);
                        int newtotal = quntyvalue - 1;
                        MyCartFinal.quanty.setText("" + newtotal);

                        editor.putString("quantity", MyCartFinal.quanty.getText().toString());
                        editor.commit();

                        FragmentDrawer.adapter.notifyDataSetChanged();

                        String priceinitial = MyCartFinal.ruppee.getText().toString();
                        int k = Integer.parseInt(priceinitial);
                        String pric = item.getPrice();
                        int w = Integer.parseInt(pric);
                        int f = k - w;
                        MyCartFinal.ruppee.setText("" + f);

                        sname = name.getText().toString();
                        sdesc = desc.getText().toString();
                        sprice = price.getText().toString();
                        sqntry = "" + j;

                        sid = addcart.getText().toString();

                        ////////////////////updating into Database if pid is already added to cart/////////////////////////

                        List<Contact> contacts = db.getAllContacts();

                        productid1.clear();
                        productid.clear();
                        for (Contact cn : contacts) {

                            productid1.add("" + cn.getId());

                            productid.add("" + cn.getPid());
                        }

                        if (productid.size() != 0) {

                            for (int i3 = 0; i3 <= productid.size() - 1; i3++) {

                                if (productid.get(i3).equals(sid)) {

                                    // Updating into Database

                                    db.updateContact(new Contact(Integer.parseInt(productid1.get(i3)), Integer.parseInt(sid), sname, sdesc, Integer.parseInt(sprice), j));

                                }
                            }
                        }

                    }

                    else {

                    // Not cancelable, so the user must pick Yes or No; No does nothing.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setCancelable(false);
                    builder.setMessage("Item with quantity 0 cannot be added to MyCart!! Do you want to delete item from MyCart??");

                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Name, description, id and price come from the model, not from the
                            // views.
                            ProductModel mtr = products.get(post);

                            String name = mtr.getName();
                            String desc = mtr.getDescription();
                            String pid = mtr.getPid();
                            String price = mtr.getPrice();

                            ////////////////////////////////////////////////////////////////////Reading from local database/////////////////////////////////////////////////////////////////////

                            List<Contact> contacts = db.getAllContacts();

                            productid1.clear();
                            productid.clear();
                            prod.clear();
                            for (Contact cn : contacts) {

                                productid1.add("" + cn.getId());

                                productid.add("" + cn.getPid());

                                prod.add("" + cn.getQun());
                            }

                            if (productid.size() != 0) {

                                // Deletes each row with this product id; the Contact passed
                                // carries that row's id and its stored quantity from prod.
                                for (int i3 = 0; i3 < productid.size(); i3++) {

                                    if (productid.get(i3).equals(pid)) {

                                        // The three lists were filled together above, so i3
                                        // is in range of each.
                                        try {

                                            db.deleteContact(new Contact(Integer.parseInt(productid1.get(i3)), Integer.parseInt(pid), name, desc, Integer.parseInt(price), Integer.parseInt(prod.get(i3))));


                                            editor.putString("quantity", MyCartFinal.quanty.getText().toString());
                                            editor.commit();

                                        } catch ( IndexOutOfBoundsException e) {

                                        }

                                        // Preferences are written again and MyCartFinal.click() is
                                        // called even when the delete threw
                                        // IndexOutOfBoundsException.
                                        editor.putString("quantity", MyCartFinal.quanty.getText().toString());
                                        editor.commit();

                                        MyCartFinal.click();
                                    }
                                }
                            }
                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    AlertDialog alert = builder.create();

                    alert.show();

                  }
                }


            }
        });


        // Same delete as the minus dialog's Yes branch, but reachable at any count and asked with
        // a different message.
        remove.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View arg0) {

                remove.startAnimation(Utils.animation);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(false);
                builder.setMessage("Are you sure You want to delete order???");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        ProductModel mtr = products.get(post);

                        String name = mtr.getName();
                        String desc = mtr.getDescription();
                        String pid = mtr.getPid();
                        String price = mtr.getPrice();

                        ////////////////////////////////////////////////////////////////////Reading from local database/////////////////////////////////////////////////////////////////////

                        List<Contact> contacts = db.getAllContacts();

                        productid1.clear();
                        productid.clear();
                        prod.clear();
                        for (Contact cn : contacts) {

                            productid1.add("" + cn.getId());

                            productid.add("" + cn.getPid());

                            prod.add("" + cn.getQun());
                        }

                        if (productid.size() != 0) {

                            for (int i3 = 0; i3 < productid.size(); i3++) {

                                if (productid.get(i3).equals(pid)) {

                                    try {

                                        db.deleteContact(new Contact(Integer.parseInt(productid1.get(i3)), Integer.parseInt(pid), name, desc, Integer.parseInt(price), Integer.parseInt(prod.get(i3))));


                                        editor.putString("quantity", MyCartFinal.quanty.getText().toString());
                                        editor.commit();

                                    } catch ( IndexOutOfBoundsException e) {

                                    }

                                    editor.putString("quantity", MyCartFinal.quanty.getText().toString());
                                    editor.commit();

                                    MyCartFinal.click();
                                }
                            }
                        }


                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog alert = builder.create();

                alert.show();

            }
        });

            // Runs on every bind, so the stored "quantity" follows whatever MyCartFinal.quanty
            // shows at that moment.
            editor.putString("quantity",MyCartFinal.quanty.getText().toString());
            editor.commit();

            return convertView;
    }

}
