/*
 * Drives the SMS scheduling screens of HomeScreen under Robolectric. It covers adding a schedule
 * through the contact picker and the time and date dialogs, then checks the stored row, its alarm
 * and the text sent when that alarm fires. Each test starts a fresh activity in startHomeScreen,
 * and helpers click a view and then idle the main looper so posted work ends before any assertion.
 * Contacts answers contact queries for tests that pick a recipient. store seeds SchedulerDB and an
 * alarm directly, so the list, ad-row, swipe-delete and edit tests begin from existing schedules.
 */
package com.dalroNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.DataContainers.DataContainerSMS;
import com.dalroNex.swipelistview.SwipeMenuListView;
import com.dorrovan.eapp.R;
import com.scheduler.nativads.ContentAdPlacement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsScheduleTest {
	/**
	 * store sets this action on every seeded alarm's broadcast intent to MyBroadcastReceiver.
	 */
	static final String SMS_SEND = "com.scheduler.action.SMS_SEND";
	/**
	 * Trigger time in milliseconds for every seeded row's sms_mili and its alarm; the edit test
	 * checks that the replaced alarm keeps it.
	 */
	static final long AT = 1894721400000L;
	HomeScreen activity;
	AlarmManager alarmManager;

	/** The phone's contacts: contact 7 is Ann, whose mobile number is 555-0100. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			if (uri.equals(Phone.CONTENT_URI)) {
				MatrixCursor phones = new MatrixCursor(new String[] { Phone.NUMBER });
				// The contact id must come as the first selection argument, and the selection must
				// end with the mobile type filter. Any other id, such as 8, gets an empty cursor,
				// which is how contact 8 ends up with no number.
				if (args[0].equals("7") && selection.endsWith(Phone.TYPE + " = " + Phone.TYPE_MOBILE)) {
					phones.addRow(new Object[] { "555-0100" });
				}
				return phones;
			}
			// Every non-phone query gets a single row named Ann whose id is the URI's last
			// segment, so contact 8 still has a name.
			MatrixCursor contact = new MatrixCursor(new String[] { Phone._ID, Phone.DISPLAY_NAME });
			contact.addRow(new Object[] { uri.getLastPathSegment(), "Ann" });
			return contact;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void startHomeScreen() {
		activity = Robolectric.buildActivity(HomeScreen.class).setup().get();
		alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * Runs main-looper tasks due within the next second of the paused clock, so dialog callbacks
	 * and posted list updates have finished.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Contact id picked in the phone's contacts. */
	void pick(String contact) {
		click(R.id.relTo);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contact)));
	}

	ListView list() {
		return (ListView) activity.findViewById(R.id.lv1);
	}

	long rows() {
		// Counts the rows of sms_table in SchedulerDB; try-with-resources closes the handle each
		// time.
		try (var db = activity.openOrCreateDatabase("SchedulerDB", 0, null)) {
			return DatabaseUtils.queryNumEntries(db, "sms_table");
		}
	}

	/** A schedule as Addsmschedule leaves it: its row and its alarm. */
	void store(int id, String msg) {
		try (var db = activity.openOrCreateDatabase("SchedulerDB", 0, null)) {
			// CREATE IF NOT EXISTS lets seeding run before the SMS screen has ever opened, with
			// the columns in the order the INSERT fills them.
			db.execSQL("CREATE TABLE IF NOT EXISTS sms_table(_ID INTEGER PRIMARY KEY,ContactName VARCHAR,"
					+ "ContactNumber VARCHAR,msg VARCHAR,Time VARCHAR,Date VARCHAR,sms_mili INTEGER);");
			db.execSQL("INSERT INTO sms_table VALUES(?,?,?,?,?,?,?)",
					new Object[] { id, "Ann<555-0100>", "555-0100", msg, "03:30  PM", "15  Jan 2030", AT });
		}
		Intent intent = new Intent(activity, MyBroadcastReceiver.class).setAction(SMS_SEND);
		// The PendingIntent request code is the row id, so the delete test can tell which alarm is
		// left by its request code.
		alarmManager.set(AlarmManager.RTC_WAKEUP, AT, PendingIntent.getBroadcast(activity, id, intent, 0));
	}

	/** A finger put down on a row near the list's right edge, moved left by dx and lifted. */
	void swipe(int position, float dx) {
		View row = list().getChildAt(position);
		// x is 10 px in from the list's right edge and y is the row's vertical middle; the events
		// are 10 ms apart, and dx of 0 makes a plain tap.
		float x = list().getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - dx / 2, y, 0));
		list().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - dx, y, 0));
		list().dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x - dx, y, 0));
		idle();
	}

	@Test
	public void scheduledSmsIsStoredListedAndSentWhenItsAlarmFires() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		click(R.id.btnSMS);
		click(R.id.ivAdd);
		pick("7");
		assertEquals("Ann<555-0100>", text(R.id.toRecipient));
		click(R.id.relTime);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The time is picked before the date, so the date dialog must keep 15:30 rather than reset
		// it.
		time.updateTime(15, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The date picked after the time keeps the time.
		click(R.id.relDate);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2030, Calendar.JANUARY, 15);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("15  Jan 2030", text(R.id.tvSMSDate));
		assertEquals("03:30  PM", text(R.id.tvSMStime));
		((TextView) activity.findViewById(R.id.etmsgBody)).setText("Happy birthday");
		click(R.id.btnSetSchedule);

		// clear() zeroes the seconds and milliseconds, so at is exactly 15:30:00 local time on 15
		// January 2030.
		Calendar at = Calendar.getInstance();
		at.clear();
		at.set(2030, Calendar.JANUARY, 15, 15, 30);
		ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// Whole seconds are compared, so milliseconds in the trigger time cannot fail the check.
		assertEquals(at.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
		assertEquals(1, list().getAdapter().getCount());
		DataContainerSMS row = (DataContainerSMS) list().getAdapter().getItem(0);
		assertEquals(Arrays.asList("Ann<555-0100>", "555-0100", "Happy birthday", "03:30  PM", "15  Jan 2030"),
				Arrays.asList(row.contact_name_dc, row.contact_number_dc, row.msg_dc, row.time_dc, row.date_dc));
		// The listed row holds the exact trigger time of its alarm.
		assertEquals(alarm.getTriggerAtMs(), row.sms_mili_dc);

		// Firing sends the pending broadcast; idle lets the receiver run, and the SmsManager
		// shadow keeps the last sendTextMessage call.
		shadowOf(alarmManager).fireAlarm(alarm);
		idle();
		var sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("555-0100", sent.getDestinationAddress());
		assertEquals("Happy birthday", sent.getText());
	}

	@Test
	public void blankRecipientOrTextIsRefusedAndNoPickedTimeMeansNow() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		click(R.id.btnSMS);
		// Taken before the Add screen opens, so the default time can be bracketed between this and
		// the end of the test.
		long opened = System.currentTimeMillis();
		click(R.id.ivAdd);
		// The first Set, with an empty recipient, gets an error on toRecipient.
		click(R.id.btnSetSchedule);
		assertEquals("Field cannot be left blank.", ((TextView) activity.findViewById(R.id.toRecipient)).getError().toString());
		// Contact 8 has no mobile number: picked after Ann, it leaves no recipient.
		pick("7");
		pick("8");
		assertEquals("", text(R.id.toRecipient));
		pick("7");
		click(R.id.btnSetSchedule);
		assertEquals("Field cannot be left blank.", ((TextView) activity.findViewById(R.id.etmsgBody)).getError().toString());

		// After both refusals the Addsmschedule fragment is still shown, and nothing has been
		// scheduled or stored.
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Addsmschedule"));
		assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());
		assertEquals(0, rows());

		// With no time picked, the SMS goes when the screen opened, and its row is listed.
		((TextView) activity.findViewById(R.id.etmsgBody)).setText("now");
		click(R.id.btnSetSchedule);
		long at = shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs();
		// The alarm time lies between the moment the screen opened and now.
		assertTrue(at >= opened && at <= System.currentTimeMillis());
		assertEquals("now", ((DataContainerSMS) list().getAdapter().getItem(0)).msg_dc);
	}

	@Test
	public void adRowStandsBeforeEveryThirdScheduleAfterTheFirst() {
		// Seven schedules make nine rows: 0–2 hold m1–m3, 3 is an ad, 4–6 hold m4–m6, 7 is an ad,
		// 8 holds m7.
		for (int id = 1; id <= 7; id++) {
			store(id, "m" + id);
		}
		click(R.id.btnSMS);
		ListAdapter adapter = list().getAdapter();
		assertEquals(9, adapter.getCount());
		for (int position = 0; position < 9; position++) {
			assertEquals(position == 3 || position == 7, adapter.getItem(position) instanceof ContentAdPlacement);
		}
		assertEquals("m4", ((DataContainerSMS) adapter.getItem(4)).msg_dc);
		assertEquals("m7", ((DataContainerSMS) adapter.getItem(8)).msg_dc);
		assertEquals(View.GONE, activity.findViewById(R.id.tvData).getVisibility());
		// The ad row's delete item deletes nothing.
		((ViewGroup) ((ViewGroup) adapter.getView(3, null, list())).getChildAt(0)).getChildAt(0).performClick();
		// No confirmation dialog appears for the ad row.
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void swipedRowShowsDeleteAndYesDeletesTheScheduleAndItsAlarm() {
		store(1, "first");
		store(2, "second");
		click(R.id.btnSMS);
		// Collects listener calls in order; each swipe, short or long, gives a start and an end
		// for its position.
		final List<String> heard = new ArrayList<String>();
		((SwipeMenuListView) list()).setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			public void onSwipeStart(int position) {
				heard.add("start " + position);
			}

			public void onSwipeEnd(int position) {
				heard.add("end " + position);
			}
		});
		ViewGroup row = (ViewGroup) list().getChildAt(1);
		// Each row holds its menu as child 0, behind its content as child 1.
		View menu = row.getChildAt(0), content = row.getChildAt(1);

		swipe(1, 30); // less than half the menu: it closes again
		assertEquals(View.INVISIBLE, menu.getVisibility());
		assertEquals(0, content.getTranslationX(), 0);
		// 200 px is past half the menu, so the row stays open, with the content moved left by the
		// full menu width.
		swipe(1, 200);
		assertEquals(Arrays.asList("start 1", "end 1", "start 1", "end 1"), heard);
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals(-menu.getWidth(), content.getTranslationX(), 0);

		((ViewGroup) menu).getChildAt(0).performClick();
		// The menu's first item closes the row, then asks for confirmation; Negative keeps both
		// schedules.
		assertEquals(0, content.getTranslationX(), 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(2, list().getAdapter().getCount());

		// The row is looked up again rather than reused, since the list may have rebuilt its views
		// after the dialog.
		swipe(1, 200);
		((ViewGroup) ((ViewGroup) list().getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Yes removes schedule 2 from the list, the table and the alarms; the alarm left has
		// request code 1, the row id of "first".
		assertEquals(1, list().getAdapter().getCount());
		assertEquals("first", ((DataContainerSMS) list().getAdapter().getItem(0)).msg_dc);
		assertEquals(1, rows());
		List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
		assertEquals(1, alarms.size());
		assertEquals(1, shadowOf(alarms.get(0).operation).getRequestCode());
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappedRowOpensItsScheduleAndSetReplacesRowAndAlarm() {
		store(1, "first");
		click(R.id.btnSMS);
		// A swipe of 0 px is a tap, which opens UpdateSMSschedule filled from the row.
		swipe(0, 0);
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("UpdateSMSschedule"));
		assertEquals("Ann<555-0100>", text(R.id.toRecipient));
		assertEquals("first", text(R.id.etmsgBody));
		assertEquals("15  Jan 2030", text(R.id.tvSMSDate));
		assertEquals("03:30  PM", text(R.id.tvSMStime));

		((TextView) activity.findViewById(R.id.etmsgBody)).setText("changed");
		click(R.id.btnSetSchedule);
		List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
		// One alarm, still at AT, means Set replaced the old alarm rather than adding one; its
		// intent carries the new text as messageBody.
		assertEquals(1, alarms.size());
		assertEquals(AT, alarms.get(0).getTriggerAtMs());
		assertEquals("changed", shadowOf(alarms.get(0).operation).getSavedIntent().getStringExtra("messageBody"));
		assertEquals(1, rows());
		assertEquals("changed", ((DataContainerSMS) list().getAdapter().getItem(0)).msg_dc);
	}
}
