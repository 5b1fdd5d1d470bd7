/*
 * Turns a list that mixes AdPlacement objects with DataContainerWifi records into list rows. Ads
 * supply their own recycled view. Wifi rows inflate list_raw_wifi when no view is recycled, then
 * show the date and the on-time, and switch between an on label and an off label from two integer
 * flags in the record.
 */
package com.dalroNex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.DataContainers.DataContainerWifi;
import com.scheduler.nativads.AdPlacement;
import com.dorrovan.eapp.R;

import java.util.ArrayList;

public class CustomListWifi extends ArrayAdapter<Object> {
	public final ArrayList<Object> li;
	private Activity context;
	SQLiteDatabase db;
	SharedPreferences preferences;

	public CustomListWifi(Activity context, int resource,
			ArrayList<Object> li) {
		super(context, resource, li);
		this.context = context;
		this.li = li;

		db = context.openOrCreateDatabase("SchedulerDB", Context.MODE_PRIVATE,null);
		preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	@Override
	public int getViewTypeCount() {
		return 2; // Two kinds of views: one containing content and one
		// containing an ad
	}

	@Override
	public int getItemViewType(int position) {

		// Type 0 marks ads and 1 marks wifi rows; getViewTypeCount must keep returning the number
		// of these values.
		return (li.get(position) instanceof AdPlacement) ? 0 : 1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		View result = view;
		// If this is an ad, get the view from the AdPlacement
		if (getItemViewType(position) == 0) {
			result = ((AdPlacement) li.get(position)).getView(view, parent);
		} else {

			// Not an ad, get the view from the inflater.
			if (view == null) {
				LayoutInflater inflater = context.getLayoutInflater();
				view = inflater.inflate(R.layout.list_raw_wifi, parent,
						false);
			}

			// Every item that is not an AdPlacement must be a DataContainerWifi, or this cast
			// throws.
			DataContainerWifi d = (DataContainerWifi) li.get(position);

			TextView ontime = (TextView) view.findViewById(R.id.ontime);
			TextView date = (TextView) view.findViewById(R.id.date);
			TextView tv_on_state = (TextView) view.findViewById(R.id.tv_on_state);
			TextView tv_off_state = (TextView) view.findViewById(R.id.tv_off_state);

			// Each flag counts as set only when it equals 1; any other value leaves its label
			// untouched.
			int bool_on = d.bool_on_dc;
			int bool_off = d.bool_off_dc;

			date.setText("" + d.date_wifi);
			String selectedtime = "" + d.timeon_wifi;
			SpannableString timeText = new SpannableString(selectedtime);
			// Enlarges the first five characters, the "hh:mm" part of the on-time; setSpan throws
			// if that text is shorter than five characters.
			timeText.setSpan(new RelativeSizeSpan(1.5f), 0, 5, 0);
			ontime.setText(timeText);

			
			
			// The two checks are independent. If both flags are 1, the second check runs last and
			// the off label wins. If neither is 1, both labels keep whatever visibility the layout
			// or the recycled row already had.
			if (bool_on==1) {
				tv_on_state.setVisibility( View.VISIBLE);
				tv_off_state.setVisibility(View.GONE);

			} if (bool_off==1) {
				tv_off_state.setVisibility( View.VISIBLE);
				tv_on_state.setVisibility(View.GONE);
			}

			result = view;
		}
		return result;
	}

}
