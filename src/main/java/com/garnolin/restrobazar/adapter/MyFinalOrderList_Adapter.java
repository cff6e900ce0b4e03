/*
 * Shows a list of MyFinalList entries in rows of R.layout.finalorder_list, one row each with name,
 * quantity and price. Each field is stored as labelled text, and getView shows only the part after
 * the last " : " separator.
 */
package com.garnolin.restrobazar.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnolin.restrobazar.R;
import com.garnolin.restrobazar.model.MyFinalList;

import java.util.ArrayList;
import java.util.List;

//Adapter used for MyFinalOrder List
public class MyFinalOrderList_Adapter extends BaseAdapter {

    Activity activity;

    LayoutInflater layoutinflater;

    List<MyFinalList> myfinallist =new ArrayList<MyFinalList>();

    /**
     * With this constructor activity stays null and the list stays empty, so getCount returns 0.
     */
    public MyFinalOrderList_Adapter() {

    }

    public MyFinalOrderList_Adapter(Activity activity,List<MyFinalList> myfinallist) {

        this.activity=activity;

        // Keeps the caller's list by reference, replacing the empty default list.
        this.myfinallist=myfinallist;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (layoutinflater == null)

            layoutinflater = (LayoutInflater) activity

                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null)

            convertView = layoutinflater.inflate(R.layout.finalorder_list, null);

        TextView pname=(TextView)convertView.findViewById(R.id.textView1);
        TextView pquantity=(TextView)convertView.findViewById(R.id.textView3);
        TextView pprice=(TextView)convertView.findViewById(R.id.textView5);

        MyFinalList mf=myfinallist.get(position);

       // Example: "Name : Paneer" splits into ["Name", "Paneer"] and shows "Paneer"; a value with
       // no " : " splits into one piece and is shown whole.
       String split1=mf.getName();
        String[] parts = split1.split(" : ");
        pname.setText(parts[parts.length-1]);

        String split2=mf.getQuantity();
        String[] parts1 = split2.split(" : ");
        pquantity.setText(parts1[parts1.length-1]);

        String split3=mf.getPrice();
        String[] parts2 = split3.split(" : ");
        pprice.setText(parts2[parts2.length-1]);

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return myfinallist.size();
    }

    @Override
    public Object getItem(int position) {
        return myfinallist.get(position);
    }
}
