package com.scheduler.nativads;

import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Asks the ad service, once, for a native content ad for its ad unit and keeps the ad once it
 * comes.
 */
public class ContentAdFetcher {
	private final String adUnitId;
	private AdLoader adLoader;
	private NativeContentAd contentAd;

	public ContentAdFetcher(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	void loadAd(Context context) {
		if (adLoader == null) {
			adLoader = new AdLoader.Builder(context, adUnitId)
					.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
						@Override
						public void onContentAdLoaded(NativeContentAd ad) {
							contentAd = ad;
						}
					}).build();
			adLoader.loadAd(new AdRequest.Builder().build());
		}
	}

	NativeContentAd getContentAd() {
		return contentAd;
	}
}
