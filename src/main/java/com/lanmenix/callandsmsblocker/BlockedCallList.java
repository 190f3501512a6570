/*
 * Shows the stored blocked-call records and lets the user delete one record, delete all of them,
 * or call or text a number from the list. databaseGetData appends rows from DatabaseHandler into
 * four parallel lists (Name, Number, Date, id), where one index describes one record. The adapter
 * is built over those same list objects, so every refresh clears all four lists, refills them and
 * then calls notifyDataSetChanged. Each row's view tag carries its record id, and the tap dialog
 * uses it to delete, dial or message that record. A banner ad is loaded here and is paused,
 * resumed and destroyed along with the activity.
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

public class BlockedCallList extends Activity {

    AdapterForBlockList adapterForBlockList;
    ListView listView;
    TextView empty;
    Button deleteAllButton;
    /**
     * These are parallel lists: index i in each one belongs to the same record, so they must be
     * cleared and filled together. The adapter holds these same instances, so they are changed in
     * place and never replaced.
     */
    public ArrayList<String> Name = new ArrayList<String>();
    public ArrayList<String> Number = new ArrayList<String>();
    public ArrayList<String> Date = new ArrayList<String>();
    public ArrayList<Integer> id = new ArrayList<Integer>();
    private String[] Options;
    TextView tvtitle;
    private AdView adView;
    private MobFoxExtras mobFox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.block_call_list);

        // The empty label must be found before databaseGetData runs, because that method sets its
        // visibility.
        empty = (TextView) findViewById(R.id.textView_empty);
        listView = (ListView) findViewById(R.id.listViewBlockCallList);
        // This first fill runs before the adapter exists. onResume, which follows onCreate, clears
        // the lists and fills them again, so the screen shows fresh data each time it comes back.
        databaseGetData();

        deleteAllButton = (Button) findViewById(R.id.btnDeleteAllCallList);


        // The order of this array fixes the item indexes tested in the tap dialog: 0 deletes, 1
        // calls and 2 sends an SMS.
        Options = new String[]{getString(R.string.delete), getString(R.string.call), getString(R.string.sms)};

        Typeface myFont = Typeface.createFromAsset(getAssets(), "shinAkibapunx.ttf");
        tvtitle = (TextView) findViewById(R.id.textView1);
        tvtitle.setTypeface(myFont);


        mobFox = new MobFoxExtras();
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder()
                .addNetworkExtras(mobFox).addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.testdevice))
                .build();

        // Hides the banner when no ad loads, so it takes up no room, and shows it again once an ad
        // arrives.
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


        //click listener for DELETE ALL BUTTON
        deleteAllButton.setTypeface(myFont);
        deleteAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final DatabaseHandler dbhandler = new DatabaseHandler(BlockedCallList.this);
                List<CallNewRecord> records = dbhandler.getAllContactsCallRec();
                // With no records there is nothing to confirm, so only a short toast is shown.
                if (records != null && records.size() > 0) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(BlockedCallList.this);

                    alert.setTitle(getString(R.string.are_you_sure_to_delete_blocked_calls_list_));
                    alert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Removes every record from the table, then clears all four lists
                            // before the refill, because databaseGetData appends. With an empty
                            // table the refill leaves the lists empty and shows the empty label.
                            dbhandler.deleteCallsListAll();
                            Name.clear();
                            Number.clear();
                            Date.clear();
                            id.clear();
                            databaseGetData();
                            listView.invalidate();
                            listView.invalidateViews();
                            adapterForBlockList.notifyDataSetChanged();

                        }
                    });

                    alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Canceled.
                        }
                    });

                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_item), Toast.LENGTH_SHORT).show();

                }

            }
        });


        // The adapter keeps these four list references, which is why every refresh changes the
        // lists in place.
        adapterForBlockList = new AdapterForBlockList(BlockedCallList.this, Name, Number, Date, id);

        listView.setAdapter(adapterForBlockList);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {


                // The tag is read as the record id. The delete branch passes it on as a string,
                // while the call and SMS branches parse it as an int, so the tag must hold a
                // decimal integer.
                final String tagString = view.getTag().toString();
                // title string for delete alert box
                AlertDialog.Builder builder = new AlertDialog.Builder(BlockedCallList.this);

                builder.setTitle(getString(R.string.make_your_selection));
                builder.setItems(Options, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int item) {

                        // check for delete

                        if (item == 0) {


                            deleteItem(tagString);


                        }

                        // check for call
                        if (item == 1) {
                            final DatabaseHandler dbhandler = new DatabaseHandler(BlockedCallList.this);

                            // Loads the record again by its id to get the stored number to dial.
                            CallNewRecord callNewRecord = dbhandler.getContactCallRec(Integer.parseInt(view.getTag().toString()));

                            // ACTION_CALL places the call at once instead of opening the dialer,
                            // and it needs the call-phone permission.
                            Intent dial = new Intent(Intent.ACTION_CALL);
                            dial.setData(Uri.parse("tel:" + callNewRecord.getNumber()));
                            startActivity(dial);


                        }

                        // check for sms
                        if (item == 2) {

                            final DatabaseHandler dbhandler = new DatabaseHandler(BlockedCallList.this);

                            CallNewRecord callNewRecord = dbhandler.getContactCallRec(Integer.parseInt(view.getTag().toString()));

                            Uri uri = Uri.parse("smsto:" + callNewRecord.getNumber());

                            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

                            // The "sms_body" extra fills in the message text in the messaging app
                            // that handles the smsto URI.
                            intent.putExtra("sms_body", getString(R.string.hi_));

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
     * Deletes one record by its id, then refreshes the list the same way delete-all does.
     */
    public void deleteItem(String id) {

        DatabaseHandler dbhandler = new DatabaseHandler(BlockedCallList.this);
        dbhandler.deleteContactCallRec(id);
        Name.clear();
        Number.clear();
        Date.clear();
        // The parameter id hides the field of the same name, so the field is reached through
        // BlockedCallList.this.
        BlockedCallList.this.id.clear();
        databaseGetData();
        listView.invalidate();
        listView.invalidateViews();
        adapterForBlockList.notifyDataSetChanged();
    }

    /**
     * Appends every record to the four lists without clearing them first, so callers must clear
     * them beforehand. It also switches the empty label on or off.
     */
    public void databaseGetData() {
        final DatabaseHandler dbhandler = new DatabaseHandler(BlockedCallList.this);
        List<CallNewRecord> records = dbhandler.getAllContactsCallRec();
        if (records != null && records.size() > 0) {
            empty.setVisibility(View.GONE);


            for (int i = 0; i < records.size(); i++) {
                Name.add(records.get(i).getName());
                Number.add(records.get(i).getNumber());
                Date.add(records.get(i).getDate());
                id.add(records.get(i).getId());


            }

            // Reverses all four lists the same way, so they stay aligned. Records returned as ids
            // 1, 2, 3 are shown as 3, 2, 1.
            Collections.reverse(Name);
            Collections.reverse(Number);
            Collections.reverse(Date);
            Collections.reverse(id);

        } else {

            empty.setVisibility(View.VISIBLE);


        }

    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Refreshes from the database each time the screen returns, so calls blocked while it was
        // hidden appear in the list.
        Name.clear();
        Number.clear();
        Date.clear();
        id.clear();
        databaseGetData();
        listView.invalidate();
        listView.invalidateViews();
        adapterForBlockList.notifyDataSetChanged();
        adView.resume();
        super.onResume();
    }

    public void onPause() {
        adView.pause();
        super.onPause();
    }


}
