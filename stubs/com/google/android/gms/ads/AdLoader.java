/*
 * Stand-in for the Google Mobile Ads native ad loader, which no registry here serves. It serves no
 * ad: loadAd never calls the content ad listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {

	private AdLoader() {
	}

	public void loadAd(AdRequest request) {
		// No ad service stands behind this stand-in: no ad ever comes.
	}

	public static class Builder {

		public Builder(Context context, String adUnitId) {
		}

		public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
			return this;
		}

		public AdLoader build() {
			return new AdLoader();
		}
	}
}
