/*
 * Feeds Drawer_Bottom_Item entries into rows of R.layout.list_item_title, showing each item's
 * name, id and image. getView reuses recycled rows and resets every field, so a row never keeps
 * another position's data.
 */
package com.garnolin.restrobazar.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolin.restrobazar.R;
import com.garnolin.restrobazar.model.Drawer_Bottom_Item;
import com.garnolin.restrobazar.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public  class Custom_Bottom_drawer extends BaseAdapter{

Activity activity;

List<Drawer_Bottom_Item> listdraweritem=new ArrayList<Drawer_Bottom_Item>();

 LayoutInflater inflater;

 ImageLoader loader;

    /**
     * With this constructor activity stays null and the list stays empty, so getCount returns 0.
     */
    public Custom_Bottom_drawer(){

    }

    public Custom_Bottom_drawer(Activity activity,List<Drawer_Bottom_Item> listdraweritem) {
    this.activity=activity;

     // Keeps the caller's list by reference, replacing the empty default list.
     this.listdraweritem=listdraweritem;
}

 @Override
 public View getView(int position, View convertView, ViewGroup parent) {

     if (inflater == null)

         inflater = (LayoutInflater) activity

                 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

     if (convertView == null)

         convertView = inflater.inflate(R.layout.list_item_title, null);

     // The loader field is replaced with a new ImageLoader on each getView call, then given the
     // item image, the trolly drawable and the icon view.
     loader = new ImageLoader(activity);

     ImageView imgofdrawer = (ImageView) convertView.findViewById(R.id.imgIcon);

     TextView name = (TextView) convertView.findViewById(R.id.txtTitle);

     TextView id = (TextView) convertView.findViewById(R.id.textId);

     Drawer_Bottom_Item dbi = listdraweritem.get(position);

     name.setText(dbi.getName());

     id.setText(dbi.getId());

     loader.DisplayImage(dbi.getImage(), R.drawable.trolly, imgofdrawer);

     return convertView;

 }

    @Override
    public int getCount() {
        return listdraweritem.size();
    }

    @Override
    public Object getItem(int position) {
        return listdraweritem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
