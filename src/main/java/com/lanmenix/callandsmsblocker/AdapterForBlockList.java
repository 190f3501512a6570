package com.lanmenix.callandsmsblocker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows blocked records as name, number and date. The lists are the screen's own, read at the
 * same position, so the screen clears and refills them in place and redraws.
 */
public class AdapterForBlockList extends BaseAdapter {

	private ArrayList<String> Name;
	private ArrayList<String> Number;
	private ArrayList<String> Date;
	private ArrayList<Integer> id;
	private LayoutInflater mInflater;

	public AdapterForBlockList(Context context, ArrayList<String> Name, ArrayList<String> Number, ArrayList<String> Date, ArrayList<Integer> id) {
		this.Name = Name;
		this.Number = Number;
		this.Date = Date;
		this.id = id;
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
			convertView = mInflater.inflate(R.layout.blocked_record_listitem, null);
		}
		((TextView) convertView.findViewById(R.id.textViewName)).setText(Name.get(position));
		((TextView) convertView.findViewById(R.id.textViewNumber)).setText(Number.get(position));
		((TextView) convertView.findViewById(R.id.textViewDate)).setText(Date.get(position));
		// The tag carries the record's database id, which the screen's click handler reads back.
		convertView.setTag(id.get(position));
		return convertView;
	}
}
