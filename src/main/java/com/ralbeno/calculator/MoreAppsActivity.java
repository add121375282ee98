/*
 * Shows a web page of more apps inside a WebView with JavaScript on, keeps every followed link
 * inside that WebView, and hides the layout's reset button. Both the on-screen back button and the
 * system Back key start MainActivity and finish this screen, since MainActivity finished itself
 * when it opened this one.
 */
package com.ralbeno.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class MoreAppsActivity extends Activity {

	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreapps);
		context = getApplicationContext();
		
		TextView title_header = (TextView) findViewById(R.id.txt_header_title);
		title_header.setText(getResources().getString(R.string.mMoreAppsHeader));
	
		WebView webView = (WebView) findViewById(R.id.mWebView);
		webView.setWebViewClient(new MyWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("https://accumulator-tools.example/apps/index.html");
		
		Button mBtnBack = (Button)findViewById(R.id.mBtnBack);
		mBtnBack.setBackgroundResource(R.drawable.back_button);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mInMainAct = new Intent(context,MainActivity.class);
				startActivity(mInMainAct);
				finish();
			}
		});
		
		Button mBtnReset = (Button)findViewById(R.id.mBtnReset);
		mBtnReset.setVisibility(View.GONE);
	
	}
	
	private class MyWebViewClient extends WebViewClient
	{
	    /**
	     * Returning true after loading the URL into the same view stops the system from handing
	     * links to an outside browser.
	     */
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url)
	    {
	        view.loadUrl(url);
	        return true;
	    }
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed() already finishes this activity; MainActivity is then started again
		// because it is no longer on the back stack.
		super.onBackPressed();
		
		Intent main_intent = new Intent(context, MainActivity.class);
		startActivity(main_intent);
		finish();
	
	}
	
}
