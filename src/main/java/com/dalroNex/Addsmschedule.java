/*
 * Lets the user build one scheduled SMS by picking a contact, a time and a date, typing a message,
 * then registering a wake-up alarm and saving a matching row. The shared Calendar c starts at the
 * current moment when the view is created. The time and date pickers change c in place, in either
 * order, so whatever it holds when Set is pressed becomes the firing time. Contact picking runs
 * through startActivityForResult and onActivityResult, which fill contactName and contactNumber
 * before Set reads them. The database opened in onCreateView is used by the insert on Set.
 */
package com.dalroNex;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorrovan.eapp.R;

import java.util.Calendar;

public class Addsmschedule extends Fragment implements View.OnClickListener {
	RelativeLayout relDate, relTime, relTo;
	Calendar c;
	TextView tvSMSDate, tvSMStime, toRecipient;
	Button btnsetTime, btnsetDate, btnSetSchedule, btnContact;
	/**
	 * Only used to preset the picker dialogs to the values currently held in c.
	 */
	int mHour, mMinute, mDay, mMonth, mYear;
	private static final int REQUEST_CODE_PICK_CONTACTS = 1;
	private Uri uriContact;
	private String contactID;
	EditText etmsgBody;
	SQLiteDatabase db;
	ImageView btnback;

	/**
	 * The last pick's name and first mobile number, empty when it found none.
	 */
	String contactName = "", contactNumber = "";
	/**
	 * Reset to true each time a picker opens and set false by the time picker's Cancel button; the
	 * set listeners check it before touching c.
	 */
	Boolean pickerNotCancelled = true;

	public Addsmschedule() {

	}

	public static Addsmschedule newInstance() {
		Addsmschedule fragment = new Addsmschedule();

		return fragment;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.add_sms_schedule, container,
				false);
		AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		c = Calendar.getInstance();

		tvSMStime = (TextView) rootView.findViewById(R.id.tvSMStime);
		tvSMSDate = (TextView) rootView.findViewById(R.id.tvSMSDate);
		relDate = (RelativeLayout) rootView.findViewById(R.id.relDate);
		relTo = (RelativeLayout) rootView.findViewById(R.id.relTo);
		relTime = (RelativeLayout) rootView.findViewById(R.id.relTime);
		btnback = (ImageView) rootView.findViewById(R.id.btnback);
		btnSetSchedule = (Button) rootView.findViewById(R.id.btnSetSchedule);
		toRecipient = (TextView) rootView.findViewById(R.id.toRecipient);
		etmsgBody = (EditText) rootView.findViewById(R.id.etmsgBody);

		relDate.setOnClickListener(this);
		relTo.setOnClickListener(this);
		relTime.setOnClickListener(this);
		btnSetSchedule.setOnClickListener(this);

		// The same database file name is opened by the list adapters.
		db = getActivity().openOrCreateDatabase("SchedulerDB", Context.MODE_PRIVATE,
				null);
		// _ID is written explicitly from the alarm's request code rather than auto-assigned, and
		// sms_mili keeps the firing time in epoch milliseconds next to the display strings.
		db.execSQL("CREATE TABLE IF NOT EXISTS sms_table"
				+ "(_ID INTEGER PRIMARY KEY,"
				+ "ContactName VARCHAR,"
				+ "ContactNumber VARCHAR,"
				+ "msg VARCHAR,"
				+ "Time VARCHAR,"
				+ "Date VARCHAR,"
				+ "sms_mili INTEGER);");

		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.back_slide_in, R.anim.back_slide_out);
				// Relies on this fragment having been added under the tag "Addsmschedule"; it is
				// removed with the back-slide animation, then the back stack is popped.
				Addsmschedule fragment = (Addsmschedule) getFragmentManager().findFragmentByTag("Addsmschedule");
				fragmentTransaction.remove(fragment);
				fragmentTransaction.commit();
				getFragmentManager().popBackStack();
			}
		});

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		db.close();
	}

	@Override
	public void onClick(View v) {
		if (v == relTime) {
			pickerNotCancelled = true;
			// Process to get Current Time
			mHour = c.get(Calendar.HOUR_OF_DAY);
			mMinute = c.get(Calendar.MINUTE);

			// Launch Time Picker Dialog
			TimePickerDialog tpd = new TimePickerDialog(getActivity(),
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							// pickerNotCancelled is false when the dialog was cancelled
							if (pickerNotCancelled) {
								// hourOfDay (0–23) goes into the 12-hour HOUR field with AM
								// forced, and the lenient Calendar normalises it on the next get.
								// For 14:05, HOUR 14 AM becomes HOUR 2 PM, so the label reads
								// "02:05  PM". Seconds are zeroed so the alarm fires on the
								// minute.
								c.set(Calendar.SECOND, 0);
								c.set(Calendar.MINUTE, minute);
								c.set(Calendar.HOUR, hourOfDay);
								c.set(Calendar.AM_PM, Calendar.AM);

								String amPm, hours;

								if (c.get(Calendar.AM_PM) == Calendar.AM) {
									amPm = "AM";
								} else {
									amPm = "PM";
								}

								if (c.get(Calendar.HOUR) > 9) {
									hours = String.valueOf(c.get(Calendar.HOUR));
								} else {
									hours = "0" + String.valueOf(c.get(Calendar.HOUR));
								}
								String minutes;
								if (minute > 9) {
									minutes = String.valueOf(minute);
								} else {
									minutes = "0" + String.valueOf(minute);
								}
								// HOUR reads 0 for both midnight and noon (12 set as 12 AM
								// normalises to 0 PM), so "00" is shown as "12".
								if (hours.equalsIgnoreCase("00")) {
									hours = "12";
								}

								String selectedtime = hours + ":" + minutes + "  "
										+ amPm;
								SpannableString timeText = new SpannableString(
										selectedtime);
								// Enlarges the first five characters, the "hh:mm" part, which the
								// zero padding above keeps exactly five long.
								timeText.setSpan(new RelativeSizeSpan(1.5F), 0, 5,
										0);

								tvSMStime.setText(timeText);
							}

						}
					}, mHour, mMinute, false);

			tpd.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					dialog.dismiss();
				}
			});

			// The dialog can only close through its buttons, so every exit other than a set passes
			// through the Cancel handler that clears pickerNotCancelled.
			tpd.setCancelable(false);

			tpd.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							pickerNotCancelled = false;
							dialog.cancel();
						}
					});

			tpd.show();
		}

		if (v == relDate) {
			pickerNotCancelled = true;
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog dpd = new DatePickerDialog(getActivity(),
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							if (pickerNotCancelled) {
								c.add(Calendar.DAY_OF_MONTH, 0);

								String[] MONTHS = { "Jan", "Feb", "Mar", "Apr",
										"May", "Jun", "Jul", "Aug", "Sep", "Oct",
										"Nov", "Dec" };
								// monthOfYear is zero-based (0 is January), matching the array
								// index.
								String mon = MONTHS[monthOfYear];

								String selecteddate = dayOfMonth + "  " + mon
										+ " " + year;
								SpannableString dateText = new SpannableString(
										selecteddate);
								// Enlarges the first two characters, the day number; for a
								// one-digit day this covers the digit and a space.
								dateText.setSpan(new RelativeSizeSpan(1.5F), 0, 2,
										0);

								tvSMSDate.setText(dateText);
								// Only the date changes: a time picked before stays in c.
								c.set(Calendar.YEAR, year);
								c.set(Calendar.MONTH, monthOfYear);
								c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
							}

						}
					}, mYear, mMonth, mDay);

			dpd.show();
		}

		if (v == btnSetSchedule) {

			// An empty recipient also covers a picked contact without a mobile number, because
			// onActivityResult clears the field in that case.
			if (toRecipient.getText().length() == 0) {
				toRecipient.setError("Field cannot be left blank.");
			} else if (etmsgBody.getText().length() == 0) {
				etmsgBody.setError("Field cannot be left blank.");

			} else {
				// The number comes from the last contact pick, not from the text field, which
				// shows "name<number>".
				String phoneNo = contactNumber;
				String message = etmsgBody.getText().toString();

				Bundle b2 = new Bundle();
				b2.putString("phoneNo", phoneNo);
				b2.putString("messageBody", message);

				Intent intent = new Intent(getActivity(), MyBroadcastReceiver.class);
				intent.putExtras(b2);

				String strAction = "com.scheduler.action.SMS_SEND";
				intent.setAction(strAction);

				// The low 32 bits of the current time serve both as the PendingIntent request code
				// and as the row's _ID. Distinct request codes give each schedule its own
				// PendingIntent, so a new alarm with the same action and receiver does not replace
				// an earlier one.
				int _id = (int) System.currentTimeMillis();

				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						getActivity(), _id, intent, 0);
				AlarmManager alarmManager = (AlarmManager) getActivity()
						.getSystemService(Context.ALARM_SERVICE);
				// RTC_WAKEUP takes wall-clock epoch milliseconds and wakes the device; a time
				// already in the past is delivered right away.
				alarmManager.set(AlarmManager.RTC_WAKEUP,
						c.getTimeInMillis(), pendingIntent);

				Toast.makeText(getActivity(), "Scheduled", Toast.LENGTH_LONG).show();
				
				

				// Saves the shown labels for display along with the raw firing time, under the
				// same id as the alarm's request code.
				ContentValues values = new ContentValues();
				values.put("_ID", _id);
				values.put("ContactName", toRecipient.getText().toString());
				values.put("ContactNumber", phoneNo);
				values.put("msg", etmsgBody.getText().toString());
				values.put("Time", tvSMStime.getText().toString());
				values.put("Date", tvSMSDate.getText().toString());
				values.put("sms_mili", c.getTimeInMillis());
				db.insert("sms_table", null, values);
				db.close();

				getActivity().onBackPressed();
			}
		}

		if (v == relTo) {
			// Opens the system contact picker; the result comes back through onActivityResult with
			// REQUEST_CODE_PICK_CONTACTS.
			Intent intentContact = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intentContact, REQUEST_CODE_PICK_CONTACTS);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Other request codes and cancelled picks leave the previous recipient in place.
		if (requestCode == REQUEST_CODE_PICK_CONTACTS && resultCode == Activity.RESULT_OK) {
			uriContact = data.getData();
			// Cleared first so that a contact without a name or mobile number does not keep values
			// from an earlier pick.
			contactName = "";
			contactNumber = "";
			retrieveContactName();
			retrieveContactNumber();
			// A contact with no mobile number leaves no recipient, so Set refuses it.
			toRecipient.setText(contactNumber.length() == 0 ? "" : contactName + "<" + contactNumber + ">");

		}
	}

	/**
	 * Runs two queries: it reads the contact's _ID from the picked URI, then takes the first Phone
	 * row with that CONTACT_ID whose TYPE is mobile. Other number types are ignored, and with no
	 * mobile row contactNumber stays empty.
	 */
	private void retrieveContactNumber() {
		Cursor cursorID = getActivity().getContentResolver().query(uriContact,
				new String[] { ContactsContract.Contacts._ID }, null, null, null);

		if (cursorID.moveToFirst()) {
			contactID = cursorID.getString(cursorID
					.getColumnIndex(ContactsContract.Contacts._ID));
		}

		cursorID.close();

		Cursor cursorPhone = getActivity().getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },

				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND "
						+ ContactsContract.CommonDataKinds.Phone.TYPE + " = "
						+ ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,

				new String[] { contactID },
				null);

		if (cursorPhone.moveToFirst()) {
			contactNumber = cursorPhone
					.getString(cursorPhone
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
		}

		cursorPhone.close();
	}

	private void retrieveContactName() {

		// The null projection returns all columns of the picked contact, and only DISPLAY_NAME of
		// the first row is read.
		Cursor cursor = getActivity().getContentResolver().query(uriContact, null, null, null, null);

		if (cursor.moveToFirst()) {
			contactName = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
		}
		cursor.close();

	}

}
