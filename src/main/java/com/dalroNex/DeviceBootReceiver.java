/*
 * Registers the app's scheduled actions with AlarmManager again after the device finishes booting,
 * since alarms do not survive a reboot. It reads each schedule table in the SchedulerDB database
 * in turn: WiFi, SMS, volume, one-off wallpaper, weekly wallpaper and mail. Each table is created
 * first if it is missing, so its SELECT cannot fail on a fresh install. For each row whose stored
 * time is not yet past, it builds a broadcast to MyBroadcastReceiver whose action names the task,
 * wraps it in a PendingIntent keyed by the row id and sets it as a wake-up alarm for that time.
 * All handles open the same database file and are closed together at the end.
 */
package com.dalroNex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public class DeviceBootReceiver extends BroadcastReceiver
{

	/**
	 * There is one handle per section, all on the same SchedulerDB file; they are opened inside
	 * onReceive and closed together at its end.
	 */
	SQLiteDatabase db_wifi;
	SQLiteDatabase db_sms;
	SQLiteDatabase db_audio;
	SQLiteDatabase db_wp_selected;
	SQLiteDatabase db_wp_daily;
	SQLiteDatabase db_mail;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Only the boot-completed broadcast leads to rescheduling; any other action delivered here
		// does nothing.
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))
		{	
			/**
			 * WiFi
			 */
			db_wifi = context.openOrCreateDatabase("SchedulerDB", Context.MODE_PRIVATE,
					null);
			// This column order fixes the indexes read below: 0 is the id, 3 the trigger time in
			// milliseconds, 4 and 5 the on and off flags, and 6 the repeat flag.
			db_wifi.execSQL("CREATE TABLE IF NOT EXISTS wifi_table(_IDwifi INTEGER PRIMARY KEY,Datewifi "
					+ "VARCHAR,Timeon VARCHAR,wifi_on_mili INTEGER,bool_on INTEGER,bool_off INTEGER,bool_rptoff INTEGER );");
			Cursor cursor_wifi = db_wifi.rawQuery("SELECT * FROM wifi_table", null);

			// The current time is captured once before the loop, so every row is compared with the
			// same instant.
			Calendar cal_now_wifi = Calendar.getInstance();
			Date dat = new Date();// initializes to now
			cal_now_wifi.setTime(dat); // set calendar to current date and time

			// On an empty table moveToFirst returns false and the loop body is skipped.
			if (cursor_wifi != null && cursor_wifi.moveToFirst())
			{
				do
				{
					int _IDwifi = cursor_wifi.getInt(0);
					long mili_wifi_on = cursor_wifi.getLong(3);
					int bool_on = cursor_wifi.getInt(4);
					int bool_off = cursor_wifi.getInt(5);
					int rpt_off = cursor_wifi.getInt(6);


					Calendar milis=Calendar.getInstance();
					milis.setTimeInMillis(mili_wifi_on);

					// Because the test is "not before", a time equal to or later than now is kept.
					// For example, a row for 08:00 read at 07:59 is set again, while one for 07:58
					// is dropped without firing.
					if(!milis.before(cal_now_wifi))
					{
						Intent alarmIntent = new Intent(context,MyBroadcastReceiver.class);
				
						if(bool_on==1)
						{
							String strAction_on="com.scheduler.action.WIFI_ON_REBOOT";
							alarmIntent.setAction(strAction_on);

							// The row id is the request code, so each row gets its own
							// PendingIntent. The on and off alarms of a row share the id but
							// differ in action, which keeps them apart for the system.
							PendingIntent pendingIntent=PendingIntent.getBroadcast(context,_IDwifi, alarmIntent,0);

							AlarmManager alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

							// A repeat flag of 1 sets a single alarm and 0 repeats it every
							// INTERVAL_DAY (24 hours) from the stored time; any other value sets
							// no alarm at all.
							if(rpt_off==1)
							{
								alarmManager.set(AlarmManager.RTC_WAKEUP,mili_wifi_on,pendingIntent);
							}
							if(rpt_off==0)
							{
								alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, mili_wifi_on,AlarmManager.INTERVAL_DAY,pendingIntent);		
							}
						}

						// This does not depend on the on branch. If both flags are 1, the same
						// intent object has its action replaced with the OFF action and a second
						// alarm is registered for the same time.
						if(bool_off==1)
						{
							String strAction_off="com.scheduler.action.WIFI_OFF_REBOOT";
							alarmIntent.setAction(strAction_off);

							PendingIntent pendingIntent=PendingIntent.getBroadcast(context,_IDwifi, alarmIntent,0);

							AlarmManager alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

							if(rpt_off==1)
							{
								alarmManager.set(AlarmManager.RTC_WAKEUP,mili_wifi_on,pendingIntent);
							}
							if(rpt_off==0)
							{
								alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, mili_wifi_on,AlarmManager.INTERVAL_DAY,pendingIntent);							
							}			

						}
					}
				}
				while (cursor_wifi.moveToNext());
			}
			cursor_wifi.close();
			
			/**
			 * SMS
			 */

			db_sms = context.openOrCreateDatabase("SchedulerDB", Context.MODE_PRIVATE,
					null);
			// The SMS rows give the number at index 2, the message text at 3 and the trigger time
			// at 6.
			db_sms.execSQL("CREATE TABLE IF NOT EXISTS sms_table(_ID INTEGER PRIMARY KEY,ContactName "
					+ "VARCHAR,ContactNumber VARCHAR,msg VARCHAR,Time VARCHAR,Date VARCHAR,sms_mili INTEGER);");
			Cursor cursor_sms = db_sms.rawQuery("SELECT * FROM sms_table", null);


			Calendar cal_now_sms = Calendar.getInstance();
			Date dat_sms = new Date();// initializes to now
			cal_now_sms.setTime(dat_sms); // set calendar to current date and time

			if (cursor_sms != null && cursor_sms.moveToFirst())
			{
				do
				{
					int _IDsms = cursor_sms.getInt(0);
					String contactnumber = cursor_sms.getString(2);
					String msg = cursor_sms.getString(3);
					long mili_sms = cursor_sms.getLong(6);


					Calendar miliss_sms=Calendar.getInstance();
					miliss_sms.setTimeInMillis(mili_sms);

					if(!miliss_sms.before(cal_now_sms))
					{
						// The alarm carries the number and text itself as the extras phoneNo and
						// messageBody.
						Bundle bundle = new Bundle();
						bundle.putString("phoneNo",contactnumber);
						bundle.putString("messageBody",msg);

						Intent alarmIntent = new Intent(context,MyBroadcastReceiver.class);
						String strAction="com.scheduler.action.SMS_SEND";

						alarmIntent.putExtras(bundle);
						alarmIntent.setAction(strAction);

						PendingIntent pendingIntent=PendingIntent.getBroadcast(context,_IDsms, alarmIntent,0);

						AlarmManager alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
						// SMS alarms are always one-shot, because this table has no repeat flag.
						alarmManager.set(AlarmManager.RTC_WAKEUP,mili_sms,pendingIntent);

					}
				}
				while (cursor_sms.moveToNext());
			}
			cursor_sms.close();
			
			/**
			 * Volume
			 */
			
			db_audio = context.openOrCreateDatabase("SchedulerDB", Context.MODE_PRIVATE,
					null);
			// The volume table mirrors the WiFi layout: index 3 is the time, 4 the silent flag, 5
			// the general flag and 6 the repeat flag.
			db_audio.execSQL("CREATE TABLE IF NOT EXISTS audio_table(_IDaudio "
					+ "INTEGER PRIMARY KEY,Datewifi VARCHAR,Timeon VARCHAR,cal_audio_on INTEGER,bool_on INTEGER,bool_off INTEGER,bool_rptoff INTEGER);");
			Cursor cursor_audio = db_audio.rawQuery("SELECT * FROM audio_table", null);

			Calendar cal_now_audio = Calendar.getInstance();
			Date dat_audio = new Date();// initializes to now
			cal_now_audio.setTime(dat_audio); // set calendar to current date and time

			if (cursor_audio != null && cursor_audio.moveToFirst())
			{
				do
				{
					int _IDaudio = cursor_audio.getInt(0);
					long mili_audio = cursor_audio.getLong(3);
					int bool_on_audio = cursor_audio.getInt(4);
					int bool_off_audio = cursor_audio.getInt(5);
					int rpt_off_audio = cursor_audio.getInt(6);

					Calendar milis_audio=Calendar.getInstance();
					milis_audio.setTimeInMillis(mili_audio);

					if(!milis_audio.before(cal_now_audio))
					{
						Intent alarmIntent = new Intent(context,MyBroadcastReceiver.class);

						// The on flag schedules AUDIO_SILENT and the off flag schedules
						// AUDIO_GENRAL, with the same once-or-daily handling and the same shared
						// row id as the WiFi section.
						if(bool_on_audio==1) 
						{
							String strAction_on="com.scheduler.action.AUDIO_SILENT";
							alarmIntent.setAction(strAction_on);

							PendingIntent pendingIntent=PendingIntent.getBroadcast(context,_IDaudio, alarmIntent,0);

							AlarmManager alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

							if(rpt_off_audio==1)
							{
								alarmManager.set(AlarmManager.RTC_WAKEUP, mili_audio,pendingIntent);
							}
							if(rpt_off_audio==0)
							{
								alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, mili_audio,AlarmManager.INTERVAL_DAY, pendingIntent);
							}
						}

						if(bool_off_audio==1)
						{
							String strAction_off="com.scheduler.action.AUDIO_GENRAL";
							alarmIntent.setAction(strAction_off);

							PendingIntent pendingIntent=PendingIntent.getBroadcast(context,_IDaudio, alarmIntent,0);

							AlarmManager alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

							if(rpt_off_audio==1)
							{
								alarmManager.set(AlarmManager.RTC_WAKEUP, mili_audio,pendingIntent);
							}
							if(rpt_off_audio==0)
							{
								alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, mili_audio,AlarmManager.INTERVAL_DAY, pendingIntent);
							}
						}
					}
				}
				while (cursor_audio.moveToNext());
			}
			cursor_audio.close();
			
			/**
			 * Wallpaper 
			 */
			
			db_wp_selected = context.openOrCreateDatabase("SchedulerDB", Context.MODE_PRIVATE,
					null);
			db_wp_selected.execSQL("CREATE TABLE IF NOT EXISTS wallpaper_table(_IDwallpaper "
					+ "INTEGER PRIMARY KEY,imagepath VARCHAR,datewp VARCHAR,detailwp VARCHAR,wp_milis_s INTEGER);");
			// This query goes through the db_audio handle, which reaches this table because every
			// handle opens the same SchedulerDB file.
			Cursor cursor_wp_s = db_audio.rawQuery("SELECT * FROM wallpaper_table", null);


			Calendar cal_now_wp_s = Calendar.getInstance();
			Date dat_wp_s = new Date();// initializes to now
			cal_now_wp_s.setTime(dat_wp_s); // set calendar to current date and time

			if (cursor_wp_s != null && cursor_wp_s.moveToFirst())
			{
				do
				{
					int _IDwp_s = cursor_wp_s.getInt(0);
					String path = cursor_wp_s.getString(1);
					// Index 1 holds the image path and index 4 the trigger time.
					long wp_milis_s = cursor_wp_s.getLong(4);

					Calendar milis_wp_s=Calendar.getInstance();
					milis_wp_s.setTimeInMillis(wp_milis_s);

					if(!milis_wp_s.before(cal_now_wp_s))
					{
						Intent alarmintent= new Intent(context,MyBroadcastReceiver.class);
						String strAction="com.scheduler.action.SELECTED_WALLPAPER";

						Bundle bundle = new Bundle();
						// The image path travels in the intent under picturePath, and the alarm is
						// one-shot.
						bundle.putString("picturePath",path);
 
						alarmintent.putExtras(bundle);
						alarmintent.setAction(strAction);

						PendingIntent pendingIntent=PendingIntent.getBroadcast(context, _IDwp_s, alarmintent, 0);

						AlarmManager alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
						alarmManager.set(AlarmManager.RTC_WAKEUP,wp_milis_s,pendingIntent);
					}
				}
				while (cursor_wp_s.moveToNext());
			}
			cursor_wp_s.close();
			
			db_wp_daily = context.openOrCreateDatabase("SchedulerDB", Context.MODE_PRIVATE,
					null);
			// The weekly table holds one image per day in columns 1 to 7, Monday to Sunday, and
			// that day's trigger time in columns 8 to 14 in the same order.
			db_wp_daily.execSQL("CREATE TABLE IF NOT EXISTS wallpaperdaily_table(_IDwallpaperdaily "
					+ "INTEGER PRIMARY KEY,image_mo VARCHAR,image_tu VARCHAR,image_we "
					+ "VARCHAR,image_th VARCHAR,image_fr VARCHAR,image_sa VARCHAR,image_su VARCHAR,mili_mon INTEGER,"
					+ "mili_tue INTEGER,mili_wed INTEGER,mili_thur INTEGER,mili_fri INTEGER,mili_sat INTEGER,mili_sun INTEGER);");
			// This is also read through db_audio, on the same database file.
			Cursor cursor_wp_d = db_audio.rawQuery("SELECT * FROM wallpaperdaily_table", null);


			Calendar cal_now_wp_d = Calendar.getInstance();
			Date dat_wp_d = new Date();// initializes to now
			cal_now_wp_d.setTime(dat_wp_d); // set calendar to current date and time

			if (cursor_wp_d != null && cursor_wp_d.moveToFirst())
			{
				do
				{
					int _IDwp_d = cursor_wp_d.getInt(0);
					String image_mo = cursor_wp_d.getString(1);
					String image_tue = cursor_wp_d.getString(2);
					String image_wed = cursor_wp_d.getString(3);
					String image_thur = cursor_wp_d.getString(4);
					String image_fri = cursor_wp_d.getString(5);
					String image_sat = cursor_wp_d.getString(6);
					String image_sun = cursor_wp_d.getString(7);

					long mili_mon = cursor_wp_d.getLong(8);
					long mili_tue = cursor_wp_d.getLong(9);
					long mili_wed = cursor_wp_d.getLong(10);
					long mili_thur = cursor_wp_d.getLong(11);
					long mili_fri = cursor_wp_d.getLong(12);
					long mili_sat = cursor_wp_d.getLong(13);
					long mili_sun = cursor_wp_d.getLong(14);


					// Each day's time is tested on its own, so one row can set anywhere from zero
					// to seven alarms.
					Calendar miliss_mon=Calendar.getInstance();
					Calendar milis_tue=Calendar.getInstance();
					Calendar milis_wed=Calendar.getInstance();
					Calendar milis_thur=Calendar.getInstance();
					Calendar milis_fri=Calendar.getInstance();
					Calendar milis_sat=Calendar.getInstance();
					Calendar milis_sun=Calendar.getInstance();

					miliss_mon.setTimeInMillis(mili_mon);
					milis_tue.setTimeInMillis(mili_tue);
					milis_wed.setTimeInMillis(mili_wed);
					milis_thur.setTimeInMillis(mili_thur);
					milis_fri.setTimeInMillis(mili_fri);
					milis_sat.setTimeInMillis(mili_sat);
					milis_sun.setTimeInMillis(mili_sun);

					// A day is set again only when its time is still ahead and it has a picture.
					if(!miliss_mon.before(cal_now_wp_d) && image_mo != null)
					{
						Intent alarmintent= new Intent(context,MyBroadcastReceiver.class);
						String strAction="com.scheduler.action.MONDAY_WALLPAPER";

						Bundle bundle = new Bundle();
						bundle.putString("wallpapermon",image_mo);

						alarmintent.putExtras(bundle);
						alarmintent.setAction(strAction);

						// All seven days use the row id as their request code. Their different
						// actions keep the PendingIntents apart, and each day passes its image
						// under its own extra key, such as wallpapermon or wallpapertue.
						PendingIntent pendingIntent=PendingIntent.getBroadcast(context, _IDwp_d, alarmintent, 0);

						AlarmManager alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
						// Weekly wallpaper alarms are set once each, not repeating.
						alarmManager.set(AlarmManager.RTC_WAKEUP,mili_mon,pendingIntent);
					}

					if(!milis_tue.before(cal_now_wp_d) && image_tue != null)
					{
						Intent alarmintent= new Intent(context,MyBroadcastReceiver.class);
						String strAction="com.scheduler.action.TUESDAY_WALLPAPER";

						Bundle bundle = new Bundle();
						bundle.putString("wallpapertue",image_tue);

						alarmintent.putExtras(bundle);
						alarmintent.setAction(strAction);

						PendingIntent pendingIntent=PendingIntent.getBroadcast(context, _IDwp_d, alarmintent, 0);

						AlarmManager alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
						alarmManager.set(AlarmManager.RTC_WAKEUP,mili_tue,pendingIntent);
					}

					if(!milis_wed.before(cal_now_wp_d) && image_wed != null)
					{
						Intent alarmintent= new Intent(context,MyBroadcastReceiver.class);
						String strAction="com.scheduler.action.WEDNESDAY_WALLPAPER";

						Bundle bundle = new Bundle();
						bundle.putString("wallpaperwed",image_wed);

						alarmintent.putExtras(bundle);
						alarmintent.setAction(strAction);

						PendingIntent pendingIntent=PendingIntent.getBroadcast(context, _IDwp_d, alarmintent, 0);

						AlarmManager alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
						alarmManager.set(AlarmManager.RTC_WAKEUP,mili_wed,pendingIntent);
					}

					if(!milis_thur.before(cal_now_wp_d) && image_thur != null)
					{
						Intent alarmintent= new Intent(context,MyBroadcastReceiver.class);
						String strAction="com.scheduler.action.THURSDAY_WALLPAPER";

						Bundle bundle = new Bundle();
						bundle.putString("wallpaperthur",image_thur);

						alarmintent.putExtras(bundle);
						alarmintent.setAction(strAction);

						PendingIntent pendingIntent=PendingIntent.getBroadcast(context, _IDwp_d, alarmintent, 0);

						AlarmManager alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
						alarmManager.set(AlarmManager.RTC_WAKEUP,mili_thur,pendingIntent);
					}

					if(!milis_fri.before(cal_now_wp_d) && image_fri != null)
					{
						Intent alarmintent= new Intent(context,MyBroadcastReceiver.class);
						String strAction="com.scheduler.action.FRIDAY_WALLPAPER";

						Bundle bundle = new Bundle();
						bundle.putString("wallpaperfri",image_fri);

						alarmintent.putExtras(bundle);
						alarmintent.setAction(strAction);

						PendingIntent pendingIntent=PendingIntent.getBroadcast(context, _IDwp_d, alarmintent, 0);

						AlarmManager alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
						alarmManager.set(AlarmManager.RTC_WAKEUP,mili_fri,pendingIntent);
					}

					if(!milis_sat.before(cal_now_wp_d) && image_sat != null)
					{
						Intent alarmintent= new Intent(context,MyBroadcastReceiver.class);
						String strAction="com.scheduler.action.SATURDAY_WALLPAPER";

						Bundle bundle = new Bundle();
						bundle.putString("wallpapersat",image_sat);

						alarmintent.putExtras(bundle);
						alarmintent.setAction(strAction);

						PendingIntent pendingIntent=PendingIntent.getBroadcast(context, _IDwp_d, alarmintent, 0);

						AlarmManager alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
						alarmManager.set(AlarmManager.RTC_WAKEUP,mili_sat,pendingIntent);
					}

					if(!milis_sun.before(cal_now_wp_d) && image_sun != null)
					{
						Intent alarmintent= new Intent(context,MyBroadcastReceiver.class);
						String strAction="com.scheduler.action.SUNDAY_WALLPAPER";

						Bundle bundle = new Bundle();
						bundle.putString("wallpapersun",image_sun);

						alarmintent.putExtras(bundle);
						alarmintent.setAction(strAction);

						PendingIntent pendingIntent=PendingIntent.getBroadcast(context, _IDwp_d, alarmintent, 0);

						AlarmManager alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
						alarmManager.set(AlarmManager.RTC_WAKEUP,mili_sun,pendingIntent);
					}
				}
				while (cursor_wp_d.moveToNext());
			}
			cursor_wp_d.close();
			
			/**
			 * 	Mail
			 */
			
			db_mail = context.openOrCreateDatabase("SchedulerDB", Context.MODE_PRIVATE,
					null);
			// In the mail rows, index 0 is the id and index 6 the trigger time.
			db_mail.execSQL("CREATE TABLE IF NOT EXISTS mail_table(_ID INTEGER PRIMARY KEY,"
					+ "rec VARCHAR,sub VARCHAR,body VARCHAR,time VARCHAR,date VARCHAR,mail_mili INTEGER);");

			// This is read through the db_sms handle, on the same database file.
			Cursor cursor_mail = db_sms.rawQuery("SELECT * FROM mail_table", null);

			Calendar cal_now_mail = Calendar.getInstance();
			Date dat_mail = new Date();// initializes to now
			cal_now_mail.setTime(dat_mail); // set calendar to current date and time

			if (cursor_mail != null && cursor_mail.moveToFirst())
			{
				do
				{
					int _IDmail = cursor_mail.getInt(0);
					long mili_mail = cursor_mail.getLong(6);

					Calendar miliss_mail=Calendar.getInstance();
					miliss_mail.setTimeInMillis(mili_mail);

					if(!miliss_mail.before(cal_now_mail))
					{
						Intent alarmIntent = new Intent(context,MyBroadcastReceiver.class) ;
						String strAction="com.scheduler.action.EMAIL_NOTIFICATION";

						// Only the row id goes into the intent, under "id"; the recipient, subject
						// and body stay in the table.
						alarmIntent.putExtra("id",_IDmail);
						alarmIntent.setAction(strAction);

						// Mail and SMS ids may be equal, since both serve as request codes, but
						// their actions differ, so their PendingIntents stay distinct.
						PendingIntent pendingIntent=PendingIntent.getBroadcast(context,_IDmail, alarmIntent,0);

						AlarmManager alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
						alarmManager.set(AlarmManager.RTC_WAKEUP,mili_mail,pendingIntent);
					}
				}
				while (cursor_mail.moveToNext());
			}
			cursor_mail.close();

			// The handles are closed only after every cursor is done.
			db_wifi.close();
			db_sms.close();
			db_audio.close();
			db_wp_selected.close();
			db_wp_daily.close();
			db_mail.close();

			// The toast appears after every boot run, whether or not any alarm was set.
			Toast.makeText(context, "Alarm set", Toast.LENGTH_LONG).show();
		}
	}
}
