/*
 * Manages the on-screen blacklist of names and numbers that are blocked for calls, SMS or both.
 * Entries come from a picked contact, typed input or a call-log screen, and every entry passes
 * through a blocking-option dialog before it is stored through DatabaseHandler. After any add,
 * delete or return to the screen, five parallel lists are cleared and refilled from the database,
 * and the adapter is told to redraw. The fields Name, Number, Call, Sms and exist carry the
 * pending entry from the input step to the dialog's OK handler.
 */
package com.lanmenix.callandsmsblocker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobfox.adapter.MobFoxExtras;

import java.util.ArrayList;
import java.util.List;

public class AddNumber extends Activity {
	Typeface myFont;
	/**
	 * Name and Number hold the pending entry; they are set before the blocking-option dialog opens
	 * and read when its OK button is pressed.
	 */
	String Name = "", Number = "";
	/**
	 * Hold the localized yes/no strings that are stored as the call and SMS blocking flags of a
	 * new entry.
	 */
	private String Call, Sms;
	/**
	 * Dialog labels whose index order matters: the click handlers branch on 0, 1 and 2, so
	 * reordering an array changes which action runs.
	 */
	private String[] Options, itemsForAddNumber,blockingOption;
	ListView listView;
	Button addContactButton, deleteAll;
	TextView empty, tvtitle;
	CustomAdaptor customAdaptor;
	int checkButtonForOneClick = 0;
	/**
	 * Parallel lists filled by GetDataFromDatabse; index i in each list describes the same
	 * database row, so they must be cleared and refilled together.
	 */
	private ArrayList<String> NameList = new ArrayList<String>();
	private ArrayList<String> NumberList = new ArrayList<String>();
	private ArrayList<String> callList = new ArrayList<String>();
	private ArrayList<String> smsList = new ArrayList<String>();
	private ArrayList<Integer> idList = new ArrayList<Integer>();
	/**
	 * The manual-entry dialog is kept in a field so that its own OK button's listener can dismiss
	 * it.
	 */
	AlertDialog.Builder alertDialogBuilder ;
	AlertDialog alertDialog;
	 /**
	  * Duplicate flag, 1 when the pending Number already exists in the database; it is set before
	  * the blocking-option dialog is shown and read in that dialog's OK handler.
	  */
	 int exist=0;
	

	private AdView adView;
	
	private MobFoxExtras mobFox;
	
	/**
	 * Walks the call log newest first (ordered by DATE descending) and shows and logs each entry's
	 * number and cached name.
	 */
	public void getCallLog(){
		Log.v("asd", "NUmber:");
		String[] strFields  =   {
	            android.provider.CallLog.Calls.NUMBER,
	            android.provider.CallLog.Calls.TYPE,
	            android.provider.CallLog.Calls.CACHED_NAME,
	            android.provider.CallLog.Calls.CACHED_NUMBER_TYPE,
	    };
	     String strOrder = android.provider.CallLog.Calls.DATE + " DESC";
	     Cursor mCallCursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, strFields, null, null, strOrder);

	     // moveToFirst returns false on an empty call log, so the loop body never runs in that
	     // case.
	     if (mCallCursor.moveToFirst()) {
	          do {
	        	  int numberIndex=mCallCursor.getColumnIndex(CallLog.Calls.NUMBER);
	        	  int nameIndex=mCallCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
	              Toast.makeText(getApplicationContext(), "NUmber:"+mCallCursor.getString(numberIndex)+"  Name:"+mCallCursor.getString(nameIndex), Toast.LENGTH_SHORT).show();
	              Log.v("asd", "NUmber:"+mCallCursor.getString(numberIndex)+"  Name:"+mCallCursor.getString(nameIndex));
	          } while (mCallCursor.moveToNext());
	     }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, otherwise the window
		// feature cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    setContentView(R.layout.blacklist);
	    Call=getString(R.string.yes);
	    Sms=getString(R.string.yes);
	    Options = new String[] { getString(R.string.edit),
				getString(R.string.delete)};
	    itemsForAddNumber=new String[] { getString(R.string.add_from_contacts),
				getString(R.string.input_number),getString(R.string.add_from_call_logs) };
	    blockingOption=new String[] { getString(R.string.call_sms), getString(R.string.call_only),getString(R.string.sms_only) };
	   
	    mobFox = new MobFoxExtras();

		// Look up the AdView as a resource and load a request.
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().addNetworkExtras(mobFox)
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(getString(R.string.testdevice)).build();

		// The ad view is hidden when loading fails and shown once an ad arrives, so a failed
		// request takes up no space.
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
	    
	   
	    myFont = Typeface.createFromAsset(getAssets(),
				"shinAkibapunx.ttf");
		tvtitle=(TextView)findViewById(R.id.textView1);
		tvtitle.setTypeface(myFont);
		empty=(TextView)findViewById(R.id.textView_empty);
	  
	    deleteAll=(Button)findViewById(R.id.btnDeleteAllBlackList);
	    deleteAll.setTypeface(myFont);
	    deleteAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the database first so that the confirmation dialog appears only when at
				// least one blacklist row exists; otherwise a "no item" toast is shown.
				final DatabaseHandler dbhandler = new DatabaseHandler(AddNumber.this);
				List<NewContact> contacts = dbhandler.getAllContacts();
				if (contacts != null && contacts.size() > 0) {
					AlertDialog.Builder alert = new AlertDialog.Builder(
							AddNumber.this);

					alert.setTitle(R.string.are_you_sure_to_delete_black_list_);

					
					alert.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
									// After the bulk delete, the lists are cleared and reloaded,
									// which leaves them empty and makes the empty-state text
									// visible.
									dbhandler.deleteBlackListAll();
									NameList.clear();
									NumberList.clear();
									callList.clear();
									smsList.clear();
									idList.clear();
									GetDataFromDatabse();
									listView.invalidate();
									listView.invalidateViews();
									customAdaptor.notifyDataSetChanged();
									
								}
							});

					alert.setNegativeButton(getString(R.string.no),
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
									// Canceled.
								}
							});

					AlertDialog alertDialog = alert.create();

			        alertDialog.show();
					
				}
				else{
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.no_item), Toast.LENGTH_SHORT).show();
				}
				
				
			}
		});
	    
	    addContactButton=(Button)findViewById(R.id.btnAddContact);
	    addContactButton.setTypeface(myFont);
	    addContactButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(AddNumber.this);
			    builder.setTitle(getString(R.string.make_your_selection));
			    builder.setItems(itemsForAddNumber, new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int item) {
 
			            // Item 0 opens the system phone-number picker with request code 1, item 2
			            // opens CallLogsActivity with request code 4, and item 1 shows an inline
			            // input dialog.
			            if (item == 0) {
			            	checkButtonForOneClick = 1;
				            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
				            startActivityForResult(contactPickerIntent, 1);
			            }
			            if(item==2){
			            	Intent contactPickerIntent = new Intent(AddNumber.this, CallLogsActivity.class);
				            startActivityForResult(contactPickerIntent, 4);
			            }
			            if(item==1){
				            LayoutInflater li = LayoutInflater.from(AddNumber.this);
				            View promptsView = li.inflate(R.layout.layput_for_dialog_add_number, null);

				            final EditText EditName=(EditText)promptsView.findViewById(R.id.editTextName);
		     				final EditText EditNumber=(EditText)promptsView.findViewById(R.id.editTextNumber);
		     				
		     				TextView title=(TextView)promptsView.findViewById(R.id.textView11);
		     				title.setTypeface(myFont);
		     				Button btnOk=(Button)promptsView.findViewById(R.id.btnOk);
		     				btnOk.setTypeface(myFont);
		     				// The builder is created here, but alertDialog itself is only assigned
		     				// further down, before show(), so the OK listener finds it set by the
		     				// time it can be clicked.
		     				alertDialogBuilder = new AlertDialog.Builder(AddNumber.this);
		     				btnOk.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// The input dialog is dismissed before validation, so invalid
									// input closes it and the user sees only the toast.
									alertDialog.dismiss();
									final DatabaseHandler dbhandler = new DatabaseHandler(AddNumber.this);
									String phone=EditNumber.getText().toString();
								     boolean phonevalid=isValidMobile(phone);
		                            // An entry is accepted when the name is non-empty and the
		                            // number is 6 to 13 characters long. For example, "Bob" with
		                            // "5551234" passes, while an empty name or "12345" shows the
		                            // fill-all-fields toast.
		                            if(EditName.getText().toString().length()>0 && !EditName.getText().toString().equals(null) && phonevalid==true)
		                            {
		                            	Name=EditName.getText().toString();
		                            	Number=EditNumber.getText().toString();
		                            	// The duplicate check is exact string equality against
		                            	// every stored number, so "+15551234" and "15551234" count
		                            	// as different numbers.
		                            	exist=0;
					                     List<NewContact> contacts = dbhandler.getAllContacts();
					                     if (contacts != null && contacts.size() > 0) {
											
											for(int i=0;i<contacts.size();i++){
												if(contacts.get(i).getNumber().equals(Number)){
													exist=1;
												}
											}
										}
					                     	AlertDialog.Builder builder = new AlertDialog.Builder(AddNumber.this);
										builder.setTitle(R.string.blocking_option_);
										// The flags start as choice 0, the one preselected.
										Call=getString(R.string.yes);
										Sms=getString(R.string.yes);
										builder.setSingleChoiceItems(blockingOption, 0, new DialogInterface.OnClickListener() {
										    @Override
										    public void onClick(DialogInterface dialog, int item) {
										        // user checked an item

										        Log.d("option", item+"");
										        
										        
										        
										        // Mapping from choice to flags: 0 gives Call=yes and
										        // Sms=yes, 1 gives Call=yes and Sms=no, 2 gives
										        // Call=no and Sms=yes.
										        if (item == 0) {
										         
										         Call=getString(R.string.yes);
										         Sms=getString(R.string.yes);
										         
												}
										         
										         if (item == 1) {
											         
											          Call=getString(R.string.yes);
											          Sms=getString(R.string.no);
											          
											          
											        }
										         
										         if (item == 2) {
											         
											          Call=getString(R.string.no);
											          Sms=getString(R.string.yes);
											          
											         
													}
										         
										         
										        
										    }
										});
										builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							                public void onClick(DialogInterface dialog, int whichButton) {
							                	
							                	// A new row is written only when no stored number
							                	// matched. The five lists are then cleared before
							                	// reloading, because GetDataFromDatabse appends and
							                	// would otherwise duplicate every row.
							                	if(exist<1){
								                	NewContact newContact = new NewContact(
															Name,
															Number, Call, Sms);
													dbhandler.addContact(newContact);
													
													NameList.clear();
													NumberList.clear();
													callList.clear();
													smsList.clear();
													idList.clear();
													GetDataFromDatabse();
													listView.invalidate();
													listView.invalidateViews();
													customAdaptor.notifyDataSetChanged();
													
								                }
							                	
							                	else{
							                		Toast.makeText(AddNumber.this, getString(R.string.already_added), Toast.LENGTH_LONG).show();
							                	}
							                	
												dialog.dismiss();
							                }
							                });
										 AlertDialog alert = builder.create();
										 alert.show();
									
								} 
								else{
									Toast.makeText(AddNumber.this, getString(R.string.please_fill_all_fields), Toast.LENGTH_LONG).show();
								}
									
								
								}
							});
		     				
		     				alertDialogBuilder.setView(promptsView);
		    			
			    				alertDialog= alertDialogBuilder.create();
			    		 
				    			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    				alertDialog.show();
			            }
					   
			            
			        }
			    });
			    AlertDialog alert = builder.create();
			    alert.show();
			}
		});
	    
	    // The lists are loaded before the list view is looked up; this works because
	    // GetDataFromDatabse touches only the lists and the empty view, which is already assigned
	    // above.
	    GetDataFromDatabse();
		listView = (ListView) findViewById(R.id.listViewBlacklist);
		// The adapter receives the same list objects that later refreshes clear and refill in
		// place, which is why notifyDataSetChanged is enough to redraw it.
		customAdaptor = new CustomAdaptor(this, NameList,
				NumberList, callList, smsList, idList);
		listView.setAdapter(customAdaptor);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			    Intent intent=new Intent(AddNumber.this,EditNumberBlackList.class);
		    	// The tapped row's tag, as a string, is passed as the "id" extra that identifies
		    	// the record to edit.
		    	intent.putExtra("id", view.getTag().toString());
		    	startActivity(intent);
				
			}
		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					final View view, int position, long id) {
				// The tag is read once and kept final so the dialog callback can still use it
				// after the long-click handler returns.
				final String tagString=view.getTag().toString();
				AlertDialog.Builder builder = new AlertDialog.Builder(AddNumber.this);
			    builder.setTitle(getString(R.string.make_your_selection));
			    builder.setItems(Options, new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int item) {
 
			            if (item == 0) {
					    	Intent intent=new Intent(AddNumber.this,EditNumberBlackList.class);
					    	intent.putExtra("id", view.getTag().toString());
					    	startActivity(intent);
			            }
			            if(item==1){
			            	
			            	delete(tagString);
			            	
			            	
			            
			            }
			            
					   
			        }
			        
			    });
			    AlertDialog alert = builder.create();
			    alert.show();
				// Returning true consumes the long click, so no item click follows it.
				return true;
			}
			
			
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
    
	@Override
	protected void onResume() {
		// Reloads on every resume so that changes made in EditNumberBlackList appear when
		// returning; listView and customAdaptor already exist because onCreate runs first.
		NameList.clear();
		NumberList.clear();
		callList.clear();
		smsList.clear();
		idList.clear();
		GetDataFromDatabse();
		listView.invalidate();
		listView.invalidateViews();
		customAdaptor.notifyDataSetChanged();
		super.onResume();
	}
	/**
	 * Appends one element per database row to each of the five lists and shows the empty-state
	 * text only when there are no rows. It never clears, so callers must clear the lists first.
	 */
	private void GetDataFromDatabse(){
		
		DatabaseHandler dbhandler = new DatabaseHandler(AddNumber.this);
		List<NewContact> contacts = dbhandler.getAllContacts();
		if (contacts != null && contacts.size() > 0) {
			empty.setVisibility(View.GONE);
			for(int i=0;i<contacts.size();i++){
				empty.setVisibility(View.GONE);
				NameList.add(contacts.get(i)
						.getName());
				NumberList.add(contacts.get(i)
						.getNumber());
				
				callList.add(contacts.get(i)
						.getCall());
				smsList.add(contacts.get(i)
						.getSMS());
				idList.add(Integer.valueOf(contacts
						.get(i).getId()));
			}
		}
		else{
			empty.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Removes the row whose id string matches, reloads the lists the same way as after an add, and
	 * confirms with a toast.
	 */
	public void delete(String idForDelete){
		
		DatabaseHandler dbhandler = new DatabaseHandler(AddNumber.this);
    	dbhandler.deleteContact(idForDelete);
    	NameList.clear();
		NumberList.clear();
		callList.clear();
		smsList.clear();
		idList.clear();
		GetDataFromDatabse();
		listView.invalidate();
		listView.invalidateViews();
		customAdaptor.notifyDataSetChanged();
		Toast.makeText(
				getApplicationContext(),
				getResources().getString(
						R.string.contact_deleted),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only the contact-picker result (request code 1 with data present) is read here; a
	    // cancelled result does nothing, and any other result code is logged as unknown.
	    if (resultCode == Activity.RESULT_OK) {
	        if (data !=null && requestCode==1) {
	            Uri uriOfPhoneNumberRecord = data.getData();
	            System.out.println("outside");
	            // The picker returns a URI for one phone data row, and its last path segment is
	            // that row's _ID. It is used as the selection argument to fetch just that row's
	            // number.
	            String idOfPhoneRecord = uriOfPhoneNumberRecord.getLastPathSegment();
	            Cursor cursor =
	                    getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
	                            new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, 
	                            ContactsContract.CommonDataKinds.Phone._ID + "=?", 
	                            new String[] { idOfPhoneRecord }, 
	                            null);

	            // A null or empty cursor means the picked row has no number, which leads to the
	            // select-a-correct-one toast in the else branch.
	            if (cursor != null && cursor.getCount() > 0) {
	                cursor.moveToFirst();
	                String formattedPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	                Number=formattedPhoneNumber;
	                cursor.close();
	                // The display name is read by querying the returned URI directly. If this
	                // lookup throws, the exception is swallowed and Name keeps whatever value it
	                // held before.
	                try{
	                Uri result = data.getData(); // get the URI
	                 cursor = getContentResolver().query(result, null, null, null, null); // perform query using the URI
	                if (cursor.moveToFirst()) {

	                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
	                    Name=name;
	                    }
	                cursor.close();
	                }
	                catch(Exception e){
	                	
	                }
	                final DatabaseHandler dbhandler = new DatabaseHandler(AddNumber.this);
		             // Same duplicate scan as for typed entries: exist becomes 1 when any stored
		             // number equals the picked one exactly.
		             exist=0;
					 List<NewContact> contacts = dbhandler.getAllContacts();
					 if (contacts != null && contacts.size() > 0) {
						
						for(int i=0;i<contacts.size();i++){
							if(contacts.get(i).getNumber().equals(Number)){
								exist=1;
							}
						}
					}
					                     	AlertDialog.Builder builder = new AlertDialog.Builder(AddNumber.this);
										builder.setTitle(getString(R.string.blocking_option_));
										// Both flags are reset to yes because choice 0 is
										// preselected and its click callback does not fire unless
										// the user taps it.
										Call=getString(R.string.yes);
										Sms=getString(R.string.yes);
										builder.setSingleChoiceItems(blockingOption, 0, new DialogInterface.OnClickListener() {
										    @Override
										    public void onClick(DialogInterface dialog, int item) {
										        // user checked an item
										    	 if(item==0){
										    		 Log.d("Test", "2131361869 2131361869");
										    		 Call=getString(R.string.yes);
											         Sms=getString(R.string.yes);
										    	 }
										    	 if(item==1){
										    		 Call=getString(R.string.yes);
											         Sms=getString(R.string.no);
										    	 }
										    	 if(item==2){
										    		 Call=getString(R.string.no);
											         Sms=getString(R.string.yes);
										    	 }
										    }
										});
										builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							                public void onClick(DialogInterface dialog, int whichButton) {
							                	// On success this path also shows a confirmation
							                	// toast, then reloads the five lists and redraws the
							                	// adapter.
							                	if(exist!=1){
							                		NewContact newContact = new NewContact(
													Name,
													Number, Call, Sms);
													dbhandler.addContact(newContact);
													Toast.makeText(
													AddNumber.this,
													getString(R.string.successfully_added), Toast.LENGTH_LONG).show();
													NameList.clear();
													NumberList.clear();
													callList.clear();
													smsList.clear();
													idList.clear();
													GetDataFromDatabse();
													listView.invalidate();
													listView.invalidateViews();
													customAdaptor.notifyDataSetChanged();
							                	}else{
								                	Toast.makeText(AddNumber.this, getString(R.string.already_added), Toast.LENGTH_LONG).show();
								                }

												dialog.dismiss();
							                }
							                });
										 AlertDialog alert = builder.create();
										 
										 alert.show();
	      }
	      else{
			Toast.makeText(this, getString(R.string.having_no_mobile_number_plz_select_correct_one), Toast.LENGTH_LONG).show();
		}
	            
	        }
	    } else if (resultCode == Activity.RESULT_CANCELED) {

	    } else {
	        Log.w("TestActivity", "WARNING: Unknown resultCode");
	    }

	}
	
	
	/**
	 * Checks length only, accepting 6 to 13 characters inclusive. For example, "12345" (5) is
	 * false, "123456" (6) is true, and a 14-character string is false; characters are not
	 * inspected.
	 */
	private boolean isValidMobile(String phone)
	{
	    boolean check;
	    if(phone.length() < 6 || phone.length() > 13)
	    {
	        check = false;
	    } else
	    {
	        check = true;
	    }
	    return check;
	}

}
