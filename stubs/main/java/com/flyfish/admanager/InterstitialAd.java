package com.flyfish.admanager;

import android.app.Activity;

/**
 * Stand-in for the ad service's interstitial: asked to show, it counts the request and shows no
 * ad.
 */
public class InterstitialAd {

	private static int requests;

	public static synchronized void show(Activity activity) {
		requests++;
	}

	public static synchronized int getRequests() {
		return requests;
	}
}
