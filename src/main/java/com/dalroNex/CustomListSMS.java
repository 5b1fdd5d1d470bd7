package com.dalroNex;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.DataContainers.DataContainerSMS;
import com.scheduler.nativads.AdPlacement;
import com.dorrovan.eapp.R;

import java.util.ArrayList;

/**
 * List adapter for scheduled SMS rows, with AdPlacement items mixed in. Ad rows come from the
 * placement's own view.
 */
public class CustomListSMS extends ArrayAdapter<Object> {
	public final ArrayList<Object> li;
	private Activity context;
	SQLiteDatabase db;

	public CustomListSMS(Activity context, int resource,
			ArrayList<Object> li) {
		super(context, resource, li);
		this.context = context;
		this.li = li;

		db = context.openOrCreateDatabase("SchedulerDB", Context.MODE_PRIVATE,
				null);

	}

	@Override
	public int getViewTypeCount() {
		return 2; // Two kinds of views: one containing content and one
		// containing an ad
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 for ads and 1 for SMS rows, so recycled views only return to items of their own
		// kind. Any other item type fails the cast in getView.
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
				view = inflater.inflate(R.layout.list_row_sms, parent, false);
			}

			DataContainerSMS d = (DataContainerSMS) li.get(position);

			TextView contact_name = (TextView) view
					.findViewById(R.id.contact_name);
			TextView scheduled_date = (TextView) view
					.findViewById(R.id.scheduled_date);
			TextView scheduled_time = (TextView) view
					.findViewById(R.id.scheduled_time);
			TextView tvmsg = (TextView) view.findViewById(R.id.tvmsg);

			contact_name.setText("To:" + d.contact_name_dc);
			scheduled_date.setText("" + d.date_dc);

			String selectedtime = "" + d.time_dc;
			SpannableString timeText = new SpannableString(selectedtime);
			// Enlarges the "hh:mm" prefix of the stored time, which is empty when no time was picked.
			timeText.setSpan(new RelativeSizeSpan(1.5f), 0, Math.min(5, selectedtime.length()), 0);

			scheduled_time.setText(timeText);

			tvmsg.setText("" + d.msg_dc);

			notifyDataSetChanged();

			result = view;
		}
		return result;

	}

}
