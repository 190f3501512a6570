/*
 * Shows the stored blocked-SMS records in a list with a banner ad above it, in the reverse of the
 * order the database handler returns them. databaseGetData only appends rows, so every refresh
 * (onResume, deleteItem and the delete-all confirmation) first clears all five lists. It then
 * reloads them and calls notifyDataSetChanged on the adapter that shares those lists. Tapping a
 * row opens a chooser to show the full message, delete the record, call the sender or start an SMS
 * to them, and each choice looks the record up again by the row's id tag.
 */
package com.lanmenix.callandsmsblocker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobfox.adapter.MobFoxExtras;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Five parallel lists: the same index in each describes one record. They are always cleared and
 * refilled together and never reassigned, because the adapter built in onCreate is given these
 * same list objects.
 */
public class SMSBlockerList extends Activity {

	public ArrayList<String> Name = new ArrayList<String>();
	public ArrayList<String> Number = new ArrayList<String>();
	public ArrayList<String> Date = new ArrayList<String>();
	public ArrayList<String> message = new ArrayList<String>();
	public ArrayList<Integer> id = new ArrayList<Integer>();
	AdapterForSMSRec adapterForSMSRec;
	TextView empty, tvtitle;
	ListView listView;
	Button deleteAllButton;
	/**
	 * The label order fixes the meaning of the chooser indices 0 to 3 tested in the row click
	 * handler, so reordering these strings changes which action each label runs.
	 */
	private String[] Options;
	private AdView adView;
	private MobFoxExtras mobFox;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_blocked_list);
		Typeface myFont = Typeface.createFromAsset(getAssets(),
				"shinAkibapunx.ttf");
		tvtitle = (TextView) findViewById(R.id.textView1);
		tvtitle.setTypeface(myFont);
		Options = new String[] { getString(R.string.show_message),
				getString(R.string.delete), getString(R.string.call),
				getString(R.string.sms) };

		// MobFox Extras
		mobFox = new MobFoxExtras();

		// Google Advertisement
		adView = (AdView) this.findViewById(R.id.adView);
		// Requests from the emulator and from the device id kept in resources are marked as test
		// requests.
		AdRequest adRequest = new AdRequest.Builder()
				.addNetworkExtras(mobFox)
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(getString(R.string.testdevice)).build();
		// Hides the ad view when no ad loads and shows it when one arrives, so the banner takes no
		// space while it is empty.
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
		// Close Google Advertisement

		empty = (TextView) findViewById(R.id.textView_empty);
		listView = (ListView) findViewById(R.id.listViewSMSBlocked);

		// Runs before the adapter exists, which is fine because it only touches the lists and the
		// empty label; the onResume that follows clears and reloads the lists, so they never hold
		// two copies.
		databaseGetData();
		deleteAllButton = (Button) findViewById(R.id.btnDeleteAllSMSList);
		deleteAllButton.setTypeface(myFont);
		deleteAllButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final DatabaseHandler dbhandler = new DatabaseHandler(
						SMSBlockerList.this);
				// The store is read before asking, so an empty store gives a short toast instead
				// of a confirmation dialog.
				List<SMSNewRecord> records = dbhandler.getAllContactSmsRec();
				if (records != null && records.size() > 0) {
					final AlertDialog.Builder alert = new AlertDialog.Builder(
							SMSBlockerList.this);
					alert.setTitle(R.string.are_you_sure_to_delete_blocked_sms_list_);
					alert.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The lists must be cleared before the reload, because
									// databaseGetData appends and would otherwise keep the deleted
									// rows.
									dbhandler.deleteSMSListAll();
									Name.clear();
									Number.clear();
									Date.clear();
									message.clear();
									id.clear();
									databaseGetData();
									listView.invalidate();
									listView.invalidateViews();
									adapterForSMSRec.notifyDataSetChanged();
								}
							});
					alert.setNegativeButton(R.string.no,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Do nothing here
								}
							});
					AlertDialog alertDialog = alert.create();
					alertDialog.show();
				} else {
					Toast.makeText(
							getApplicationContext(),
							getResources()
									.getString(R.string.no_item),
							Toast.LENGTH_SHORT).show();
				}

			}

		});
		// The adapter holds these same list objects, so refreshes change the lists in place and
		// then notify the adapter, and never assign new lists.
		adapterForSMSRec = new AdapterForSMSRec(SMSBlockerList.this, Name,
				Number, Date, message, id);
		listView.setAdapter(adapterForSMSRec);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position,
					long id) {
				// The row's tag is used as the record id, not the position. The show message, call
				// and SMS choices parse it with parseInt, so the tag must be numeric.
				final String tagString = view.getTag().toString();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SMSBlockerList.this);
				builder.setTitle(R.string.make_your_selection);
				builder.setItems(Options, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// Reads the record again by the tag id and shows its full message, with
						// the contact name as the title.
						if (item == 0) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									SMSBlockerList.this);
							final DatabaseHandler dbhandler = new DatabaseHandler(
									SMSBlockerList.this);
							SMSNewRecord smsNewRecord = dbhandler
									.getContactSMSRec(Integer.parseInt(view
											.getTag().toString()));
							builder.setMessage(smsNewRecord.getMessge());
							builder.setTitle(smsNewRecord.getName() + "");
							AlertDialog alert = builder.create();
							alert.show();
						}
						if (item == 1) {
							// Uses the tag string captured when the row was tapped and passes it
							// to the handler as text, unparsed.
							deleteItem(tagString);
						}
						if (item == 2) {

							final DatabaseHandler dbhandler = new DatabaseHandler(
									SMSBlockerList.this);
							SMSNewRecord smsNewRecord = dbhandler
									.getContactSMSRec(Integer.parseInt(view
											.getTag().toString()));
							// ACTION_CALL places the call directly rather than opening the dialer,
							// and the app needs call permission for it.
							Intent dial = new Intent(Intent.ACTION_CALL);
							dial.setData(Uri.parse("tel:"
									+ smsNewRecord.getNumber()));
							startActivity(dial);
						}
						if (item == 3) {
							final DatabaseHandler dbhandler = new DatabaseHandler(
									SMSBlockerList.this);
							SMSNewRecord smsNewRecord = dbhandler
									.getContactSMSRec(Integer.parseInt(view
											.getTag().toString()));
							// The smsto URI with the sms_body extra opens a messaging app to this
							// number with the greeting from resources already typed.
							Uri uri = Uri.parse("smsto:"
									+ smsNewRecord.getNumber());
							Intent intent = new Intent(Intent.ACTION_SENDTO,
									uri);
							intent.putExtra("sms_body",
									getString(R.string.hi_));
							startActivity(intent);
						}
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	/**
	 * Deletes one record by id, then rebuilds the lists the same way onResume does; the parameter
	 * hides the field, so the id list has to be reached through this.
	 */
	public void deleteItem(String id) {
		DatabaseHandler dbhandler = new DatabaseHandler(this);
		dbhandler.deleteContactSMSRec(id);
		Name.clear();
		Number.clear();
		Date.clear();
		message.clear();
		this.id.clear();
		databaseGetData();
		listView.invalidate();
		listView.invalidateViews();
		adapterForSMSRec.notifyDataSetChanged();
	}

	/**
	 * Appends every stored record to the five lists and shows the empty label only when the
	 * handler returns null or no records, so callers must clear the lists first.
	 */
	public void databaseGetData() {
		DatabaseHandler dbhandler = new DatabaseHandler(this);
		List<SMSNewRecord> records = dbhandler.getAllContactSmsRec();
		if (records != null && records.size() > 0) {
			empty.setVisibility(View.GONE);
			for (int i = 0; i < records.size(); i++) {
				Name.add(records.get(i).getName());
				Number.add(records.get(i).getNumber());
				Date.add(records.get(i).getDate());
				message.add(records.get(i).getMessge());
				id.add(records.get(i).getId());
			}
			// All five lists are reversed in the same way, so their indices stay aligned; for
			// example, names A, B, C with ids 1, 2, 3 become C, B, A with ids 3, 2, 1.
			Collections.reverse(Name);
			Collections.reverse(Number);
			Collections.reverse(Date);
			Collections.reverse(message);
			Collections.reverse(id);
		} else {
			empty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// The ad view is released before the activity is torn down.
		adView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Reloading on every resume brings in records the receiver stored while this screen was in
		// the background.
		Name.clear();
		Number.clear();
		message.clear();
		Date.clear();
		id.clear();
		databaseGetData();
		listView.invalidate();
		listView.invalidateViews();
		adapterForSMSRec.notifyDataSetChanged();
		// Paired with adView.pause in onPause, so the ad only runs while the screen is visible.
		adView.resume();
		super.onResume();
	}

	@Override
	public void onPause() {
		adView.pause();
		super.onPause();
	}
}
