/*
 * Starts the launcher once under Robolectric with the data URI from the launch system property and
 * prints its launch arguments, push id and notification preference; with no property, no data URI
 * is set.
 */
package com.cylalix.robotsloveicecream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Starts the app as Android would: mvn -q test -Dtest=PlaygroundStart -Dlaunch="rlic://play?level=3"
@RunWith(RobolectricTestRunner.class)
public class PlaygroundStart {

	@Test
	public void start() {
		PlaygroundLauncherActivity activity = PlaygroundLauncherActivityTest.launch(System.getProperty("launch")).get();
		System.out.println("launch arguments: " + activity.getLaunchArguments());
		System.out.println("push identifier: " + activity.getPushIdentifier());
		System.out.println("notification preference: " + activity.getNotificationPreference());
	}
}
