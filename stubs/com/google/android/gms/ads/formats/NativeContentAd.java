/*
 * Stand-in for the Google Mobile Ads native content ad, which no registry here serves. The
 * stand-in AdLoader never makes one.
 */
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd {

	public abstract CharSequence getHeadline();

	public interface OnContentAdLoadedListener {
		void onContentAdLoaded(NativeContentAd contentAd);
	}
}
