/*
 * Shows a full-screen splash layout while a background thread sleeps _splashTime milliseconds
 * (3000, so 3 seconds). It then finishes this activity and starts CallBlockerMainActivity.
 */
package com.lanmenix.callandsmsblocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Splash extends Activity {

	protected int _splashTime = 3000;
	public int touch = 0;
	private Thread splashThread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);

		splashThread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(_splashTime);
				} catch (Exception e) {
				} finally {
					// Runs in finally, so an interrupted sleep still leads to the main screen.
					finish();
					Intent mainMenu = new Intent(getApplicationContext(),
							CallBlockerMainActivity.class);
					startActivity(mainMenu);
				}
			}
		};
		splashThread.start();
	}
}
