package com.lanmenix.callandsmsblocker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the call log rows as name and number, from the two parallel lists of CallLogsActivity.
 */
public class AdapterForCallLogsList extends BaseAdapter {

	private ArrayList<String> Name;
	private ArrayList<String> Number;
	private LayoutInflater mInflater;

	public AdapterForCallLogsList(Context context, ArrayList<String> Name, ArrayList<String> Number) {
		this.Name = Name;
		this.Number = Number;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.add_number_listitem, null);
		}
		((TextView) convertView.findViewById(R.id.textViewName)).setText(Name.get(position));
		((TextView) convertView.findViewById(R.id.textViewNumber)).setText(Number.get(position));
		return convertView;
	}
}
