package com.dalroNex;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.DataContainers.DataContainerAudio;
import com.DataContainers.DataContainerMAIL;
import com.DataContainers.DataContainerWallpaper;
import com.DataContainers.DataContainerWifi;
import com.dorrovan.eapp.R;

import java.util.ArrayList;

/**
 * The mail, Wi-Fi, ringer or wallpaper schedule list: the rows of the table named by the "table"
 * argument, in table order, through that table's adapter. It only shows them.
 */
public class ScheduleListScreen extends Fragment {
	public static ScheduleListScreen newInstance(String table, CharSequence title) {
		ScheduleListScreen fragment = new ScheduleListScreen();
		Bundle b = new Bundle();
		b.putString("table", table);
		b.putCharSequence("title", title);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.schedule_list, container, false);
		((TextView) rootView.findViewById(R.id.title)).setText(getArguments().getCharSequence("title"));
		String table = getArguments().getString("table");
		ArrayList<Object> li = new ArrayList<Object>();
		ArrayAdapter<Object> adapter;
		SQLiteDatabase db = getActivity().openOrCreateDatabase("SchedulerDB", Context.MODE_PRIVATE, null);
		// The tables as DeviceBootReceiver creates them.
		if (table.equals("mail_table")) {
			db.execSQL("CREATE TABLE IF NOT EXISTS mail_table(_ID INTEGER PRIMARY KEY,"
					+ "rec VARCHAR,sub VARCHAR,body VARCHAR,time VARCHAR,date VARCHAR,mail_mili INTEGER);");
			adapter = new CustomListMail(getActivity(), R.layout.list_raw_mail, li);
		} else if (table.equals("wifi_table")) {
			db.execSQL("CREATE TABLE IF NOT EXISTS wifi_table(_IDwifi INTEGER PRIMARY KEY,Datewifi "
					+ "VARCHAR,Timeon VARCHAR,wifi_on_mili INTEGER,bool_on INTEGER,bool_off INTEGER,bool_rptoff INTEGER );");
			adapter = new CustomListWifi(getActivity(), R.layout.list_raw_wifi, li);
		} else if (table.equals("audio_table")) {
			db.execSQL("CREATE TABLE IF NOT EXISTS audio_table(_IDaudio "
					+ "INTEGER PRIMARY KEY,Datewifi VARCHAR,Timeon VARCHAR,cal_audio_on INTEGER,bool_on INTEGER,bool_off INTEGER,bool_rptoff INTEGER);");
			adapter = new CustomListaudio(getActivity(), R.layout.list_raw_audio, li);
		} else {
			db.execSQL("CREATE TABLE IF NOT EXISTS wallpaper_table(_IDwallpaper "
					+ "INTEGER PRIMARY KEY,imagepath VARCHAR,datewp VARCHAR,detailwp VARCHAR,wp_milis_s INTEGER);");
			adapter = new CustomListWallpaper(getActivity(), R.layout.list_raw_wallpaper, li);
		}

		Cursor c = db.rawQuery("SELECT * FROM " + table, null);
		while (c.moveToNext()) {
			li.add(row(table, c));
		}
		c.close();
		((ListView) rootView.findViewById(R.id.lv)).setAdapter(adapter);
		rootView.findViewById(R.id.tvData).setVisibility(li.isEmpty() ? View.VISIBLE : View.GONE);
		rootView.findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
		return rootView;
	}

	private Object row(String table, Cursor c) {
		if (table.equals("mail_table")) {
			DataContainerMAIL mail = new DataContainerMAIL();
			mail.recepient_dc = c.getString(1);
			mail.subject_dc = c.getString(2);
			mail.body_dc = c.getString(3);
			mail.time_dc = c.getString(4);
			mail.date_dc = c.getString(5);
			return mail;
		} else if (table.equals("wifi_table")) {
			DataContainerWifi wifi = new DataContainerWifi();
			wifi.date_wifi = c.getString(1);
			wifi.timeon_wifi = c.getString(2);
			wifi.bool_on_dc = c.getInt(4);
			wifi.bool_off_dc = c.getInt(5);
			return wifi;
		} else if (table.equals("audio_table")) {
			DataContainerAudio audio = new DataContainerAudio();
			audio.date_audio = c.getString(1);
			audio.timeon_audio = c.getString(2);
			audio.bool_audio_on_dc = c.getInt(4);
			audio.bool_audio_off_dc = c.getInt(5);
			return audio;
		}
		DataContainerWallpaper wallpaper = new DataContainerWallpaper();
		wallpaper.imagepath_dc = c.getString(1);
		wallpaper.datewp_dc = c.getString(2);
		wallpaper.detailwp_dc = c.getString(3);
		return wallpaper;
	}
}
