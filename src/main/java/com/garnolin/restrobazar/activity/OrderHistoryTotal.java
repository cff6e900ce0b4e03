/*
 * Shows the items of the order picked in OrderHistory, together with their totals. It takes the
 * order at OrderHistory.positionororderlist from the static OrderHistory.orders and parses its
 * getOrderlist string as a JSON array of items into the static myfinallist. That list is then
 * bound to the adapter, and the total price and total quantity are summed and shown below it.
 */
package com.garnolin.restrobazar.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnolin.restrobazar.R;
import com.garnolin.restrobazar.adapter.MyFinalOrderList_Adapter;
import com.garnolin.restrobazar.model.MyFinalList;
import com.garnolin.restrobazar.model.OrderList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderHistoryTotal extends Fragment{
	 ListView listorderlist;
	
	public static List<String> oderlist=new ArrayList<String>();
	public static List<MyFinalList> myfinallist=new ArrayList<MyFinalList>();
	TextView totaldata;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View vtotal= inflater.inflate(R.layout.order_list_total, container,false);
		
		// The static lists are cleared on every view build so that items from a previously viewed
		// order do not carry over.
		oderlist.clear();
		myfinallist.clear();
		//textview of total
	 totaldata=(TextView) vtotal.findViewById(R.id.textView1);
		
	 listorderlist=(ListView) vtotal.findViewById(R.id.listView1);
		// Relies on OrderHistory having set positionororderlist to a valid index into orders
		// before this fragment was opened.
		OrderList oh=OrderHistory.orders.get(OrderHistory.positionororderlist);
		
		// This holds the value GetOrders passed to setOrderlist, which is the response's "to"
		// field; it is expected to be a JSON array of objects with ordname, orderqu and price.
		String orderlist=oh.getOrderlist();

			// JSON parsing process
		JSONArray getproducts;
		try {
			Log.e("", orderlist);
			getproducts = new JSONArray(orderlist);
			Log.e("", getproducts+"");
			for(int z=0;z<getproducts.length();z++)
		{
			JSONObject ob=getproducts.getJSONObject(z);
			Log.e("", ob+"");
			String name=ob.getString("ordname");
			String quan=ob.getString("orderqu");
			String price=ob.getString("price");
		
		  MyFinalList mf=new  MyFinalList();
		  mf.setName(name);
		  mf.setQuantity(quan);
		  mf.setPrice(price);
		 
		  myfinallist.add(mf);
		}
		} catch (Exception e) {
			// If parsing fails partway, the items parsed so far stay in the list and are shown and
			// totalled.
			e.printStackTrace();
			Toast.makeText(getActivity(), "Not Completed!! Try Again!!!", Toast.LENGTH_LONG).show();
		}

		
			// list adapter for display of saved model
		MyFinalOrderList_Adapter adapter=new MyFinalOrderList_Adapter(getActivity(),myfinallist);
		listorderlist.setAdapter(adapter);
		
		int k=0;
		int j=0;
		for(int i=0;i<=myfinallist.size()-1;i++)
		{
			MyFinalList mf=myfinallist.get(i);
			// Price and quantity must be integer strings here, because this loop is outside the
			// try and a NumberFormatException from parseInt would propagate.
			int p=Integer.parseInt(mf.getPrice());
			int t=Integer.parseInt(mf.getQuantity());
			// For example, items at price 120 with quantity 2 and price 50 with quantity 3 give k
			// = 240 + 150 = 390 and j = 5.
			k=k+p*t;
			
			j=j+t;
			
		}
		
		
	 totaldata.setText("Total Price : "+k+"   Total Quantity : "+j);
	 		
		
		
		return vtotal;
	}
  
	
	
	
	
}
