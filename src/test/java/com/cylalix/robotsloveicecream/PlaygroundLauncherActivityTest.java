/*
 * Robolectric tests that start PlaygroundLauncherActivity through launch() and check what it
 * exposes. They cover launch arguments, the notification preference against the PushManager stub,
 * start and stop logs from the UAirship stub, and window flags. They also cover the device id,
 * network reachability, the registration web view and its closing rules, toasts and vibration.
 */
package com.cylalix.robotsloveicecream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.urbanairship.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaygroundLauncherActivityTest {

	/**
	 * Builds a MAIN/LAUNCHER intent, adds the data URI only when data is non-null, and runs setup,
	 * which takes the activity through create, start and resume.
	 */
	static ActivityController<PlaygroundLauncherActivity> launch(String data) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		if (data != null) {
			intent.setData(Uri.parse(data));
		}
		return Robolectric.buildActivity(PlaygroundLauncherActivity.class, intent).setup();
	}

	@Test
	public void launchArgumentsAreTheDataUriOrEmpty() {
		assertEquals("rlic://play?level=3", launch("rlic://play?level=3").get().getLaunchArguments());
		// With no data URI the arguments come back as the empty string, not null.
		assertEquals("", launch(null).get().getLaunchArguments());
	}

	@Test
	public void notificationPreferenceDrivesPush() {
		PlaygroundLauncherActivity activity = launch(null).get();
		assertTrue(activity.getNotificationPreference());
		assertNotNull(activity.getPushIdentifier());
		activity.setNotificationsEnabled(false);
		assertNull(activity.getPushIdentifier());
		// Push is enabled directly and the activity relaunched, yet it still has no id: the new
		// activity applies the stored false preference on start-up.
		PushManager.enablePush();
		activity = launch(null).get();
		assertFalse(activity.getNotificationPreference());
		assertNull(activity.getPushIdentifier());
		activity.setNotificationsEnabled(true);
		assertTrue(activity.getNotificationPreference());
		assertNotNull(activity.getPushIdentifier());
	}

	@Test
	public void startAndStopReachAnalytics() {
		// Because setup has already resumed the activity, pause then stop gives exactly one start
		// entry and one stop entry, logged in that order.
		launch(null).pause().stop();
		String name = PlaygroundLauncherActivity.class.getName();
		assertEquals("activity started: " + name, ShadowLog.getLogsForTag("UAirship").get(0).msg);
		assertEquals("activity stopped: " + name, ShadowLog.getLogsForTag("UAirship").get(1).msg);
	}

	@Test
	public void resumeGoesFullScreen() {
		// setup already ran onResume, so the decor view already holds the exact flag value the
		// activity sets.
		assertEquals(4102, launch(null).get().getWindow().getDecorView().getSystemUiVisibility());
	}

	@Test
	public void newIntentKeepsTheGameAndReplacesLaunchArguments() {
		ActivityController<PlaygroundLauncherActivity> controller = launch("rlic://first");
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("rlic://second")));
		assertFalse(controller.get().isFinishing());
		assertEquals("rlic://second", controller.get().getLaunchArguments());
	}

	@Test
	public void deviceIdentifierIsAndroidId() {
		PlaygroundLauncherActivity activity = launch(null).get();
		// The id is written after launch, so a match shows it is read at call time rather than
		// kept from creation.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "4f2a9c");
		assertEquals("4f2a9c", activity.getDeviceIdentifier());
	}

	@Test
	public void networkIsReachableOnlyWithAConnectedActiveNetwork() {
		PlaygroundLauncherActivity activity = launch(null).get();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, 1, 0, true, State.CONNECTED));
		assertTrue(activity.isNetworkReachable());
		// The network is available but disconnected, and this still gives false; only the
		// connected state passes.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.IDLE, 1, 0, true, State.DISCONNECTED));
		assertFalse(activity.isNetworkReachable());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(activity.isNetworkReachable());
	}

	// Opens the registration web view as the game does, follows url in it, and answers whether it closed.
	private static boolean webviewFollows(String url) {
		PlaygroundLauncherActivity launcher = launch(null).get();
		// The static call starts WebviewActivity from the launcher, so the intent is taken from
		// the launcher's shadow.
		PlaygroundLauncherActivity.openWebview("http://game.example/register");
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
		WebviewActivity webview = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
		// Takes the WebView as the first child of the content frame's first child, so this breaks
		// if WebviewActivity's view nesting changes.
		WebView view = (WebView) ((ViewGroup) ((ViewGroup) webview.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertEquals("http://game.example/register", shadowOf(view).getLastLoadedUrl());
		assertTrue(view.getSettings().getJavaScriptEnabled());
		// A handled URL is loaded in the same view and keeps the activity open, while an unhandled
		// one finishes it: /terms returns false, and /register/done returns true.
		boolean handled = view.getWebViewClient().shouldOverrideUrlLoading(view, url);
		assertEquals(handled, url.equals(shadowOf(view).getLastLoadedUrl()));
		assertEquals(handled, !webview.isFinishing());
		return webview.isFinishing();
	}

	@Test
	public void webviewKeepsLinksAndClosesOnDone() {
		assertFalse(webviewFollows("http://game.example/terms"));
		assertTrue(webviewFollows("http://game.example/register/done"));
		assertFalse(PlaygroundLauncherActivity.getFacebookState());
	}

	@Test
	public void facebookStateIsReadOnceAfterRegisterFacebook() {
		assertFalse(PlaygroundLauncherActivity.getFacebookState());
		assertTrue(webviewFollows("http://game.example/register/facebook"));
		assertTrue(PlaygroundLauncherActivity.getFacebookState());
		// Reading the flag clears it, so a second read gives false.
		assertFalse(PlaygroundLauncherActivity.getFacebookState());
	}

	private static int toastDuration(String message, boolean isLong) throws InterruptedException {
		// The reset keeps a toast from an earlier call from ending the wait loop.
		ShadowToast.reset();
		PlaygroundLauncherActivity.showToast(message, isLong);
		// The toast may not exist right after showToast, so this waits up to 500 rounds of 10 ms,
		// about 5 s, idling the main looper each round.
		for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		return ShadowToast.getLatestToast().getDuration();
	}

	@Test
	public void toastIsShownLongOrShort() throws InterruptedException {
		launch(null);
		assertEquals(Toast.LENGTH_LONG, toastDuration("Level up!", true));
		assertEquals(Toast.LENGTH_SHORT, toastDuration("Saved", false));
	}

	@Test
	public void vibrateRunsForTheGivenMilliseconds() {
		Context activity = launch(null).get();
		// Both an int and a long argument reach the vibrator, and the shadow reports the last
		// duration.
		PlaygroundLauncherActivity.vibrate(250);
		assertEquals(250, shadowOf(activity.getSystemService(android.os.Vibrator.class)).getMilliseconds());
		PlaygroundLauncherActivity.vibrate(1200L);
		assertEquals(1200, shadowOf(activity.getSystemService(android.os.Vibrator.class)).getMilliseconds());
	}
}
