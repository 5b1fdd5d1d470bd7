package com.dalroNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.SmsManager;

import com.dorrovan.eapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {
	static final String ACTION = "com.scheduler.action.";
	final Context context = RuntimeEnvironment.getApplication();
	final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

	/** The broadcast that an alarm of the app delivers: the action to MyBroadcastReceiver. */
	void receive(Intent intent) {
		context.sendBroadcast(intent.setClass(context, MyBroadcastReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
	}

	void sql(String sql, Object... values) {
		try (SQLiteDatabase db = context.openOrCreateDatabase("SchedulerDB", Context.MODE_PRIVATE, null)) {
			db.execSQL(sql, values);
		}
	}

	@Test
	public void wifiFollowsItsOnAndOffAlarms() {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String[] actions = { ACTION + "WIFI_OFF", ACTION + "WIFI_ON", ACTION + "WIFI_OFF_REBOOT",
				ACTION + "WIFI_ON_REBOOT", ACTION + "WIFI_OFF", Intent.ACTION_PACKAGE_RESTARTED };
		for (String action : actions) {
			receive(new Intent(action));
			assertEquals(action, !action.contains("OFF"), wifi.isWifiEnabled());
		}
		// The receiver ran first: the SMS screen's table must still take its rows.
		sql("INSERT INTO sms_table(sms_mili) VALUES(?)", 1);
	}

	@Test
	public void ringerFollowsItsSilentAndNormalAlarms() {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		receive(new Intent(ACTION + "AUDIO_SILENT"));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		receive(new Intent(ACTION + "AUDIO_GENRAL"));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void eachWeekdaysAndTheChosenPictureBecomeTheWallpaper() throws Exception {
		File picture = File.createTempFile("wallpaper", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		String[][] alarms = { { "MONDAY_WALLPAPER", "wallpapermon" }, { "TUESDAY_WALLPAPER", "wallpapertue" },
				{ "WEDNESDAY_WALLPAPER", "wallpaperwed" }, { "THURSDAY_WALLPAPER", "wallpaperthur" },
				{ "FRIDAY_WALLPAPER", "wallpaperfri" }, { "SATURDAY_WALLPAPER", "wallpapersat" },
				{ "SUNDAY_WALLPAPER", "wallpapersun" }, { "SELECTED_WALLPAPER", "picturePath" } };
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// As on a phone, a file that is gone decodes to no picture.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		for (String[] alarm : alarms) {
			ShadowWallpaperManager.reset();
			// A picture that is gone leaves the wallpaper as it is.
			receive(new Intent(ACTION + alarm[0]).putExtra(alarm[1], picture.getPath() + ".gone"));
			assertEquals(null, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
			receive(new Intent(ACTION + alarm[0]).putExtra(alarm[1], picture.getPath()));
			Bitmap wallpaper = shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM);
			assertNotNull(alarm[0], wallpaper);
			assertEquals(2 * width, wallpaper.getWidth());
		}
	}

	@Test
	public void emailReminderTappedHandsTheMailToAMailApp() {
		sql("CREATE TABLE mail_table(_ID INTEGER PRIMARY KEY,rec,sub,body,time,date,mail_mili)");
		sql("INSERT INTO mail_table VALUES(?,?,?,?,?,?,?)", 5, "bob@example.com", "Report", "See attached", "", "", 0);
		receive(new Intent(ACTION + "EMAIL_NOTIFICATION").putExtra("id", 5));

		Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals(R.drawable.ic_launcher, notification.getSmallIcon().getResId());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class, tap).setup().get();
		Intent mail = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("bob@example.com", mail.getData().getSchemeSpecificPart());
		assertEquals("Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("See attached", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void bootSetsEveryStoredScheduleAgain() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		context.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED).setClass(context, DeviceBootReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		// A first boot creates the tables, and finds nothing to set.
		context.sendBroadcast(boot);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Alarm set", ShadowToast.getTextOfLatestToast());
		assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());

		long now = System.currentTimeMillis(), later = now + AlarmManager.INTERVAL_DAY, past = now - 1000;
		sql("INSERT INTO wifi_table VALUES(1,'','',?,1,0,0)", later);
		sql("INSERT INTO wifi_table VALUES(2,'','',?,1,0,1)", past);
		sql("INSERT INTO wifi_table VALUES(3,'','',?,0,1,1)", later);
		sql("INSERT INTO audio_table VALUES(4,'','',?,1,0,1)", later);
		sql("INSERT INTO audio_table VALUES(9,'','',?,0,1,0)", later);
		sql("INSERT INTO sms_table VALUES(5,'Ann','555-0100','hi','','',?)", later);
		sql("INSERT INTO wallpaper_table VALUES(6,'/sdcard/a.png','','',?)", later);
		sql("INSERT INTO wallpaperdaily_table VALUES(7,'mo','tu','we','th','fr','sa','su',?,?,?,?,?,?,?)",
				later, later, later, later, later, later, later);
		sql("INSERT INTO wallpaperdaily_table VALUES(10,'mo','tu','we','th','fr','sa','su',?,?,?,?,?,?,?)",
				past, past, past, past, past, past, past);
		sql("INSERT INTO mail_table VALUES(8,'','','','','',?)", later);
		context.sendBroadcast(boot);
		shadowOf(Looper.getMainLooper()).idle();

		Map<String, ScheduledAlarm> alarms = new HashMap<String, ScheduledAlarm>();
		Map<String, Intent> intents = new HashMap<String, Intent>();
		for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			String action = intent.getAction().substring(ACTION.length());
			assertEquals(MyBroadcastReceiver.class.getName(), intent.getComponent().getClassName());
			assertEquals(later, alarm.getTriggerAtMs());
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
			alarms.put(action + shadowOf(alarm.operation).getRequestCode(), alarm);
			intents.put(action, intent);
		}
		assertEquals(14, alarms.size());
		assertEquals(AlarmManager.INTERVAL_DAY, alarms.get("WIFI_ON_REBOOT1").getIntervalMs());
		assertEquals(0, alarms.get("WIFI_OFF_REBOOT3").getIntervalMs());
		assertEquals(0, alarms.get("AUDIO_SILENT4").getIntervalMs());
		assertEquals(AlarmManager.INTERVAL_DAY, alarms.get("AUDIO_GENRAL9").getIntervalMs());
		assertEquals("555-0100", intents.get("SMS_SEND").getStringExtra("phoneNo"));
		assertEquals("hi", intents.get("SMS_SEND").getStringExtra("messageBody"));
		assertNotNull(alarms.get("SMS_SEND5"));
		assertEquals("/sdcard/a.png", intents.get("SELECTED_WALLPAPER").getStringExtra("picturePath"));
		assertEquals("su", intents.get("SUNDAY_WALLPAPER").getStringExtra("wallpapersun"));
		assertEquals("mo", intents.get("MONDAY_WALLPAPER").getStringExtra("wallpapermon"));
		assertNotNull(alarms.get("SATURDAY_WALLPAPER7"));
		assertEquals(8, intents.get("EMAIL_NOTIFICATION").getIntExtra("id", 0));

		shadowOf(alarmManager).fireAlarm(alarms.get("SMS_SEND5"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hi", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}
}
