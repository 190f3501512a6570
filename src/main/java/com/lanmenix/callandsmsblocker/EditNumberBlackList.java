/*
 * Edits one saved block-list entry, chosen by the string "id" extra of the launching intent.
 * onCreate builds the spinner, then databaseGetingData scans all stored contacts for the matching
 * id and fills in the name, the number and the spinner position. Save checks the fields and calls
 * DatabaseUpdateEntry, which turns the spinner position back into call and sms flags, writes the
 * entry under the same id and closes the screen. Cancel closes it with no write.
 */
package com.lanmenix.callandsmsblocker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobfox.adapter.MobFoxExtras;

import java.util.List;

public class EditNumberBlackList extends Activity {
	EditText numberEditText;
	EditText namEditText;
	Spinner blockingOptionSpinner;
	Button cancelButton;
	Button saveButton;
	/**
	 * The entry id, kept as the intent's string and parsed to an int only when saving.
	 */
	String id;
	TextView txt1,txt2,txt3;
	TextView textView10;

	private String[] blockingOption;
	
	private MobFoxExtras mobFox;
    private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_number_blacklist);
		
		Intent intent = getIntent(); 
		id = intent.getStringExtra("id");
      
        
		// The order must match the selection indexes used in databaseGetingData and
		// DatabaseUpdateEntry: 0 blocks both, 1 blocks calls only, and 2 blocks SMS only.
		blockingOption = new String[] { getString(R.string.call_sms), getString(R.string.call_only), getString(R.string.sms_only)};
        
		mobFox = new MobFoxExtras();
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                              .addNetworkExtras(mobFox)
                              .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                              .addTestDevice(getString(R.string.testdevice))
                              .build();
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
        
        Typeface myFont = Typeface.createFromAsset(getAssets(),"shinAkibapunx.ttf");
        txt1 = (TextView) findViewById(R.id.textView1);
        txt2 = (TextView) findViewById(R.id.textView2);
        txt3 = (TextView) findViewById(R.id.textView3);
        textView10 = (TextView) findViewById(R.id.textView10);
        textView10.setTypeface(myFont);

        
        numberEditText = (EditText) findViewById(R.id.editTextPhoneNumber);
		namEditText = (EditText) findViewById(R.id.editTextName);
		
		blockingOptionSpinner = (Spinner) findViewById(R.id.spinnerBlockingOption);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, blockingOption);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		blockingOptionSpinner.setAdapter(adapter);
		
		// Runs after the spinner has its adapter, so the selections 0 to 2 it sets refer to
		// existing items.
		databaseGetingData();
		
		cancelButton = (Button) findViewById(R.id.btnCancel);
		cancelButton.setTypeface(myFont);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
		saveButton = (Button) findViewById(R.id.btnSaveEdit);
		saveButton.setTypeface(myFont);
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			
			    // A first check with its own message; DatabaseUpdateEntry checks the same fields
			    // again with a different message. A name of only spaces passes both checks.
			    if(namEditText.getText().toString().equals("") || namEditText.getText().toString().equals(null) 
			    	|| numberEditText.getText().toString().equals("") || numberEditText.getText().toString().equals(null)){
			    	
			    	Toast.makeText(EditNumberBlackList.this, getString(R.string.make_sure_that_name_or_number_field_are_filled)
							, Toast.LENGTH_LONG).show();
			    }else{
			    	DatabaseUpdateEntry();
			    }	
			}
		});
	}
	
	
	/**
	 * Requires the "id" extra; if it is missing, id is null and id.equals throws. The stored id is
	 * turned into a string before comparison, so stored id 7 matches "7" but not "07".
	 */
	public void databaseGetingData() {
		 DatabaseHandler dbhandler = new DatabaseHandler(this);
	     List<NewContact> contacts = dbhandler.getAllContacts();	
	     if(contacts != null && contacts.size() > 0){
	     	for(int i=0; i< contacts.size();i++){
	     		if(id.equals(""+ contacts.get(i).getId())){
					 String number = contacts.get(i).getNumber();
	     			 numberEditText.setText(number);
					 String name = contacts.get(i).getName();
	     			 namEditText.setText(name);
	     			 
	     			 // A stored no/no pair matches none of the three branches, so the spinner
	     			 // stays at its default position, 0.
	     			 if(contacts.get(i).getCall().equals(getString(R.string.yes))
	     				&& contacts.get(i).getSMS().equals(getString(R.string.yes))){
	     				blockingOptionSpinner.setSelection(0);
	     			 }
	     			 if(contacts.get(i).getCall().equals(getString(R.string.yes)) 
	     			 	&& contacts.get(i).getSMS().equals(getString(R.string.no))){
	     						blockingOptionSpinner.setSelection(1);
	     			 	 }
	     			 if(contacts.get(i).getCall().equals(getString(R.string.no)) 
	     			 	&& contacts.get(i).getSMS().equals(getString(R.string.yes))){
	     				 	blockingOptionSpinner.setSelection(2);
	     			 	 }
	     		}
	     	
	         }
	     }
	 } 
	
	/**
	 * Integer.parseInt throws NumberFormatException if the id extra is not a plain integer. If the
	 * spinner reports a position outside 0 to 2, call and sms stay empty strings and are saved as
	 * such.
	 */
	public void  DatabaseUpdateEntry(){
		if(namEditText.getText().toString().length() > 0 && !namEditText.getText().toString().equals(null) && numberEditText.getText().toString().length()> 0 && !numberEditText.getText().toString().equals(null)){
			String sms = "";
			String call = "";
		  DatabaseHandler dbhandler = new DatabaseHandler(this);
		  	
		     if(blockingOptionSpinner.getSelectedItemPosition() == 0){
			   call = getString(R.string.yes);
			   sms = getString(R.string.yes);
		       }
		     if(blockingOptionSpinner.getSelectedItemPosition() == 1){
			   call = getString(R.string.yes);
			   sms = getString(R.string.no);
		       }
		     
		     if(blockingOptionSpinner.getSelectedItemPosition() == 2){
			   call = getString(R.string.no);
			   sms = getString(R.string.yes);
		       }
		    
		  	// The five-argument constructor carries the original id, which marks the row that
		  	// updateContact should change.
		  	NewContact updateContact = new NewContact(Integer.parseInt(id),namEditText.getText().toString(),numberEditText.getText().toString(),call,sms);
		  	 dbhandler.updateContact(updateContact);
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.updated), Toast.LENGTH_SHORT).show();
			 // Returns to the previous screen only after a successful update; a failed check keeps
			 // the form open with a toast.
			 finish();	
		 }else{
			 Toast.makeText(EditNumberBlackList.this, R.string.please_fill_all_fields, Toast.LENGTH_LONG).show();
		 }
	}
	
	@Override
    public void onPause() {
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
