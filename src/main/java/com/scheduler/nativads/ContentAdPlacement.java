package com.scheduler.nativads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * An ad row: the headline of its fetcher's content ad, or an empty row while no ad has come.
 */
public class ContentAdPlacement implements AdPlacement {
	private final ContentAdFetcher fetcher;

	public ContentAdPlacement(ContentAdFetcher fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		fetcher.loadAd(parent.getContext());
		TextView view = (TextView) convertView;
		if (view == null) {
			// The row is the ad's: taps and swipes on it are not the list's.
			view = new TextView(parent.getContext());
			view.setClickable(true);
		}
		NativeContentAd ad = fetcher.getContentAd();
		view.setText(ad == null ? "" : ad.getHeadline());
		return view;
	}
}
