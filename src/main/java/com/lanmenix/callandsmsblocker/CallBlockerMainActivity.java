/*
 * Main menu screen: it shows a banner ad and four buttons styled with a font loaded from the
 * assets. Each button starts one screen: the about screen, the SMS block list, the add-number
 * blacklist screen or the blocked-call log. The ad is paused, resumed and destroyed along with the
 * activity, so it does not keep running while the screen is hidden.
 */
package com.lanmenix.callandsmsblocker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobfox.adapter.MobFoxExtras;

public class CallBlockerMainActivity extends Activity {

    EditText titlebar;
    Button aboutButton, blockSMSButton, blackListButton, blockCallButton, proButton;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before setContentView, or the framework throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.call_blocker_main);


        MobFoxExtras mobFox = new MobFoxExtras();
        // Look up the AdView as a resource and load a request.
        adView = (AdView) this.findViewById(R.id.adView);


        // Marks the emulator and the device id from resources as test devices, so those devices
        // receive test ads. The extras object passes settings to the mediated ad network.
        AdRequest adRequest1 = new AdRequest.Builder()
                .addNetworkExtras(mobFox).addTestDevice(AdRequest.DEVICE_ID_EMULATOR)  //This is an ad network specific mediation extra.
                .addTestDevice(getString(R.string.testdevice))
                .build();


        // Hides the banner when loading fails, so the layout leaves no gap, and shows it when an
        // ad arrives.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        adView.loadAd(adRequest1);


        titlebar = (EditText) findViewById(R.id.editText_title);
        // The font is created once and shared by the title and all four buttons.
        Typeface myFont = Typeface.createFromAsset(getAssets(), "shinAkibapunx.ttf");
        titlebar.setTypeface(myFont);


        aboutButton = (Button) findViewById(R.id.btnAbout);
        aboutButton.setTypeface(myFont);
        aboutButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(CallBlockerMainActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });

        blockSMSButton = (Button) findViewById(R.id.btnBlockSms);
        blockSMSButton.setTypeface(myFont);
        blockSMSButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(CallBlockerMainActivity.this, SMSBlockerList.class);
                startActivity(intent);
            }
        });

        blackListButton = (Button) findViewById(R.id.btnBlacklist);
        blackListButton.setTypeface(myFont);
        blackListButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(CallBlockerMainActivity.this, AddNumber.class);
                startActivity(intent);


            }
        });

        blockCallButton = (Button) findViewById(R.id.btnBlockCalls);
        blockCallButton.setTypeface(myFont);
        blockCallButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Opens the blocked-call log, the same screen that a blocked-call notification
                // leads to.
                Intent intent = new Intent(CallBlockerMainActivity.this, BlockedCallList.class);
                startActivity(intent);

            }
        });


    }

    /**
     * Passes every key unchanged to the default handling, so Back still finishes the activity as
     * usual.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }//end onKeyDown()


    @Override
    public void onPause() {
        adView.pause();
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Releases the ad view before the activity is torn down.
        adView.destroy();
        super.onDestroy();
    }
}
