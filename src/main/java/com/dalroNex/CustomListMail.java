/*
 * Turns a list that mixes AdPlacement objects with DataContainerMAIL records into list rows.
 * getItemViewType puts each item into type 0 for ads or 1 for mail. getView either hands the
 * recycled view to the AdPlacement, or inflates list_raw_mail when there is none and refills its
 * text fields from the record.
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

import com.DataContainers.DataContainerMAIL;
import com.scheduler.nativads.AdPlacement;
import com.dorrovan.eapp.R;

import java.util.ArrayList;

public class CustomListMail extends ArrayAdapter<Object> {
	public final ArrayList<Object> li;
	private Activity context;
	SQLiteDatabase db;
	SharedPreferences preferences;

	public CustomListMail(Activity context, int resource,
			ArrayList<Object> li) {
		super(context, resource, li);
		this.context = context;
		this.li = li;

		db = context.openOrCreateDatabase("SchedulerDB", Context.MODE_PRIVATE,null);
		preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of values getItemViewType returns; the ListView recycles views per
		// type, so a row built for an ad is never passed to the mail branch.
		return 2; // Two kinds of views: one containing content and one
		// containing an ad
	}

	@Override
	public int getItemViewType(int position) {

		return (li.get(position) instanceof AdPlacement) ? 0 : 1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		View result = view;
		// If this is an ad, get the view from the AdPlacement
		if (getItemViewType(position) == 0) {
			// The view passed along was built for an item of the same ad type, so AdPlacement may
			// reuse it.
			result = ((AdPlacement) li.get(position)).getView(view, parent);
		} else {

			// Not an ad, get the view from the inflater.
			if (view == null) {
				LayoutInflater inflater = context.getLayoutInflater();
				view = inflater.inflate(R.layout.list_raw_mail, parent,
						false);
			}

			// Every item that is not an AdPlacement must be a DataContainerMAIL, or this cast
			// throws.
			DataContainerMAIL d = (DataContainerMAIL) li.get(position);

			TextView contact_name = (TextView) view.findViewById(R.id.tvrecepient);
			TextView scheduled_date = (TextView) view.findViewById(R.id.tvscheduled_date);
			TextView scheduled_time = (TextView) view.findViewById(R.id.tvscheduled_time);
			TextView body = (TextView) view.findViewById(R.id.tvbody);
			TextView subject = (TextView) view.findViewById(R.id.tvsubject);

			contact_name.setText("To:" + d.recepient_dc);
			scheduled_date.setText("" + d.date_dc);

			String selectedtime = "" + d.time_dc;
			SpannableString timeText = new SpannableString(selectedtime);
			// Enlarges the first five characters, the "hh:mm" part; setSpan throws if the time
			// text is shorter than five characters.
			timeText.setSpan(new RelativeSizeSpan(1.5f), 0, 5, 0);

			scheduled_time.setText(timeText);
			body.setText("" + d.body_dc);
			subject.setText("" + d.subject_dc);

			result = view;
		}
		return result;
	}

}
