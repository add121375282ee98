/*
 * Entry screen that lets the user pick imperial or metric units, opens the calculator menu or the
 * more-apps screen, and holds shared static helpers and constants. onCreate opens the preferences
 * file, wires four buttons and pads the layout for certain screen sizes. Choosing a unit stores 1
 * or 2 in the static Unit_Selected before moving on. sigFigs rounds results to SignificantDec
 * significant digits, and parseInput turns field text into a float with 0 as the fallback.
 */
package com.ralbeno.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class MainActivity extends Activity {
	
	Context context;
	Button mBtnImperial, mBtnMetric, mBtnVisitUs, mBtnMoreApps;

	/**
	 * Format string that prints four digits after the decimal point.
	 */
	public static final String PrecisionDec = "%.4f";
	/**
	 * Stays 0 until a unit button is pressed; being static, the choice lasts for the whole process
	 * rather than one activity instance.
	 */
	public static Integer Unit_Selected = 0;
	public static final int SignificantDec = 4;
	public static final int Enable_Color = Color.LTGRAY;
	public static final int Disable_Color = Color.GRAY;

	/**
	 * Null until onCreate has run, because both are assigned there.
	 */
	public static SharedPreferences myPrefs;
	public static SharedPreferences.Editor prefsEditor;
	public static final String PREFS_NAME = "HydroCalFile";

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		context = getApplicationContext();
		
		myPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		prefsEditor = myPrefs.edit();
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		Log.v("Device Height", "Device Height : " + metrics.heightPixels);
		Log.v("Device Width", "Device Width : " + metrics.widthPixels);
		
		mBtnImperial = (Button)findViewById(R.id.mBtnImperial);
		mBtnImperial.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Unit_Selected =1;
				Intent mInCalMenu = new Intent(context,AccumulatorCalculatorMenuActivity.class);
				startActivity(mInCalMenu);
				// The splash screen is finished after a unit is picked, so Back from the menu does
				// not return to it.
				finish();
			}
		});
		
		mBtnMetric = (Button)findViewById(R.id.mBtnMetric);
		mBtnMetric.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Unit_Selected =2;
				Intent mInCalMenu = new Intent(context,AccumulatorCalculatorMenuActivity.class);
				startActivity(mInCalMenu);
				finish();
			}
		});
		
		mBtnVisitUs = (Button)findViewById(R.id.mBtnVisitUs);
		mBtnVisitUs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.accumulator-tools.example"));
				// This screen is not finished, so Back from the browser returns here.
				startActivity(browserIntent);
			}
		});
		
		mBtnMoreApps = (Button)findViewById(R.id.mBtnMoreApps);
		mBtnMoreApps.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mInMoreApps = new Intent(context,MoreAppsActivity.class);
				startActivity(mInMoreApps);
				finish();
			}
		});
		
		RelativeLayout mRlayout1 = (RelativeLayout)findViewById(R.id.mRlayoutInt1);
		
		// Extra top padding for small screens and for a narrow band of screen heights
		if(metrics.widthPixels <=321 && metrics.heightPixels<=481){
			mRlayout1.setPadding(0, 200, 0, 0);
		}
		else if(metrics.heightPixels>=781 && metrics.heightPixels <=790){ 
			// Padding values are in pixels and only the top edge changes; any other screen size
			// keeps the layout's own padding.
			mRlayout1.setPadding(0, 300, 0, 0);
		}
		
	}
	
	public static double sigFigs(double num) {
		
	    // Ceiling of log10 counts the digits before the point, e.g. 123.456 gives 3 and 0.01234
	    // gives -1.
	    double d = Math.ceil(Math.log10(num < 0 ? -num : num));
	    double maxPow = Math.floor(Math.log10(Double.MAX_VALUE));
	    double temp = num;
	    
	    // For 123.456 power is 4 - 3 = 1, so the value is scaled by 10 to 1234.56, rounded to
	    // 1235, then divided back to 123.5.
	    int power = SignificantDec - (int) d;

	    double magnitude, magnitude1;
	    // Zero is returned here because log10(0) is negative infinity, which makes d and power
	    // meaningless.
	    if(num == 0)
	    	return 0;
	    else {
	    	// Split the scaling in two factors so that 10^power never overflows
		    if(power > maxPow) {
		    	magnitude = Math.pow(10, maxPow);
		        magnitude1 = Math.pow(10, power - maxPow);
		    } else {
		    	magnitude = Math.pow(10, power);
		        magnitude1 = 1d;
		    }
		    
		    temp *= magnitude;
		    temp = Math.round(temp *= magnitude1);
		    temp /= magnitude;
		    return temp /= magnitude1;  
	    }
	}
	
	/**
	 * Reads an input field's text as a number. Text that is not a number yet, such as a lone "."
	 * or "-" while the user is typing, counts as 0.
	 */
	public static float parseInput(String text) {
		try {
			return Float.parseFloat(text);
		} catch (NumberFormatException e) {
			// Text such as "NaN" or "1e3" still parses, so only text Float.parseFloat rejects
			// becomes 0.
			return 0;
		}
	}
	
}
