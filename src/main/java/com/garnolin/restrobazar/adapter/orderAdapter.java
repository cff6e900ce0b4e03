/*
 * Binds OrderList entries to order rows, showing the first piece of the order time, the order id
 * with its status, and delivery details. The delivery line is hidden when the status is "Pending"
 * or the delivery name is the text "null"; otherwise it shows that name and contact number.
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
import com.garnolin.restrobazar.model.OrderList;

import java.util.ArrayList;
import java.util.List;

public class orderAdapter extends BaseAdapter{
	private Activity activity;
	private LayoutInflater inflater;
	private List<OrderList> orders=new ArrayList<OrderList>();

	public orderAdapter(Activity activity,List<OrderList> orders)
	{
		this.activity=activity;
		this.orders=orders;

	}

	@Override
	public int getCount() {

		return orders.size();
	}

	public Object getItem(int position) {
		return orders.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int post, View convertView, ViewGroup parent) {
		if(inflater==null)
			inflater=(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(convertView==null)
			convertView=inflater.inflate(R.layout.order_list, null);

		final TextView time=(TextView)convertView.findViewById(R.id.textView1);	

		final TextView orderrlist=(TextView)convertView.findViewById(R.id.textView2);

		final TextView deliveryboy=(TextView)convertView.findViewById(R.id.textView18);
		final OrderList oh=orders.get(post);
		// The time text is split on spaces and only the piece before the first space is shown; a
		// time with no space is shown whole.
		String[] st=oh.getTime().split(" ");
		time.setText("Date&Time: "+st[0]);
		orderrlist.setText("Order id : "+oh.getOid()+"\nStatus : "+oh.getComments());

		// The status text decides visibility, and the comparison is exact, so "pending" in another
		// letter case still shows the delivery line.
		if(oh.getComments().toString().equals("Pending")){
			deliveryboy.setVisibility(View.GONE);
		}
		else{
			// A recycled row may still be GONE from an earlier pending order, so visibility is set
			// on every branch rather than only when hiding.
			deliveryboy.setVisibility(View.VISIBLE);
			if(oh.getDlboy().equals("null")){
				deliveryboy.setVisibility(View.GONE);
			}else{

				deliveryboy.setVisibility(View.VISIBLE);
				deliveryboy.setText("Delivery Boy name : "+oh.getDlboy()+"\nDelivery Boy ContactNo. : "+oh.getDlcontact());
			}
		}

		return convertView;

	}
	}
