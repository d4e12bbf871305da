package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the update service's agent, which can't be had here: it counts the checks and
 * finds no update.
 */
public class UmengUpdateAgent {

	private static int checks;

	/**
	 * Unlike Umeng's real agent, which asks its server for a newer version, this ignores the
	 * context and contacts nothing.
	 */
	public static synchronized void update(Context context) {
		checks++;
	}

	public static synchronized int getChecks() {
		return checks;
	}
}
