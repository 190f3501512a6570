/*
 * Supplies rows for a saved-entries list view from five parallel lists (name, number, call flag,
 * sms flag and database id) that all share one position index. getView inflates or reuses a row,
 * shows the name, and adds a suffix to the number according to the call and sms flags. Each row
 * view is tagged with the id at its position, so code that gets the view can recover the stored
 * id.
 */
package com.lanmenix.callandsmsblocker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAdaptor extends BaseAdapter {
	
	
	private Context context;
	/**
	 * These lists are static, so building a new adapter replaces the data that every existing
	 * instance reads.
	 */
	private static ArrayList<String> Name;
	private static ArrayList<String> Number;
	private static ArrayList<String> call;
	private static ArrayList<String> sms;
	private static ArrayList<Integer> id;
	private LayoutInflater mInflater;

	public CustomAdaptor(Context context, ArrayList<String> Name, ArrayList<String> Number, ArrayList<String> call, ArrayList<String> sms, ArrayList<Integer> id) {
		CustomAdaptor.Name = Name;
		CustomAdaptor.Number = Number;
		CustomAdaptor.call = call;
		CustomAdaptor.sms = sms;
		CustomAdaptor.id = id;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		
		// The row count comes from Name alone, so the other four lists must be at least as long or
		// getView will go out of range.
		return Name.size();
	}

	@Override
	public Object getItem(int position) {
		return Name.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled convertView already has the layout, but both texts are set again below so no
		// row keeps stale data.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.add_number_listitem, null);
		}
		ViewHolder holder = new ViewHolder();
		
		holder.txtName = (TextView) convertView.findViewById(R.id.textViewName);
		holder.txtName.setText(Name.get(position));
		
		String numberString = Number.get(position);
		// The flags are compared with the localized yes and no strings, matching how the dialogs
		// store them.
		String yes = context.getString(R.string.yes);
		String no = context.getString(R.string.no);
		
        // Only the three flag pairs the dialogs can produce get a suffix. For example, call "yes"
        // with sms "no" adds the call-only label, while a no/no pair shows the bare number.
        if (call.get(position).equals(yes) && sms.get(position).equals(yes)) {
        	 numberString = numberString + context.getString(R.string._call_sms_);
        }

        if (call.get(position).equals(yes) && sms.get(position).equals(no)) {
            numberString = numberString + context.getString(R.string._call_);
        }

        if (call.get(position).equals(no) && sms.get(position).equals(yes)) {
            numberString = numberString + context.getString(R.string._sms_);
        }
		
		holder.txtNumber = (TextView) convertView.findViewById(R.id.textViewNumber);
		holder.txtNumber.setText(numberString);

		 
		// The tag holds the database id, not the list position, so ids stay correct even when they
		// are not consecutive.
		convertView.setTag(id.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView txtName;
		TextView txtNumber;
	}
}
