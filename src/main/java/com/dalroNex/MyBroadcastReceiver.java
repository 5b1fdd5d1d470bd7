/*
 * Acts on scheduled broadcasts by their action string: it switches Wi-Fi on or off, sends a text
 * message, sets the ringer to silent or normal, replaces the wallpaper with a decoded and scaled
 * image file, or posts a notification that opens the home screen for an e-mail schedule. Every
 * call to onReceive first reads the screen size and makes sure the SMS table exists. It then runs
 * at most one branch of an if-else chain matched against the intent's action. Intent extras supply
 * the data a branch needs, such as the phone number, the message text or the picture path.
 */
package com.dalroNex;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.dorrovan.eapp.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class MyBroadcastReceiver extends BroadcastReceiver {
	ByteArrayInputStream imagestream;
	WallpaperManager wallpaperManager;
	DisplayMetrics matrics;
	WindowManager windowmanager;
	/**
	 * Opened and closed again within onReceive, so between broadcasts it holds a closed database.
	 */
	SQLiteDatabase db;
	/**
	 * Action strings compared with the incoming intent's action. The code that schedules the alarm
	 * must use identical text, and SMSScreen rebuilds the SMS one to cancel alarms.
	 */
	String strWifiOn_Reboot="com.scheduler.action.WIFI_ON_REBOOT";
	String strWifiOff_Reboot="com.scheduler.action.WIFI_OFF_REBOOT";
	String strWifiOn="com.scheduler.action.WIFI_ON";
	String strWifiOff="com.scheduler.action.WIFI_OFF";
	String strSMSsend="com.scheduler.action.SMS_SEND";
	String strAUDIOset_Off="com.scheduler.action.AUDIO_SILENT";
	String strAUDIOset_On="com.scheduler.action.AUDIO_GENRAL";
	String str_monday_wp="com.scheduler.action.MONDAY_WALLPAPER";
	String str_tuesday_wp="com.scheduler.action.TUESDAY_WALLPAPER";
	String str_wednesday_wp="com.scheduler.action.WEDNESDAY_WALLPAPER";
	String str_thursday_wp="com.scheduler.action.THURSDAY_WALLPAPER";
	String str_friday_wp="com.scheduler.action.FRIDAY_WALLPAPER";
	String str_saturday_wp="com.scheduler.action.SATURDAY_WALLPAPER";
	String str_sunday_wp="com.scheduler.action.SUNDAY_WALLPAPER";
	String str_selected_wp="com.scheduler.action.SELECTED_WALLPAPER";
	String str_restart_app="android.intent.action.PACKAGE_RESTARTED";
	String str_notification_mail = "com.scheduler.action.EMAIL_NOTIFICATION";
	public NotificationManager myNotificationManager;
	/**
	 * Fixed id for the e-mail alert, so a newer alert replaces one still showing instead of adding
	 * a second.
	 */
	public static final int NOTIFICATION_ID = 1;
	@Override
	public void onReceive(Context context, Intent intent) {

		// Screen metrics are read on every broadcast, even for branches that never build a bitmap.
		wallpaperManager = WallpaperManager.getInstance(context);		
		matrics=new DisplayMetrics();
		windowmanager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		windowmanager.getDefaultDisplay().getMetrics(matrics);
		int height=matrics.heightPixels;
		// The target bitmap is twice the screen width and the full screen height. On a 1080 x 1920
		// display every wallpaper is scaled to 2160 x 1920, whatever the picture's own aspect
		// ratio.
		int width=matrics.widthPixels*2;

		// Makes sure sms_table exists with the same database name and schema SMSScreen uses, then
		// closes the handle at once; no branch below reads or writes it.
		db=context.openOrCreateDatabase("SchedulerDB", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS sms_table(_ID INTEGER PRIMARY KEY,ContactName VARCHAR,ContactNumber VARCHAR,msg VARCHAR,Time VARCHAR,Date VARCHAR,sms_mili INTEGER);");
		db.close();



		// The action must be non-null, since equals is called on it in each test. A
		// package-restarted broadcast is treated the same as a plain Wi-Fi-on request.
		if(intent.getAction().equals(strWifiOn)||Intent.ACTION_PACKAGE_RESTARTED.equals(intent.getAction())){
			Toast.makeText(context, "Wifi On", Toast.LENGTH_LONG).show();
			WifiManager	wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			wifi.setWifiEnabled(true);

		}else if(intent.getAction().equals(strWifiOn_Reboot)){
			Toast.makeText(context, "Wifi On", Toast.LENGTH_LONG).show();
			WifiManager	wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			wifi.setWifiEnabled(true);
		}else if(intent.getAction().equals(strWifiOff)){
			Toast.makeText(context, "Wifi OFF", Toast.LENGTH_LONG).show();
			WifiManager	wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			wifi.setWifiEnabled(false);
		}
		else if(intent.getAction().equals(strWifiOff_Reboot)){
			Toast.makeText(context, "Wifi OFF", Toast.LENGTH_LONG).show();
			WifiManager	wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			wifi.setWifiEnabled(false);
		}else if(intent.getAction().equals(strSMSsend)){
			Log.i("Send SMS", "");
			String phoneNo = null;
			String message1 = null;  
			// The intent must carry extras, because both values are read straight from this
			// bundle; a missing key yields null for that value.
			Bundle b2 = intent.getExtras(); 
			message1 = b2.getString("messageBody");
			System.out.println("mmm="+message1);
			phoneNo = b2.getString("phoneNo");
			System.out.println("ppp"+phoneNo);
			try {      
				SmsManager smsManager = SmsManager.getDefault();
				// No sent or delivery intents are passed, so the toast below only reports that the
				// call returned without throwing, not that the message went out. Any exception
				// thrown by the send lands in the catch and shows the failure toast instead.
				smsManager.sendTextMessage(phoneNo,null, message1, null, null);
				Toast.makeText(context, "SMS sent.",  Toast.LENGTH_LONG).show();   
			} catch (Exception e) {     
				Toast.makeText(context,"SMS faild, please try again.", Toast.LENGTH_LONG).show();   
				e.printStackTrace();   
			}   
		}else if(intent.getAction().equals(strAUDIOset_Off)){
			Toast.makeText(context, "Silent", Toast.LENGTH_LONG).show();
			AudioManager	audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// Silent mode mutes the ringer; the general action below sets normal ringing, not
			// whatever mode was in effect before.
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		}else if(intent.getAction().equals(strAUDIOset_On)){
			Toast.makeText(context, "Normal", Toast.LENGTH_LONG).show();
			AudioManager	audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}
		else if(intent.getAction().equals(str_monday_wp)){
			// Each weekday action reads the picture path from an extra named after that day,
			// decodes the file at full size, scales it to width x height with filtering and hands
			// it to the wallpaper service. Only the action and the extra name differ between the
			// seven branches.
			Bundle b = intent.getExtras();
			String wallpapermon =b.getString("wallpapermon");
			Bitmap WP = BitmapFactory.decodeFile(wallpapermon);
			// A picture that is gone or unreadable leaves the wallpaper as it is.
			if(WP==null) return;
			Bitmap bmWp1 = Bitmap.createScaledBitmap(WP, width, height, true); 

			try {

				wallpaperManager.setBitmap(bmWp1);
				Toast.makeText(context, "Wallpaper Changed", Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				e.printStackTrace();
			}	

		}else if(intent.getAction().equals(str_tuesday_wp)){
			Bundle b = intent.getExtras();
			String wallpapertue =b.getString("wallpapertue");
			Bitmap WP = BitmapFactory.decodeFile(wallpapertue);
			if(WP==null) return;
			Bitmap bmWp1 = Bitmap.createScaledBitmap(WP, width, height, true); 
			try {

				wallpaperManager.setBitmap(bmWp1);
				Toast.makeText(context, "Wallpaper Changed", Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				e.printStackTrace();
			}	

		}else if(intent.getAction().equals(str_wednesday_wp)){
			Bundle b = intent.getExtras();
			String wallpaperwed =b.getString("wallpaperwed");
			Bitmap WP = BitmapFactory.decodeFile(wallpaperwed);
			if(WP==null) return;
			Bitmap bmWp1 = Bitmap.createScaledBitmap(WP, width, height, true); 	
			try {

				wallpaperManager.setBitmap(bmWp1);
				Toast.makeText(context, "Wallpaper Changed", Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				e.printStackTrace();
			}	

		}else if(intent.getAction().equals(str_thursday_wp)){
			Bundle b = intent.getExtras();
			String wallpaperthur =b.getString("wallpaperthur");
			Bitmap WP = BitmapFactory.decodeFile(wallpaperthur);
			if(WP==null) return;
			Bitmap bmWp1 = Bitmap.createScaledBitmap(WP, width, height, true); 

			try {

				wallpaperManager.setBitmap(bmWp1);
				Toast.makeText(context, "Wallpaper Changed", Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				e.printStackTrace();
			}	

		}else if(intent.getAction().equals(str_friday_wp)){
			Bundle b = intent.getExtras();
			String wallpaperfri =b.getString("wallpaperfri");
			Bitmap WP = BitmapFactory.decodeFile(wallpaperfri);
			if(WP==null) return;
			Bitmap bmWp1 = Bitmap.createScaledBitmap(WP, width, height, true); 
			try {

				wallpaperManager.setBitmap(bmWp1);
				Toast.makeText(context, "Wallpaper Changed", Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				e.printStackTrace();
			}	

		}else if(intent.getAction().equals(str_saturday_wp)){
			Bundle b6 = intent.getExtras();
			String wallpapersat =b6.getString("wallpapersat");
			Bitmap WP = BitmapFactory.decodeFile(wallpapersat);
			if(WP==null) return;
			Bitmap bmWp1 = Bitmap.createScaledBitmap(WP, width, height, true); 
			try {

				wallpaperManager.setBitmap(bmWp1);
				Toast.makeText(context, "Wallpaper Changed", Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				e.printStackTrace();
			}	

		}else if(intent.getAction().equals(str_sunday_wp)){
			Bundle b7 = intent.getExtras();
			String wallpapersun =b7.getString("wallpapersun");
			Bitmap WP = BitmapFactory.decodeFile(wallpapersun);
			if(WP==null) return;
			Bitmap bmWp1 = Bitmap.createScaledBitmap(WP, width, height, true); 
			try {

				wallpaperManager.setBitmap(bmWp1);
				Toast.makeText(context, "Wallpaper Changed", Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				e.printStackTrace();
			}	

		}else if(intent.getAction().equals(str_selected_wp)){
			Bundle b7 = intent.getExtras();
			String wallpaperselected =b7.getString("picturePath");
			// Unlike the weekday branches, a null or empty path is filtered out before decoding,
			// so nothing happens for it.
			if(wallpaperselected!=null&&!wallpaperselected.equals("")){
				Bitmap bmWp = BitmapFactory.decodeFile(wallpaperselected);
				if(bmWp==null) return;
				Bitmap bmWp1 = Bitmap.createScaledBitmap(bmWp, width, height, true); 
				try {

					wallpaperManager.setBitmap(bmWp1);
					Toast.makeText(context, "Wallpaper Changed", Toast.LENGTH_LONG).show();
				} catch (IOException e) {
					e.printStackTrace();
				}	
			}
		}else if (intent.getAction().equals(str_notification_mail)) {
			// The schedule id defaults to 0 when the extra is absent. It is forwarded to
			// HomeScreen together with the openEmail marker.
			int id = intent.getIntExtra("id", 0);
			NotificationManager mNotificationManager =
					(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent emailIntent = new Intent(context, HomeScreen.class);
			Bundle b1 = new Bundle();
			b1.putString("openEmail", "openEmail");
			b1.putInt("id",id);
			emailIntent.putExtras(b1);

			// Request code 0 with FLAG_UPDATE_CURRENT means every e-mail alert shares one
			// PendingIntent, whose extras are overwritten with the newest alert's id.
			PendingIntent contentIntent =
					PendingIntent.getActivity(context, 0, emailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder mBuilder =
					new NotificationCompat.Builder(context)
			.setSmallIcon(R.drawable.ic_launcher)
			.setContentTitle("Scheduler")
			.setContentText("E-mail Schedule alert, Tap to open");

			mBuilder.setContentIntent(contentIntent);
			// Auto-cancel removes the notification once it is tapped.
			mBuilder.setAutoCancel(true);
			mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
		}

	}
}
