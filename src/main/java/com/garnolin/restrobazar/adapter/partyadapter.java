/*
 * Feeds a list of partiesmodel records to a ListView, one party_row view per position. The count
 * and items come straight from the list, and each item's id is simply its position. getView fills
 * six TextViews, each with a fixed label before the value.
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
import com.garnolin.restrobazar.model.partiesmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one booked party per row: who gives it, the email and contact number, the number of
 * persons, the party type and the special request.
 */
public class partyadapter extends BaseAdapter {
	/**
	 * Used only to obtain the LayoutInflater the first time a row is drawn.
	 */
	private Activity activity;
	private LayoutInflater inflater;
	private List<partiesmodel> partylist = new ArrayList<partiesmodel>();

	public partyadapter(Activity activity, List<partiesmodel> partylist) {
		this.activity = activity;
		// Keeps the caller's list by reference, replacing the empty initial list; later changes to
		// it show on the next redraw, and a null list makes getCount throw.
		this.partylist = partylist;
	}

	@Override
	public int getCount() {
		return partylist.size();
	}

	@Override
	public Object getItem(int position) {
		return partylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is looked up once and reused for every later row.
		if (inflater == null)
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only a fresh row is inflated; a recycled convertView is refilled as it is.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.party_row, null);

		TextView name = (TextView) convertView.findViewById(R.id.partyName);
		TextView email = (TextView) convertView.findViewById(R.id.partyEmail);
		TextView contact = (TextView) convertView.findViewById(R.id.partyContact);
		TextView persons = (TextView) convertView.findViewById(R.id.partyPersons);
		TextView type = (TextView) convertView.findViewById(R.id.partyType);
		TextView request = (TextView) convertView.findViewById(R.id.partyRequest);

		// Every label is rewritten on each call, so a recycled row never keeps another party's
		// text; a null field appears as "null" after its label.
		partiesmodel pm = partylist.get(position);
		name.setText("Name : " + pm.getName());
		email.setText("Email : " + pm.getEmailid());
		contact.setText("Contact No. : " + pm.getContactno());
		persons.setText("Persons : " + pm.getNumberofperson());
		type.setText("Party : " + pm.getPartytype());
		request.setText("Special Request : " + pm.getSpecialreq());
		return convertView;
	}
}
