/*
 * Turns a list that mixes AdPlacement items with DataContainerWallpaper records into list rows.
 * Ads supply their own view, while wallpaper rows show an image loaded from a local file path, a
 * date and a detail line. Content rows keep their child views in a ViewHolder stored as the view's
 * tag, so a recycled row skips findViewById. The shared ImageLoader singleton is configured in the
 * constructor before any getView call uses it.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.DataContainers.DataContainerWallpaper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scheduler.nativads.AdPlacement;
import com.dorrovan.eapp.R;

import java.util.ArrayList;

public class CustomListWallpaper extends ArrayAdapter<Object> {

	public final ArrayList<Object> li;
	private Activity context;
	SQLiteDatabase db;
	ImageLoader imageLoader = ImageLoader.getInstance();
	String imageUri;

	public CustomListWallpaper(Activity context, int resource,
			ArrayList<Object> li) {
		super(context, resource, li);
		this.context = context;
		this.li = li;

		db = context.openOrCreateDatabase("SchedulerDB", Context.MODE_PRIVATE,
				null);
		imageLoader.init(GetOption.getConfig(this.context));
	}

	@Override
	public int getViewTypeCount() {
		return 2; // Two kinds of views: one containing content and one
		// containing an ad
	}

	@Override
	public int getItemViewType(int position) {

		// Type 0 marks ads and 1 marks wallpaper rows, matching the two types declared above.
		return (li.get(position) instanceof AdPlacement) ? 0 : 1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// Starts as the recycled view, so in the reuse branch both the view and its tag come from
		// an earlier inflate in this method.
		View result = view;
		// If this is an ad, get the view from the AdPlacement
		if (getItemViewType(position) == 0) {
			result = ((AdPlacement) li.get(position)).getView(view, parent);
		} else {

			ViewHolder holder;

			if (view == null) {
				LayoutInflater inflater = context.getLayoutInflater();
				result = inflater.inflate(R.layout.list_raw_wallpaper, parent,
						false);

				holder = new ViewHolder();
				holder.tvdate = (TextView) result.findViewById(R.id.tvdate);
				holder.tvfest = (TextView) result.findViewById(R.id.tvfest);
				holder.ivWallpaper = (ImageView) result
						.findViewById(R.id.ivWallpaper);

				// The holder is stored on the row so the else branch can read it back when the row
				// is recycled.
				result.setTag(holder);
			} else {
				holder = (ViewHolder) result.getTag();
			}

			DataContainerWallpaper d = (DataContainerWallpaper) li
					.get(position);

			imageUri = "file://" + d.imagepath_dc;

			imageLoader.displayImage(imageUri, holder.ivWallpaper );

			String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
					"Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

			String selecteddate = "" + d.datewp_dc;
			SpannableString dateText = new SpannableString(selecteddate);
			// Enlarges the first two characters of the date text, the day digits in a "dd  Mon
			// yyyy" label.
			dateText.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0);

			holder.tvdate.setText(dateText);
			holder.tvfest.setText("" + d.detailwp_dc);

			notifyDataSetChanged();

		}
		return result;
	}

	/**
	 * Holds one row's child views; it is created once per inflated row and read back through
	 * getTag.
	 */
	public class ViewHolder {

		ImageView ivWallpaper;
		TextView tvdate, tvfest;
	}

}
