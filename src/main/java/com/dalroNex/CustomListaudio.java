/*
 * Shows a mixed list of ad placements and audio schedule entries in a ListView, giving each kind
 * its own row view. The adapter keeps the caller's list as li and reads items from it by position,
 * so changes made to that list appear on the next redraw. Building the adapter also opens the
 * app's SchedulerDB database.
 */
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

import com.DataContainers.DataContainerAudio;
import com.scheduler.nativads.AdPlacement;
import com.dorrovan.eapp.R;

import java.util.ArrayList;

public class CustomListaudio extends ArrayAdapter<Object> {

    private Activity context;
    SQLiteDatabase db;

    public final ArrayList<Object> li;

    public CustomListaudio(Activity context, int viewResourceId, ArrayList<Object> list) {
        super(context, viewResourceId, list);
        this.context = context;
        this.li = list;
		db = context.openOrCreateDatabase("SchedulerDB", Context.MODE_PRIVATE,
				null);
    }

    /**
     * There are two row kinds, so a recycled view is only handed back to a row of the same kind
     * that getItemViewType reports.
     */
    @Override
    public int getViewTypeCount() { return 2; }

    @Override
    public int getItemViewType(int position) {
        // Ads are type 0 and every other item is type 1, which getView then casts to
        // DataContainerAudio.
        return li.get(position) instanceof AdPlacement ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        if (getItemViewType(position) == 0) {
            AdPlacement adPlacement = (AdPlacement) li.get(position);
            return adPlacement.getView(view, parent);
        } else {

            // A recycled row is reused as it is, and only a missing one is inflated.
            if (view == null) {
                LayoutInflater inflater = context.getLayoutInflater();
                view = inflater.inflate(R.layout.list_raw_audio, null, true);
            }

            DataContainerAudio dataContainerAudio = (DataContainerAudio) li.get(position);

			TextView ontime = (TextView) view.findViewById(R.id.ontime);
			TextView date = (TextView) view.findViewById(R.id.date);

			TextView tv_on_state = (TextView)view.findViewById(R.id.tv_on_state);
			TextView tv_off_state = (TextView)view.findViewById(R.id.tv_off_state);
			int bool_on = dataContainerAudio.bool_audio_on_dc;
			int bool_off = dataContainerAudio.bool_audio_off_dc;

			date.setText(""+ dataContainerAudio.date_audio);
			String selectedtime=""+dataContainerAudio.timeon_audio;
			SpannableString spannable = new SpannableString(selectedtime);
			// Shows the first five characters 1.5 times larger; a time string shorter than five
			// characters makes setSpan throw.
			spannable.setSpan(new RelativeSizeSpan(1.5f), 0, 5, 0);
			ontime.setText(spannable);

			if (bool_on == 1) {
				tv_on_state.setVisibility(View.VISIBLE);
				tv_off_state.setVisibility(View.GONE);

			}
			// This runs after the on check, so when both flags are 1 the off label is the one left
			// showing.
			if (bool_off == 1) {
				tv_off_state.setVisibility(View.VISIBLE);
				tv_on_state.setVisibility(View.GONE);

			}

            return view;
        }
    }
}
