package com.lanmenix.callandsmsblocker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows blocked records as name, number and date. The lists are the screen's own, read at the
 * same position, so the screen clears and refills them in place and redraws.
 */
public class AdapterForBlockList extends AdapterForCallLogsList {

	private ArrayList<String> Date;
	private ArrayList<Integer> id;

	public AdapterForBlockList(Context context, ArrayList<String> Name, ArrayList<String> Number, ArrayList<String> Date, ArrayList<Integer> id) {
		super(context, Name, Number, R.layout.blocked_record_listitem);
		this.Date = Date;
		this.id = id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(R.id.textViewDate)).setText(Date.get(position));
		// The tag carries the record's database id, which the screen's click handler reads back.
		row.setTag(id.get(position));
		return row;
	}
}
