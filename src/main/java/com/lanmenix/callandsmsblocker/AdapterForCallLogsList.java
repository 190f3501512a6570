package com.lanmenix.callandsmsblocker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows rows as name and number, from parallel lists that the screen owns: the call log rows of
 * CallLogsActivity here, blocked records in AdapterForBlockList.
 */
public class AdapterForCallLogsList extends BaseAdapter {

	private ArrayList<String> Name;
	private ArrayList<String> Number;
	private LayoutInflater mInflater;
	private int layout;

	public AdapterForCallLogsList(Context context, ArrayList<String> Name, ArrayList<String> Number) {
		this(context, Name, Number, R.layout.add_number_listitem);
	}

	/**
	 * For rows whose layout shows more than the name and number.
	 */
	protected AdapterForCallLogsList(Context context, ArrayList<String> Name, ArrayList<String> Number, int layout) {
		this.Name = Name;
		this.Number = Number;
		this.layout = layout;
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
			convertView = mInflater.inflate(layout, null);
		}
		((TextView) convertView.findViewById(R.id.textViewName)).setText(Name.get(position));
		((TextView) convertView.findViewById(R.id.textViewNumber)).setText(Number.get(position));
		return convertView;
	}
}
