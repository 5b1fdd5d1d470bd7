/*
 * Stand-in for the Google Mobile Ads request, which no registry here serves. It carries nothing:
 * the stand-in ad classes serve no ad for it.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
