/*
 * Runs the Unity player activity and adds public helpers for push notifications, launch data,
 * connectivity, toasts, web pages and vibration. onCreate applies the saved notification choice to
 * push, stores itself in the static instance and caches the vibrator, so the static helpers depend
 * on onCreate having run first. Each incoming intent's data URI replaces the stored launch
 * arguments. Preferences hold the notification flag and a facebook flag that is cleared after one
 * read.
 */
package com.cylalix.robotsloveicecream;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.unity3d.player.UnityPlayerNativeActivity;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;



public class PlaygroundLauncherActivity extends UnityPlayerNativeActivity {


	private static final String		START_SESSION_URL			= "http://game.example/startSession";

	private String					launchArguments;

	/**
	 * Created with the activity on the main thread, so runnables posted here run where toasts may
	 * be shown.
	 */
	final Handler					handler						= new Handler();
	public static PlaygroundLauncherActivity instance;
	private static Vibrator         vibrator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The saved choice defaults to true, so push is enabled on a first launch before any
        // choice is stored.
        if(getNotificationPreference()){
            PushManager.enablePush();
        }else{
            PushManager.disablePush();
        }
		String apid = PushManager.shared().getAPID();
		Log.d("apid", "My Application onCreate - App APID: " + apid);
		instance = this;
        vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        handleIntent(getIntent());
	}

	/**
	 * Paired with onStop so the analytics library sees each visible span of this activity.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		UAirship.shared().getAnalytics().activityStarted(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		UAirship.shared().getAnalytics().activityStopped(this);

	}

    @Override
    protected void onResume() {
        super.onResume();

        // Sticky immersive mode: fullscreen with hidden navigation
        getWindow().getDecorView().getRootView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public boolean getNotificationPreference(){
        // The same file and key that setNotificationsEnabled writes; a missing key reads as true.
        return getSharedPreferences("DragonArmy_RobotsLoveIceCream", MODE_PRIVATE).getBoolean("allow_notifications", true);
    }
    public String getDeviceIdentifier(){
        return Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
    public void setNotificationsEnabled(boolean enabled){
        if(enabled){
            PushManager.enablePush();
        }else{
            PushManager.disablePush();
        }
        SharedPreferences pref = getSharedPreferences("DragonArmy_RobotsLoveIceCream", MODE_PRIVATE);
        SharedPreferences.Editor editor=pref.edit();
        editor.putBoolean("allow_notifications", enabled);
        // commit writes synchronously, so the next onCreate reads the new value.
        editor.commit();
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A later intent, such as a tapped notification or a deep link, replaces the launch arguments.
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		// Reset first so an intent without data clears arguments left by an earlier intent;
		// getLaunchArguments then returns "" rather than null.
		launchArguments = "";

		Uri launchData = intent.getData();
		if (launchData != null) {
			launchArguments = launchData.toString();
		}
	}

	public String getLaunchArguments() {
		return launchArguments;
	}


	public String getPushIdentifier() {
		return PushManager.shared().getAPID();
	}
	
	public boolean isNetworkReachable() {
		ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // A null netInfo means no active network; a network that is still connecting already
	    // counts as reachable.
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Starts WebviewActivity from the saved instance and passes the address as the "address"
	 * extra.
	 */
	public static void openWebview(String address) {
		Intent i = new Intent(instance, WebviewActivity.class);
		i.putExtra("address", address);
		instance.startActivity(i);
	}

    public static void showToast(final String message, final boolean isLong){
        // The worker thread only posts to the main-thread handler, so the toast itself is always
        // shown on the UI thread.
        Thread thread = new Thread(){
            public void run(){
                instance.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(instance, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
        thread.start();
    }


    // Returns the stored facebook flag once, then clears it
    public static boolean getFacebookState(){
        boolean ret = instance.getSharedPreferences("RLIC_PLAYGROUND_PREFERENCES", MODE_PRIVATE).getBoolean("facebook", false);
        // Because the key is removed with a synchronous commit, a second call returns the false
        // default until the flag is stored again.
        instance.getSharedPreferences("RLIC_PLAYGROUND_PREFERENCES", MODE_PRIVATE).edit().remove("facebook").commit();
        return ret;
    }

    /**
     * An int duration widens to long and calls the same vibrator method as the long overload.
     */
    public static void vibrate(int milliseconds){
        vibrator.vibrate(milliseconds);
    }

    public static void vibrate(long milliseconds){
        vibrator.vibrate(milliseconds);
    }

}
