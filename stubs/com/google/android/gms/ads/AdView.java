/*
 * Stand-in for the Google Mobile Ads banner view, which no registry here serves. It is a plain,
 * empty frame: it asks no ad service for anything and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		// No ad service stands behind this stand-in: the banner stays empty.
	}
}
