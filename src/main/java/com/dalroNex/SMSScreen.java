/*
 * Shows the scheduled text messages stored in sms_table as a swipeable list with ad placements
 * mixed in among the rows, and lets the user delete, add or edit schedules. The list li is shared
 * by the adapter, the delete handler and the edit screen, so its indices count ad rows too.
 * onCreateView opens the database and wires the views. onResume reloads li from the table each
 * time the fragment comes back into view, which is how changes made on the add and edit screens
 * show up. Deleting removes the table row and the list entry, and cancels the matching send alarm.
 */
package com.dalroNex;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.DataContainers.DataContainerSMS;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.scheduler.nativads.ContentAdFetcher;
import com.scheduler.nativads.ContentAdPlacement;
import com.dalroNex.swipelistview.SwipeMenu;
import com.dalroNex.swipelistview.SwipeMenuCreator;
import com.dalroNex.swipelistview.SwipeMenuItem;
import com.dalroNex.swipelistview.SwipeMenuListView;
import com.dorrovan.eapp.R;

import java.util.ArrayList;

public class SMSScreen extends Fragment{
	ArrayList<Object> li;
	SQLiteDatabase db;
	TextView tvData;
	CustomListSMS cadapter;
	/**
	 * Ad unit handed to each ContentAdFetcher created in onResume.
	 */
	private static final String DFP_NATIVE_AD_UNIT_ID = "/6499/example/native";
	private static int DFP_CONTENT_AD_INDEX = 0;
	String strdelete;
	SwipeMenuListView lv1;
	ImageView btnback,ivAdd;

	public static SMSScreen newInstance() {
		SMSScreen fragment = new SMSScreen();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sms_fragment, container, false);
		AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		li=new ArrayList<Object>();
		tvData=(TextView)rootView. findViewById(R.id.tvData);
		lv1=(SwipeMenuListView)rootView. findViewById(R.id.lv1);
		// Kept open for the fragment's life. onResume and the delete dialog both use this handle,
		// so onCreateView must run before them.
		db=getActivity().openOrCreateDatabase("SchedulerDB", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS sms_table(_ID INTEGER PRIMARY KEY,ContactName VARCHAR,ContactNumber VARCHAR,msg VARCHAR,Time VARCHAR,Date VARCHAR,sms_mili INTEGER);");
		btnback=(ImageView)rootView.findViewById(R.id.btnback);
		// The adapter wraps li itself, so changes to li appear after notifyDataSetChanged.
		cadapter=new CustomListSMS(getActivity(),R.layout.list_row_sms,li);
		lv1.setAdapter(cadapter);
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Only the delete item is added to the menu, so it is index 0 in the click listener
			// below.
			@Override
			public void create(SwipeMenu menu) {
				// create "open" item (not added to the menu)
				SwipeMenuItem openItem = new SwipeMenuItem(
						getActivity());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
						0xCE)));
				// set item width
				openItem.setWidth(dp2px(90));

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getActivity());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		lv1.setMenuCreator(creator);
		lv1.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// An ad row holds no schedule to delete.
				if (!(li.get(position) instanceof DataContainerSMS)) {
					return false;
				}
				switch (index) {
				case 0:
					// delete
					AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
					builder1.setMessage("Sure delete this scheudule ?");
					builder1.setCancelable(true);
					builder1.setPositiveButton(
							"Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									// position is the one captured when the swipe menu was tapped;
									// li is read only when Yes is pressed.
									DataContainerSMS dataContainerSMS=(DataContainerSMS)li.get(position);
									String dpid[]={
											dataContainerSMS.id_prf
									};
									// The row id doubles as the alarm's request code. For cancel
									// to find the alarm, the request code, the SMS_SEND action and
									// the receiver class used here must match those used when the
									// alarm was scheduled. A non-numeric id would throw here,
									// before the row is deleted.
									int pid=Integer.parseInt(dpid[0]);
									db.delete("sms_table", "_ID=?", dpid);
									// List positions equal li indices because ad rows sit in li as
									// well. After this removal the ad spacing is not recomputed
									// until the next onResume.
									li.remove(position);
									db.execSQL("CREATE TABLE IF NOT EXISTS sms_table(_ID INTEGER PRIMARY KEY,ContactName VARCHAR,ContactNumber VARCHAR,msg VARCHAR,Time VARCHAR,Date VARCHAR,sms_mili INTEGER);");
									// A fresh adapter over the same li is set instead of notifying
									// the old one.
									cadapter=new CustomListSMS(getActivity(),R.layout.list_row_sms,li);
									lv1.setAdapter(cadapter);

									AlarmManager alarmManager=(AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
									Intent intent=new Intent(getActivity(), MyBroadcastReceiver.class);
									String strAction="com.scheduler.action.SMS_SEND";
									intent.setAction(strAction);
									PendingIntent pendingIntent=PendingIntent.getBroadcast(getActivity(), pid, intent, 0);
									alarmManager.cancel(pendingIntent);

									Toast.makeText(getActivity(), "Deleted", Toast.LENGTH_LONG).show();
								}
							});

					builder1.setNegativeButton(
							"No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert11 = builder1.create();
					alert11.show();
					break;
				}
				return false;
			}
		});

		lv1.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});

		ivAdd=(ImageView)rootView.findViewById(R.id.ivAdd);
		ivAdd.setColorFilter(Color.WHITE);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the fragment registered under the tag SMSScreen, then pops the back
				// stack. The tag must match the one this fragment was added with, or the lookup
				// returns null.
				FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.back_slide_in,
						R.anim.back_slide_out);
				SMSScreen fragment = (SMSScreen)getFragmentManager().
						findFragmentByTag("SMSScreen");
				fragmentTransaction.remove(fragment);
				fragmentTransaction.commit();
				getFragmentManager().popBackStack();
			}
		});
		ivAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The transaction is added to the back stack, so Back returns here and onResume
				// reloads the list with the new schedule.
				Addsmschedule fragment =  new Addsmschedule();
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.setCustomAnimations(R.anim.slide_in,
						R.anim.slide_out,R.anim.back_slide_in,
						R.anim.back_slide_out);
				transaction.replace(R.id.container_main, fragment,"Addsmschedule");
				transaction.addToBackStack(null);	
				transaction.commit();
			}
		});
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle b1=new Bundle();
				// The whole of li, ad placements included, goes to the edit screen, with the
				// tapped position as its index into that list.
				b1.putSerializable("data", li);
				b1.putInt("data1",position);
				UpdateSMSschedule fragment =  new UpdateSMSschedule();
				fragment.setArguments(b1);
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.setCustomAnimations(R.anim.slide_in,
						R.anim.slide_out,R.anim.back_slide_in,
						R.anim.back_slide_out);
				transaction.replace(R.id.container_main, fragment,"UpdateSMSschedule");
				transaction.addToBackStack(null);	
				transaction.commit();
			}
		});
		return rootView;
	}

	@Override
	public void onResume(){
		super.onResume();
		Cursor c=db.rawQuery("SELECT * FROM sms_table", null);
		// With no rows, li is left as it was and the empty-state text is shown.
		if(c.getCount()!=0){
			li.clear();
			// k counts the rows added since the last ad. Tracing seven rows: r1, r2 and r3 bring k
			// to 3, r4 gets an ad in front of it and k restarts at 1, then r5 and r6 bring k back
			// to 3 so r7 also gets an ad. The result is r1 r2 r3 ad r4 r5 r6 ad r7.
			int k = 0;
			while(c.moveToNext()){
				DataContainerSMS	dataContainer=new DataContainerSMS();
				// Columns are read by index in the CREATE TABLE order: _ID, ContactName,
				// ContactNumber, msg, Time, Date, sms_mili.
				dataContainer.id_prf=c.getString(0);
				dataContainer.contact_name_dc=c.getString(1);
				dataContainer.contact_number_dc=c.getString(2);
				dataContainer.msg_dc=c.getString(3);
				dataContainer.time_dc=c.getString(4);
				dataContainer.date_dc=c.getString(5);
				dataContainer.sms_mili_dc=c.getLong(6);
				// insert a native ad placement before every third schedule after the first
				if (k == 3) {
					li.add(new ContentAdPlacement(new ContentAdFetcher(DFP_NATIVE_AD_UNIT_ID)));
					li.add(dataContainer);
					k =0;
				} else {
					li.add(dataContainer);
				}
				k++;
			}
			cadapter.notifyDataSetChanged();
		}else{
			tvData.setVisibility(View.VISIBLE);
		}
		c.close();
	}

	/**
	 * Converts density-independent pixels to pixels and truncates the result: 90 dp at density 2.0
	 * gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
