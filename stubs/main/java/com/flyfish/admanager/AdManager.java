package com.flyfish.admanager;

import android.app.Activity;

/**
 * Stand-in for the ad service's manager, which can't be had here: it keeps the app id it is
 * given, shows no ad and loads nothing.
 */
public class AdManager {

	private static AdManager instance;
	private String appId;

	public static synchronized AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void init(Activity activity, String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public static synchronized void destroy() {
		instance = null;
	}
}
