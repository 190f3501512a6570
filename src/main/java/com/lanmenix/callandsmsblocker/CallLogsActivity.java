/*
 * Builds a screen that lists the device's call log, newest first, and lets the user add any listed
 * number to the saved block list. getCallLog fills two parallel lists, one of numbers and one of
 * names, that share indexes. onCreate loads those lists once, hands them to the list adapter, and
 * loads a banner ad. Tapping a row checks the saved contacts for the same number, then opens a
 * three-option dialog whose choice sets the Call and Sms fields. OK saves a new entry only when
 * the number is not already stored, and then closes the activity either way.
 */
package com.lanmenix.callandsmsblocker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.CallLog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobfox.adapter.MobFoxExtras;

import java.util.ArrayList;
import java.util.List;

public class CallLogsActivity extends Activity {
	TextView tvCallLogs;
	ListView listView;
	private MobFoxExtras mobFox;
    private AdView adView;
    
    AdapterForCallLogsList adapterForCallLogsList;
    
    private String[] blockingOption;
	/**
	 * Kept index-aligned with NumberForLogs: position i in both lists describes the same call-log
	 * row, and the adapter and click handler rely on that.
	 */
	private ArrayList<String> NameForLogs = new ArrayList<String>();
	private ArrayList<String> NumberForLogs = new ArrayList<String>();
	
    String Call,Sms;
    /**
     * Set to 1 when the tapped number is already stored; reset to 0 on every tap before the check
     * runs.
     */
    int exist = 0;
    String Name="";
    String Number = "";
	
	 /**
	  * Appends one number and one name per call-log row and never clears the lists, so calling it
	  * twice would list every call twice. A log with three calls adds three entries to each list.
	  */
	 public void getCallLog() {
		
		 Log.v("asd", "NUmber:");
	        String[] strFields = {
	                android.provider.CallLog.Calls.NUMBER,
	                android.provider.CallLog.Calls.TYPE,
	                android.provider.CallLog.Calls.CACHED_NAME,
	            	android.provider.CallLog.Calls.CACHED_NUMBER_TYPE
	        };
	        // DATE DESC puts the most recent call at position 0 of both lists.
	        String strOrder = android.provider.CallLog.Calls.DATE + " DESC";
	 
	        Cursor mCallCursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, strFields, null, null, strOrder);
	      
	        // moveToFirst returns false on an empty log, which leaves both lists empty and the
	        // list view blank.
	        if (mCallCursor.moveToFirst() ) {
	            do{
	         	   int numberIndex = mCallCursor.getColumnIndex(CallLog.Calls.NUMBER);
        		   int nameIndex = mCallCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
	            	NumberForLogs.add(mCallCursor.getString(numberIndex));
	            	
	            	// CACHED_NAME is null when the call log has no contact name for the number, so
	            	// the localized unknown label is shown instead. An empty name list would break
	            	// the index alignment.
	            	if ( mCallCursor.getString(nameIndex) != null) {
	            		 NameForLogs.add(mCallCursor.getString(nameIndex));
	            	}else{
	       			 NameForLogs.add(getString(R.string.unknown));
	       		     }
	               
	            	   Log.v("asd", "NUmber:"+mCallCursor.getString(numberIndex)+"  Name:"+mCallCursor.getString(nameIndex));
	            	   
	            } while (mCallCursor.moveToNext());
	        }
	        mCallCursor.close();
	    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; window features can't be requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.call_logs_activity);
		
		tvCallLogs = (TextView)findViewById(R.id.tvCallLogs);
		Typeface myFont = Typeface.createFromAsset(getAssets(),"shinAkibapunx.ttf");
	    tvCallLogs.setTypeface(myFont);
		
		 Name="";
		 Number = "";
		 Call = getString(R.string.yes);
		 Sms = getString(R.string.yes);
		 
		 blockingOption = new String[] { getString(R.string.call_sms), getString(R.string.call_only), getString(R.string.sms_only)};
	     
		 mobFox = new MobFoxExtras();	
		 adView = (AdView) findViewById(R.id.adView);
	        // Test-device entries make the emulator and the configured device get test ads rather
	        // than live ones.
	        AdRequest adRequest = new AdRequest.Builder()
	                              .addNetworkExtras(mobFox)
	                              .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	                              .addTestDevice(getString(R.string.testdevice))
	                              .build();
	        // Collapses the banner with GONE when loading fails, so no empty ad space stays in the
	        // layout, and shows it again once an ad arrives.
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
	        adView.loadAd(adRequest);
		
		listView  = (ListView)findViewById(R.id.listViewCallLogs);
		
		// The lists must be filled before the adapter is built, because the adapter is given these
		// same list objects.
		this.getCallLog();
		
		adapterForCallLogsList = new AdapterForCallLogsList (CallLogsActivity.this, NameForLogs,NumberForLogs);
		listView.setAdapter(adapterForCallLogsList);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
		
				// Name and Number are activity fields because the dialog's OK listener reads them
				// later, after this method has returned.
				Name = NameForLogs.get(position);
				Number = NumberForLogs.get(position);
				exist = 0;
				 final DatabaseHandler dbhandler = new DatabaseHandler(CallLogsActivity.this);
			     List<NewContact> contacts = dbhandler.getAllContacts();	
			     if(contacts != null && contacts.size() > 0){
			     	 for(int i=0; i< contacts.size();i++){
			     		 // Exact string match, so the same line written in another format, such as
			     		 // "+15551234567" against "5551234567", counts as new. The loop has no
			     		 // break, so exist ends at 1 if any stored contact matches.
			     		 if(contacts.get(i).getNumber().equals(Number)){
			     			   exist = 1;
			     		 }
			     	  }
			     } 
				AlertDialog.Builder builder = new AlertDialog.Builder(CallLogsActivity.this);
		    	
		    	builder.setTitle(R.string.blocking_option_);
		    	// Call and Sms start as yes for each entry, matching preselected item 0, and change
		    	// only when an item is tapped.
		    	Call = getString(R.string.yes);
		    	Sms = getString(R.string.yes);
		    	// Mapping shared with the edit screen and the list adapter: item 0 sets Call and
		    	// Sms to yes, item 1 blocks calls only (Sms becomes no), and item 2 blocks SMS
		    	// only (Call becomes no).
		    	builder.setSingleChoiceItems(blockingOption,0, new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int item) {
		    		   if(item==0){
		    			   Call = getString(R.string.yes);
		    		       Sms =  getString(R.string.yes);
		    		   }
		    		   if(item==1){
		    			   Call = getString(R.string.yes);
		    		       Sms =  getString(R.string.no);
		    		   }
		    		   if(item==2){
		    			   Call = getString(R.string.no);
		    		       Sms =  getString(R.string.yes);
		    		   }
		    		}
		    	});
		    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int whichButton) {
		    			 
		    			    if(exist != 1){
		    			    	
		    	             // The four-argument constructor leaves the id unset, so the entry
		    	             // goes to addContact without one.
		    	             NewContact newContact = new NewContact( Name, Number,Call,Sms);
		    	             dbhandler.addContact(newContact);
             	     		 
				    		 Toast.makeText(CallLogsActivity.this,getString(R.string.successfully_added)
				    				 , Toast.LENGTH_LONG).show();
				    		}else{
				    			Toast.makeText(CallLogsActivity.this,getString(R.string.already_added)
				    					, Toast.LENGTH_LONG).show();
				    		}
		    		   dialog.dismiss();
		    		   // Finishes on both branches, so the user returns to the previous screen
		    		   // whether or not a row was added.
		    		   finish(); 
		            }
		    	});
		    	
		    	AlertDialog alert = builder.create();
		        alert.show();
			}
		});
	}
	
	
	@Override
    public void onPause() {
        // The banner is paused before super and resumed after it, so ad work only runs while the
        // activity is in the foreground.
        adView.pause();
        super.onPause(); 
    }
 
    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }
     
    @Override
    public void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }
}
