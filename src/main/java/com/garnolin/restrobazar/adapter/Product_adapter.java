/*
 * Binds each ProductModel to a row of R.layout.produt_list and lets the user add or remove that
 * product from a cart stored through DatabaseHandler. Each getView reads every stored Contact to
 * show the row's current quantity, matching on product name. The plus and minus listeners change
 * several shared counters on Product: the "quantity" preference, totalcart, quanty and the running
 * price in mycart. Each click then inserts, updates or deletes the Contact row whose pid matches
 * the row's product id.
 */
package com.garnolin.restrobazar.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolin.restrobazar.R;
import com.garnolin.restrobazar.activity.FragmentDrawer;
import com.garnolin.restrobazar.activity.Product;
import com.garnolin.restrobazar.model.Contact;
import com.garnolin.restrobazar.model.ProductModel;
import com.garnolin.restrobazar.utils.DatabaseHandler;
import com.garnolin.restrobazar.utils.ImageLoader;
import com.garnolin.restrobazar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Product_adapter extends BaseAdapter {
  private Activity activity;
  private LayoutInflater inflater;
  TextView quanText;
  LinearLayout lvclick;
  private List<ProductModel> productlist;
  /**
   * Holds the pid of each stored Contact, filled on each click; it runs parallel to productid1,
   * which holds the row ids in the same order.
   */
  private List<String> productid = new ArrayList<String>();
  private List<String> productid1 = new ArrayList<String>();
  ImageLoader loader;
  String sdesc, sname, sprice, sqnty, sid;
  Product product;
  String[] items = new String[]{};

  public Product_adapter(Activity activity, List<ProductModel> productlist) {
    this.activity = activity;
    this.productlist = productlist;
  }

  @Override
  public int getCount() {
    return productlist.size();
  }

  @Override
  public Object getItem(int location) {
    return productlist.get(location);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // A new ImageLoader is made on every getView call, so each row's image request uses a fresh
    // loader.
    loader = new ImageLoader(activity);
    if (inflater == null)
      inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    if (convertView == null)
      convertView = inflater.inflate(R.layout.produt_list, null);

    // membuat object text ke masing-masing textView dengan id dari setiap
    // elemen dalam listview
    final TextView name = (TextView) convertView.findViewById(R.id.textName);
    final TextView desc = (TextView) convertView.findViewById(R.id.textDesc);
    final TextView price = (TextView) convertView.findViewById(R.id.textPrice);
    final ImageView img = (ImageView) convertView.findViewById(R.id.imageView1);
    LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.visibleoff);
    final ImageView minusplus = (ImageView) convertView.findViewById(R.id.imageView3);
    final TextView count = (TextView) convertView.findViewById(R.id.textView2);
    final ImageView addd = (ImageView) convertView.findViewById(R.id.imageView4);
    LinearLayout layout1 = (LinearLayout) convertView.findViewById(R.id.liner);
    final TextView view = (TextView) convertView.findViewById(R.id.textView3);
    final TextView qntyyy = (TextView) convertView.findViewById(R.id.qnty);

    // Recycled views still show the previous row's count, so it is reset to "0" before the stored
    // quantity is looked up.
    count.setText("0");
    // This handler is captured by both click listeners, so each row keeps its own instance for
    // later reads and writes.
    final DatabaseHandler db = new DatabaseHandler(activity);
    final List<Integer> qntry = new ArrayList<Integer>();
    final List<String> nameprod = new ArrayList<String>();
    try {
      qntry.clear();
      nameprod.clear();

      // Builds parallel lists of quantity and name from all stored Contacts; a read failure is
      // only logged, leaving the lists empty and the count at "0".
      List<Contact> contacts = db.getAllContacts();
      for (Contact cn : contacts) {
        qntry.add(cn.getQun());
        nameprod.add(cn.getName());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      ProductModel mt = productlist.get(position);
      name.setText(mt.getName());
      String text = mt.getName();

      desc.setText(mt.getDescription());
      // An empty price is shown as "0" so that Integer.parseInt in the listeners later reads 0
      // instead of failing on an empty string.
      if (mt.getPrice().isEmpty()) {
        price.setText("0");
      } else {
        price.setText(mt.getPrice());
      }
      // The qntyyy view holds the product id, which the listeners read back as sid to find the
      // matching Contact.
      qntyyy.setText(mt.getPid());

      loader.DisplayImage(mt.getImage(), R.drawable.trolly, img);
      int t = 0;
      try {
        // Matches by name, not pid; if several Contacts share the name, the last one's quantity is
        // shown.
        for (t = 0; t <= nameprod.size() - 1; t++) {
          String textmatch = nameprod.get(t);
          if (textmatch.equals(text)) {
            count.setText("" + String.valueOf(qntry.get(t)));
          }
        }
      } catch (IndexOutOfBoundsException e) {
        e.printStackTrace();
      }

    } catch (IndexOutOfBoundsException e) {
      e.printStackTrace();
    }


    addd.setAnimation(Utils.animation);
    minusplus.setAnimation(Utils.animation);
    addd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        addd.startAnimation(Utils.animation);
        // The "quantity" preference is incremented and committed, then the drawer adapter is
        // refreshed and totalcart shows the new value, for example "4" becomes 5.
        int quntityshred = Integer.parseInt((Product.prefs.getString("quantity", "0")));
        Product.editor.putString("quantity", "" + (quntityshred + 1));
        Product.editor.commit();
        FragmentDrawer.adapter.notifyDataSetChanged();
        Product.totalcart.setText("" + (quntityshred + 1));

        String val = count.getText().toString();
        int i = Integer.parseInt(val);
        i++;
        count.setText("" + i);
        String quantity = Product.quanty.getText().toString();
        int quntyvalue = Integer.parseInt(quantity);
        final int newtotal = quntyvalue + 1;
        Product.quanty.setText("" + newtotal);

        sprice = price.getText().toString();
        String value = Product.mycart.getText().toString();
        int j = Integer.parseInt(value);
        int unitprice = Integer.parseInt(sprice);
        // mycart holds the running price total: with j = 120 and a unit price of 30 it becomes
        // 150; a zero unit price leaves it unchanged.
        int total = j + unitprice;
        if (unitprice != 0) {
          Product.mycart.setText("" + total);
        }
        // Values are read back from the row's views, so the stored Contact matches what getView
        // displayed.
        sname = name.getText().toString();
        sdesc = desc.getText().toString();
        sprice = price.getText().toString();
        sqnty = "" + i;
        sid = qntyyy.getText().toString();
        // membuat variabel sid untuk menampung nilai dari kode produk sesuai posisi listview

        productid1.clear();
        productid.clear();
        // Both id lists are rebuilt from the database on every click, so index ii links a pid to
        // its row id.
        List<Contact> contacts = db.getAllContacts();
        for (Contact cn : contacts) {
          productid1.add("" + cn.getId());
          productid.add("" + cn.getPid());
        }

        if (productid.size() != 0) {
          // ada isinya
          boolean found = false;
          // Example with stored pids ["3","7"]: sid "7" matches at ii = 1 and updates row
          // productid1[1]; sid "5" matches nothing, and at the last index it adds a new Contact.
          for (int ii = 0; ii <= productid.size() - 1; ii++) {
            if (productid.get(ii).equals(sid)) {
              found = true;
              // After a plus click i is at least 1, so this branch updates; the delete path is
              // only reached through the minus listener.
              if (i != 0) {
                db.updateContact(new Contact(Integer.parseInt(productid1.get(ii)), Integer.parseInt(sid), sname, sdesc, Integer.parseInt(sprice), i));
              } else {
                db.deleteContact(new Contact(Integer.parseInt(productid1.get(ii)), Integer.parseInt(sid), sname, sdesc, Integer.parseInt(sprice), i));
              }
            } else if (!found && ii == (productid.size() - 1)) {
              // kosong / tidak ada
              // melakukan addContact terhadap pid yang tidak ada
              db.addContact(new Contact(sname, sdesc, Integer.parseInt(sid), Integer.parseInt(sprice), i));
            }
          }
        } else {
          // jika tidak ada table
          db.addContact(new Contact(sname, sdesc, Integer.parseInt(sid), Integer.parseInt(sprice), i));
        }
        List<Contact> contacts1 = db.getAllContacts();
        for (Contact cn : contacts1) {
        }

      }
    });

    minusplus.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        minusplus.startAnimation(Utils.animation);
        // At a count of "0" the click does nothing, so the count and the shared counters never go
        // below the row's stored quantity.
        if (!count.getText().toString().equals("0")) {


          int quntityshred = Integer.parseInt((Product.prefs.getString("quantity", "0")));
          Product.editor.putString("quantity", "" + (quntityshred - 1));
          Product.editor.commit();
          FragmentDrawer.adapter.notifyDataSetChanged();

          String quantity= Product.quanty.getText().toString();
            // totalcart is decremented from its own displayed text, while the plus listener sets
            // it from the preference value.
            Product.totalcart.setText("" + (Integer.parseInt(Product.totalcart.getText().toString())-1));
            int quntyvalue = Integer.parseInt(quantity);
            final int newtotal = quntyvalue - 1;
            Product.quanty.setText("" + newtotal);

          String val = count.getText().toString();
          int i = Integer.parseInt(val);
          i--;
          count.setText("" + i);
          sprice = price.getText().toString();
          String value = Product.mycart.getText().toString();
          int j = Integer.parseInt(value);
          int unitprice = Integer.parseInt(sprice);
          int total = j - unitprice;
          // The running total is only reduced while it is non-zero; for example 150 minus a unit
          // price of 30 gives 120.
          if (j != 0) {
            Product.mycart.setText("" + total);
          }
          sname = name.getText().toString();
          sdesc = desc.getText().toString();
          sprice = price.getText().toString();
          sqnty = "" + i;
          sid = qntyyy.getText().toString();
          // membuat variabel sid untuk menampung nilai dari kode produk sesuai posisi listview

          productid1.clear();
          productid.clear();
          List<Contact> contacts = db.getAllContacts();
          for (Contact cn : contacts) {
            productid1.add("" + cn.getId());
            productid.add("" + cn.getPid());
          }

          if (productid.size() != 0) {
            // ada isinya
            boolean found = false;
            for (int ii = 0; ii <= productid.size() - 1; ii++) {
              if (productid.get(ii).equals(sid)) {
                found = true;
                // When the count drops to 0 the matching Contact is deleted rather than updated
                // with a zero quantity.
                if (i != 0) {
                  db.updateContact(new Contact(Integer.parseInt(productid1.get(ii)), Integer.parseInt(sid), sname, sdesc, Integer.parseInt(sprice), i));
                } else {
                  db.deleteContact(new Contact(Integer.parseInt(productid1.get(ii)), Integer.parseInt(sid), sname, sdesc, Integer.parseInt(sprice), i));
                }
              } else if (!found && ii == (productid.size() - 1)) {
                // kosong / tidak ada
                // melakukan addContact terhadap pid yang tidak ada
                db.addContact(new Contact(sname, sdesc, Integer.parseInt(sid), Integer.parseInt(sprice), i));
              }
            }
          } else {
            // jika tidak ada table
            db.addContact(new Contact(sname, sdesc, Integer.parseInt(sid), Integer.parseInt(sprice), i));
          }
        }

      }
    });

    return convertView;
  }

}
