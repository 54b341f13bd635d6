/*
 * Shows the web page named by the starting intent's "address" extra, without a title bar, and
 * keeps links inside the same WebView. When a link URL contains a register done, cancel or
 * facebook path, the activity closes; the facebook case first stores a "facebook" flag in private
 * preferences.
 */
package com.cylalix.robotsloveicecream;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class WebviewActivity extends Activity {
	
	@Override
	public void onCreate(Bundle instanceState)
	{
		super.onCreate(instanceState);
		
		WebView wv = new WebView(this);
		Intent intent = this.getIntent();
		// The starting intent must carry extras with an "address" string.
		wv.loadUrl(intent.getExtras().getString("address"));
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new WebViewClient() {
			
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    	// Substring tests match anywhere in the URL. Done or cancel is checked first, so a
		    	// URL containing both paths closes without setting the flag.
		    	if (url.contains("register/done") || url.contains("register/cancel")) {
		    	    finish();             
		            return false;
		        }else if (url.contains("register/facebook")) {
		        	SharedPreferences prefs = getSharedPreferences("RLIC_PLAYGROUND_PREFERENCES", MODE_PRIVATE);
	                Editor editor = prefs.edit();
	                editor.putBoolean("facebook", true);
	                // commit() writes synchronously, so the flag is saved before finish().
	                editor.commit();
	                
	                finish();

	                return false;
	            }else{
		            view.loadUrl(url);
		            // Returning true marks the load as handled here, since loadUrl was already
		            // called.
		            return true;
		        }
		    }              
		}); 
		// This must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(this);
		layout.addView(wv);
		setContentView(layout);
		
	}
}
