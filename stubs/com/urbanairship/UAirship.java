// Stand-in for the push and analytics service's client: analytics log the activity that starts or stops.
package com.urbanairship;

import android.app.Activity;
import android.util.Log;

public class UAirship {

	private static final UAirship	shared		= new UAirship();

	private final Analytics			analytics	= new Analytics();

	public static UAirship shared() {
		return shared;
	}

	public Analytics getAnalytics() {
		return analytics;
	}

	public static class Analytics {
		/**
		 * The call only logs here; the real client records an analytics event.
		 */
		public void activityStarted(Activity activity) {
			Log.i("UAirship", "activity started: " + activity.getClass().getName());
		}

		public void activityStopped(Activity activity) {
			Log.i("UAirship", "activity stopped: " + activity.getClass().getName());
		}
	}
}
