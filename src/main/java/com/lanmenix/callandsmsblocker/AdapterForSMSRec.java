package com.lanmenix.callandsmsblocker;

import android.content.Context;

import java.util.ArrayList;

/**
 * Shows blocked SMS records the way blocked calls are shown; the message itself opens from the
 * row's "show message" choice, not in the row.
 */
public class AdapterForSMSRec extends AdapterForBlockList {

	public AdapterForSMSRec(Context context, ArrayList<String> Name, ArrayList<String> Number, ArrayList<String> Date, ArrayList<String> message, ArrayList<Integer> id) {
		super(context, Name, Number, Date, id);
	}
}
