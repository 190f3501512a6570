package com.lanmenix.callandsmsblocker;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Shows the app's name and what it does.
 */
public class AboutUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_us);
	}
}
