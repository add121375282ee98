/*
 * Shows the menu of accumulator calculators and connects each of its buttons to an explicit Intent
 * for the matching calculator activity. Every exit path starts the target activity and then
 * finishes this one, so this menu does not stay on the back stack. That includes the back button,
 * each calculator button and the system back key. All click handlers and onBackPressed use the
 * context field, which onCreate sets before any listener is attached.
 */
package com.ralbeno.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AccumulatorCalculatorMenuActivity extends  Activity {

	/**
	 * Holds the application context. It serves only as the source of each explicit Intent.
	 */
	Context context;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.menulist);

	    // The application context just names the package for the Intent. startActivity is still
	    // called on this activity, so no new-task flag is needed.
	    context=getApplicationContext();
	    
	    TextView title_header = (TextView)findViewById(R.id.txt_header_title);
        title_header.setText(getResources().getString(R.string.title_calcy_menu));

        Button mBtnBack = (Button)findViewById(R.id.mBtnBack);
		mBtnBack.setOnClickListener(new View.OnClickListener()
        {
			
            public void onClick(View v) {
            
            	Intent mInMain = new Intent(context,MainActivity.class);
				startActivity(mInMain);
								
				// Finishing right after the start removes this menu from the stack. Pressing back
				// in the next screen then does not return here.
				finish();
            }
        });
		
		Button mBtnReset = (Button)findViewById(R.id.mBtnReset);
		// This screen shares its layout with others, and the reset button is hidden here.
		mBtnReset.setVisibility(View.GONE);
		
		Button mBtnPisPumpPulsDamp = (Button)findViewById(R.id.mBtnPisPumpPulsDamp);
		mBtnPisPumpPulsDamp.setOnClickListener(new View.OnClickListener()
        {
			
            public void onClick(View v) {
            
            	Intent mInPisPumpPulsDamp = new Intent(context,PistonPumpActivity.class);
				startActivity(mInPisPumpPulsDamp);
				
				finish();
            }
        });
		
		Button mBtnAuxPowerSource = (Button)findViewById(R.id.mBtnAuxPowerSource);
		mBtnAuxPowerSource.setOnClickListener(new View.OnClickListener()
        {
			
            public void onClick(View v) {
            
            	Intent mInAuxPowerSource = new Intent(context,AuxiPowerSourceActivity.class);
				startActivity(mInAuxPowerSource);
				
				finish();
            }
        });
		
		Button mBtnLineShockSupp = (Button)findViewById(R.id.mBtnLineShockSuppr);
		mBtnLineShockSupp.setOnClickListener(new View.OnClickListener()
        {
			
            public void onClick(View v) {
            
            	Intent mInLineShockSupp = new Intent(context,LineShockSupprActivity.class);
				startActivity(mInLineShockSupp);
				
				finish();
            }
        });
		
		Button mBtnThermalExpansion = (Button)findViewById(R.id.mBtnThermalExpansion);
		mBtnThermalExpansion.setOnClickListener(new View.OnClickListener()
        {
			
            public void onClick(View v) {
            
            	Intent mInThermalExpansion = new Intent(context,ThermalExpansionActivity.class);
				startActivity(mInThermalExpansion);
				
				finish();
            }
        });
		
		Button mBtnCalUsableVol = (Button)findViewById(R.id.mBtnCalUsableVolume);
		mBtnCalUsableVol.setOnClickListener(new View.OnClickListener()
        {
			
            public void onClick(View v) {
            
            	Intent mInCalUsableVol = new Intent(context,CalUsableVolumeFromActivity.class);
				startActivity(mInCalUsableVol);
				
				finish();
            }
        });

	}
	
	@Override
	public void onBackPressed() {
	    // The default handling finishes this activity. MainActivity is then started explicitly, so
	    // back goes to the main screen even when it is not below this one on the stack.
	    super.onBackPressed();
	    	   
	    Intent mInMain = new Intent(context,MainActivity.class);
		startActivity(mInMain);
		
		finish();
	 }
}
