/*
 * Computes an accumulator volume for line shock suppression from six inputs (flow rate, pipe
 * length, pipe inner diameter, line pressure, precharge and maximum allowable shock pressure) and
 * shows it in two units. Inputs are restored from MainActivity's shared preferences when the
 * screen opens, and focus changes on the input fields recalculate and save them back. Leaving one
 * of the three pressure fields first runs pairwise ordering checks, which can show dialogs and
 * clear the field just left. MainActivity.Unit_Selected picks both the unit labels and the formula
 * branch. The back button and the system back key both return to
 * AccumulatorCalculatorMenuActivity.
 */
package com.ralbeno.calculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Input values live only in the EditTexts and in MainActivity's preferences, under the LineShock_
 * keys written by mSavePreferences.
 */
public class LineShockSupprActivity extends Activity{
	
	
	/**
	 * Six input fields followed by two result fields; only mCalculation and mReset write the
	 * result fields.
	 */
	EditText mEdttxtFlowRate, mEdttxtPipeLength, mEdttxtPipeID, mEdttxtLinePressure,mEdttxtAccuPreCharge, mEdttxtMaxAlloShockPressure,
	mEdttxtOutputVal1, mEdttxtOutputVal2;
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lineshocksuppression);
		// The application context is used only to build the back-navigation intents; the dialogs
		// use the activity itself.
		context =  getApplicationContext();
		// Keeps the soft keyboard hidden when the screen first opens.
		getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		TextView title_header=(TextView)findViewById(R.id.txt_header_title);
		title_header.setText(getResources().getString(R.string.mLineShockSuppreHeader));

		mEdttxtFlowRate=(EditText)findViewById(R.id.mEdttxtFlowRateLineShockSuppre);
		mEdttxtPipeLength=(EditText)findViewById(R.id.mEdttxtPipeLengthLineShockSuppre);
		mEdttxtPipeID=(EditText)findViewById(R.id.mEdttxtPipeIDLineShockSuppre);
		mEdttxtLinePressure=(EditText)findViewById(R.id.mEdttxtLinePressureLineShockSuppre);
		mEdttxtAccuPreCharge=(EditText)findViewById(R.id.mEdttxtAccuPreChargeLineShockSuppre);
		mEdttxtMaxAlloShockPressure=(EditText)findViewById(R.id.mEdttxtMaxAllwShockPressureLineShockSuppre);
		mEdttxtOutputVal1=(EditText)findViewById(R.id.mEdttxtOutputValue1);
		mEdttxtOutputVal2=(EditText)findViewById(R.id.mEdttxtOutputValue2);
		
		
		Button mBtnBack=(Button)findViewById(R.id.mBtnBack);
		mBtnBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Starting the menu and finishing this activity takes this screen off the back
				// stack.
				Intent mInBack=new Intent(context,AccumulatorCalculatorMenuActivity.class);
				startActivity(mInBack);
				finish();				
			}
		});
		
		Button mBtnReset=(Button)findViewById(R.id.mBtnReset);
		mBtnReset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mReset();				
			}
		});
		
		// Restoring runs before the focus listeners are attached. Its mCalculation call fills the
		// results from the saved values and reads Unit_Selected itself, so it does not depend on
		// the labels set below.
		mGetPreferences();
		
		// A value of 1 relabels the inputs to gpm, ft, in and psi. Any other value keeps the
		// layout's input labels and sets only the metric output labels.
		if(MainActivity.Unit_Selected == 1){
			
			TextView mTxtViewUnit1=(TextView)findViewById(R.id.mTxtViewLpmLineShockSuppre);
			mTxtViewUnit1.setText(getResources().getString(R.string.mGpmText));
			
			TextView mTxtViewUnit2=(TextView)findViewById(R.id.mTxtViewMLineShockSuppre);
			mTxtViewUnit2.setText(getResources().getString(R.string.mFtText));
			
			TextView mTxtViewUnit3=(TextView)findViewById(R.id.mTxtViewMmLineShockSuppre);
			mTxtViewUnit3.setText(getResources().getString(R.string.mInText));
			
			TextView mTxtViewUnit4=(TextView)findViewById(R.id.mTxtViewBar1LineShockSuppre);
			mTxtViewUnit4.setText(getResources().getString(R.string.mPsiText));
			
			TextView mTxtViewUnit5=(TextView)findViewById(R.id.mTxtViewBar2LineShockSuppre);
			mTxtViewUnit5.setVisibility(View.VISIBLE);
			mTxtViewUnit5.setText(getResources().getString(R.string.mPsiText));
			
			TextView mTxtViewUnit6=(TextView)findViewById(R.id.mTxtViewBar3LineShockSuppre);
			mTxtViewUnit6.setVisibility(View.VISIBLE);
			mTxtViewUnit6.setText(getResources().getString(R.string.mPsiText));
			
			TextView mTxtViewOutputValue1=(TextView)findViewById(R.id.mTxtViewOutputValue1);
			// Html.fromHtml renders the 3 as a small superscript.
			mTxtViewOutputValue1.setText(Html.fromHtml("in<sup><small>3</small></sup>"));
			
			TextView mTxtViewOutputValue2=(TextView)findViewById(R.id.mTxtViewOutputValue2);
			mTxtViewOutputValue2.setText(getResources().getString(R.string.mGalText));
		}
		else
		{
			TextView mTxtViewOutputValue1=(TextView)findViewById(R.id.mTxtViewOutputValue1);
			mTxtViewOutputValue1.setText(Html.fromHtml("cm<sup><small>3</small></sup>"));
			
			TextView mTxtViewOutputValue2=(TextView)findViewById(R.id.mTxtViewOutputValue2);
			mTxtViewOutputValue2.setText(getResources().getString(R.string.mLText));
		}
		
		setCalculateAction(mEdttxtFlowRate);
		setCalculateAction(mEdttxtPipeLength);
		setCalculateAction(mEdttxtPipeID);
		setCalculateAction(mEdttxtLinePressure);
		setCalculateAction(mEdttxtAccuPreCharge);
		setCalculateAction(mEdttxtMaxAlloShockPressure);
		
	}
	
	/**
	 * setText calls elsewhere do not fire this listener; only real focus moves do. Gaining focus
	 * recalculates and saves. Losing focus on a non-pressure field does the same, and losing focus
	 * on a pressure field goes through the six ordering checks first.
	 */
	private void setCalculateAction(final EditText edit_result_action) {
		edit_result_action.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {
					
					// The six checks cover three pressure pairs, each tested twice from opposite
					// sides. Every check runs on its own, so one focus loss can show several
					// dialogs and call mCalculation and mSavePreferences several times. A check is
					// skipped when either of its fields is empty, or when the pressure on its >0
					// side parses to 0 or less.
					if((v==mEdttxtLinePressure)||(v==mEdttxtAccuPreCharge)||(v==mEdttxtMaxAlloShockPressure))
					{
						if((!mEdttxtAccuPreCharge.getText().toString().equals(""))&&(!mEdttxtLinePressure.getText().toString().equals("")))
						{
							// This check and the third check of this group test the same
							// pair from opposite sides, so equal values trip both.
							if((MainActivity.parseInput(mEdttxtAccuPreCharge.getText().toString())>0)&&(MainActivity.parseInput(mEdttxtLinePressure.getText().toString())<=MainActivity.parseInput(mEdttxtAccuPreCharge.getText().toString())))
							{
								mValidationDialog(getResources().getString(R.string.mLineShockSuppreHeader),"Your line pressure cannot be smaller than your precharge pressure.");
							
								if(v==mEdttxtAccuPreCharge)
								{
									mEdttxtAccuPreCharge.setText("");
									mEdttxtAccuPreCharge.setFocusable(true);
								}
								else if(v==mEdttxtLinePressure)
								{
									mEdttxtLinePressure.setText("");
									mEdttxtLinePressure.setFocusable(true);
								}
							}
								
							else{
								// A pass here saves the current text even if a later check in the
								// same run fails and clears a field; that cleared field is not
								// saved until a later save.
								mCalculation();
								mSavePreferences();
							}
						}
						if((!mEdttxtMaxAlloShockPressure.getText().toString().equals(""))&&(!mEdttxtLinePressure.getText().toString().equals("")))
						{
							if((MainActivity.parseInput(mEdttxtMaxAlloShockPressure.getText().toString())>0)&&(MainActivity.parseInput(mEdttxtLinePressure.getText().toString())>=MainActivity.parseInput(mEdttxtMaxAlloShockPressure.getText().toString())))
							{
								mValidationDialog(getResources().getString(R.string.mLineShockSuppreHeader),"Your line pressure cannot be greater than your maximum allowable shock pressure.");
								if(v==mEdttxtMaxAlloShockPressure)
								{
									mEdttxtMaxAlloShockPressure.setText("");
									mEdttxtMaxAlloShockPressure.setFocusable(true);
								}
								else if(v==mEdttxtLinePressure)
								{
									mEdttxtLinePressure.setText("");
									mEdttxtLinePressure.setFocusable(true);
								}
							}
								
							else{
								mCalculation();
								mSavePreferences();
							}
						}
						if(!mEdttxtAccuPreCharge.getText().toString().equals("")&&(!mEdttxtLinePressure.getText().toString().equals("")))
						{
							if((MainActivity.parseInput(mEdttxtLinePressure.getText().toString())>0)&&(MainActivity.parseInput(mEdttxtAccuPreCharge.getText().toString())>=MainActivity.parseInput(mEdttxtLinePressure.getText().toString())))
							{
								mValidationDialog(getResources().getString(R.string.mLineShockSuppreHeader),"Your precharge pressure cannot be greater than your line pressure.");
								if(v==mEdttxtAccuPreCharge)
								{
									mEdttxtAccuPreCharge.setText("");
									mEdttxtAccuPreCharge.setFocusable(true);
								}
								else if(v==mEdttxtLinePressure)
								{
									mEdttxtLinePressure.setText("");
									mEdttxtLinePressure.setFocusable(true);
								}
							}
								
							else{
								mCalculation();
								mSavePreferences();
							}
						}
						if(!mEdttxtMaxAlloShockPressure.getText().toString().equals("")&&(!mEdttxtAccuPreCharge.getText().toString().equals("")))
						{
							// Precharge and max shock pressure are mirrored by the sixth check, so
							// a pair that violates one check also violates the other.
							if((MainActivity.parseInput(mEdttxtMaxAlloShockPressure.getText().toString())>0)&&(MainActivity.parseInput(mEdttxtAccuPreCharge.getText().toString())>=MainActivity.parseInput(mEdttxtMaxAlloShockPressure.getText().toString())))
							{
								mValidationDialog(getResources().getString(R.string.mLineShockSuppreHeader),"Your precharge pressure cannot be greater than your maximum allowable shock pressure.");

								if(v==mEdttxtAccuPreCharge)
								{
									mEdttxtAccuPreCharge.setText("");
									mEdttxtAccuPreCharge.setFocusable(true);
								}
								else if(v==mEdttxtMaxAlloShockPressure)
								{
									mEdttxtMaxAlloShockPressure.setText("");
									mEdttxtMaxAlloShockPressure.setFocusable(true);
								}
							}
								
							else{
								mCalculation();
								mSavePreferences();
							}
						}
						if(!mEdttxtMaxAlloShockPressure.getText().toString().equals("")&&(!mEdttxtLinePressure.getText().toString().equals("")))
						{
						if((MainActivity.parseInput(mEdttxtLinePressure.getText().toString())>0)&&(MainActivity.parseInput(mEdttxtMaxAlloShockPressure.getText().toString())<=MainActivity.parseInput(mEdttxtLinePressure.getText().toString())))
						{
							mValidationDialog(getResources().getString(R.string.mLineShockSuppreHeader),"Your maximum allowable shock pressure cannot be smaller than your line pressure.");
							if(v==mEdttxtLinePressure)
							{
								mEdttxtLinePressure.setText("");
								mEdttxtLinePressure.setFocusable(true);
							}
							else if(v==mEdttxtMaxAlloShockPressure)
							{
								mEdttxtMaxAlloShockPressure.setText("");
								mEdttxtMaxAlloShockPressure.setFocusable(true);
							}
						}
							
						else{
							mCalculation();
							mSavePreferences();
						}
						}
						if(!mEdttxtMaxAlloShockPressure.getText().toString().equals("")&&(!mEdttxtAccuPreCharge.getText().toString().equals("")))
						{
							if((MainActivity.parseInput(mEdttxtAccuPreCharge.getText().toString())>0)&&(MainActivity.parseInput(mEdttxtMaxAlloShockPressure.getText().toString())<=MainActivity.parseInput(mEdttxtAccuPreCharge.getText().toString())))
							{
								mValidationDialog(getResources().getString(R.string.mLineShockSuppreHeader),"Your maximum allowable shock pressure cannot be smaller than your precharge pressure.");
								if(v==mEdttxtAccuPreCharge)
								{
									mEdttxtAccuPreCharge.setText("");
									mEdttxtAccuPreCharge.setFocusable(true);
								}
								else if(v==mEdttxtMaxAlloShockPressure)
								{
									mEdttxtMaxAlloShockPressure.setText("");
									mEdttxtMaxAlloShockPressure.setFocusable(true);
								}
							}
								
							else{
								mCalculation();
								mSavePreferences();
							}
						}
					}
					else
					{
						// Flow rate, pipe length and pipe ID have no cross-checks.
						mCalculation();
						mSavePreferences();
					}
				}
				else if(hasFocus == true) {
					// Gaining focus on any of the six fields recalculates and saves, whichever
					// field was left before.
					mCalculation();
					mSavePreferences();
				}
			}
		});
	}
	/**
	 * Called from the focus listener and from mGetPreferences. It rejects any field whose text is
	 * exactly "0"; otherwise it computes both results and writes them.
	 */
	public void mCalculation()	{
		
		float flrate = 0.0f,pileng = 0.0f,piid = 0.0f,lipres = 0.0f,accprech = 0.0f,mallshpre = 0.0f;
		// With n fixed at 2, the exponents 1/n and (n-1)/n below are both 0.5, so they act as
		// square roots, and the factor n-1 is 1.
		float n = 2.0f, outputval1 = 0.0f, outputval2 =0.0f;
		// An empty field counts as 0, and so does text that is not a number yet, such as a lone ".".
		if(!mEdttxtFlowRate.getText().toString().equals(""))
		{
			flrate = MainActivity.parseInput(mEdttxtFlowRate.getText().toString());
		}
		if(!mEdttxtPipeLength.getText().toString().equals(""))
		{
			pileng = MainActivity.parseInput(mEdttxtPipeLength.getText().toString());
		}
		if(!mEdttxtPipeID.getText().toString().equals(""))
		{
			piid = MainActivity.parseInput(mEdttxtPipeID.getText().toString());
		}
		if(!mEdttxtLinePressure.getText().toString().equals(""))
		{
			lipres = MainActivity.parseInput(mEdttxtLinePressure.getText().toString());
		}
		if(!mEdttxtAccuPreCharge.getText().toString().equals(""))
		{
			accprech = MainActivity.parseInput(mEdttxtAccuPreCharge.getText().toString());
		}
		if(!mEdttxtMaxAlloShockPressure.getText().toString().equals(""))
		{
			mallshpre = MainActivity.parseInput(mEdttxtMaxAlloShockPressure.getText().toString());
		}
		
		// Only the literal text "0" is caught here; text such as "0.0" passes, and if it parses to
		// 0 it fails the >0 guards below. On this path the result fields keep their previous
		// values.
		if ((mEdttxtFlowRate.getText().toString().equals("0"))||(mEdttxtPipeLength.getText().toString().equals("0"))||
				(mEdttxtPipeID.getText().toString().equals("0"))||(mEdttxtLinePressure.getText().toString().equals("0"))
				||(mEdttxtAccuPreCharge.getText().toString().equals("0"))||(mEdttxtMaxAlloShockPressure.getText().toString().equals("0")))
		{
			mValidationDialog(getResources().getString(R.string.mLineShockSuppreHeader),"Please check your input for accuracy.");
			if(mEdttxtFlowRate.getText().toString().equals("0"))
				mEdttxtFlowRate.setText("");
			if(mEdttxtPipeLength.getText().toString().equals("0"))
				mEdttxtPipeLength.setText("");
			if(mEdttxtPipeID.getText().toString().equals("0"))
				mEdttxtPipeID.setText("");
			if(mEdttxtLinePressure.getText().toString().equals("0"))
				mEdttxtLinePressure.setText("");
			if(mEdttxtAccuPreCharge.getText().toString().equals("0"))
				mEdttxtAccuPreCharge.setText("");
			if(mEdttxtMaxAlloShockPressure.getText().toString().equals("0"))
				mEdttxtMaxAlloShockPressure.setText("");
		}
		else
		{
			
			
			// When any input is 0 or less, including an empty field, neither branch runs and both
			// results are written from the 0.0 set at 271.
			float w = 0.0f,acc_vol=0.0f, g =0.0f,a1=0.0f, a2=0.0f, flrate1=0.0f;
			
			// Imperial units: result in cubic inches and gallons
			if((MainActivity.Unit_Selected==1)&&(flrate > 0)&&(pileng>0)&&(piid>0)&&(lipres>0)&&(accprech>0)&&(mallshpre>0))
			{
				// Pipe area in square inches, divided by 144 to give square feet, times length in
				// feet and the 53.68 factor.
				w = (float) (((piid*piid*3.14159/4)/(12*12))*pileng*53.68);
				
				// Multiplying by 231 cubic inches per US gallon turns gpm into in³/min; dividing
				// by the area in in², then by 12 and 60, gives velocity in ft/s.
				flrate1 = (float) ((231*flrate)/((piid*piid*3.14159/4)*12*60));
				
				g = 32.2f;
				a1 = (float) (12*w*flrate1*flrate1*(n-1)*Math.pow((lipres/accprech), 1/n));
				// With the same inputs, a2 = 64400 × (√1.5 − 1) ≈ 14472. a2 is positive only when
				// the max shock pressure exceeds the line pressure; when they are equal, a2 is 0
				// and the float division below gives infinity.
				a2 = (float) (2*g*lipres*(Math.pow((mallshpre/lipres), ((n-1)/n)) - 1));
				// Continuing the example, 8294 / 14472 ≈ 0.573, plus 10 × 1.155 gives ≈ 12.12 in³,
				// and outputval2 below ≈ 12.12 / 231 ≈ 0.0525 gal.
				acc_vol = (float) (a1/a2 + flrate*1.155);
				
				outputval1 = acc_vol;
				outputval2 = (outputval1)/231;
			}
			// Metric units: result in cubic centimetres and litres
			else if((flrate > 0)&&(pileng>0)&&(piid>0)&&(lipres>0)&&(accprech>0)&&(mallshpre>0))
			{
				// Pipe area in mm², divided by 10⁶ to give m², times length in metres and the
				// 859.87 factor.
				w = (float) (((piid*piid*3.14159/4)/(1000*1000))*pileng*859.87);
				// L/min divided by the area in mm² over 1000 and by 60 gives velocity in m/s; for
				// 40 L/min through 25 mm this is ≈ 1.358.
				flrate1 = (float) (flrate/((piid*piid*3.14159/4)/1000.0*60));
					
				g = 9.81f;
				a1 = (float) (0.09832263*w*flrate1*flrate1*(n-1)*Math.pow((lipres/accprech),(1/n)));
				a2 = (float) (2*g*lipres*(Math.pow((mallshpre/lipres), ((n-1)/n)) - 1));
				acc_vol = (float) (a1/a2 + flrate*0.00493);
				
				// outputval1 scales acc_vol by 1000 for the cm³ label (≈ 208 in the example);
				// outputval2 divides it back, so it equals acc_vol, shown against the litre label.
				outputval1 = acc_vol*1000;
				outputval2 = (outputval1)/1000;
			}
			// Both results pass through MainActivity.sigFigs before display.
			mEdttxtOutputVal1.setText(String.valueOf(MainActivity.sigFigs(outputval1)));
			mEdttxtOutputVal2.setText(String.valueOf(MainActivity.sigFigs(outputval2)));
			
		}
	}
		
	/**
	 * Saving after clearing stores the six empty inputs, so the next visit restores blanks.
	 */
	public void mReset()	{
			
		mEdttxtFlowRate.setText("");
		mEdttxtPipeLength.setText("");
		mEdttxtPipeID.setText("");
		mEdttxtLinePressure.setText("");
		mEdttxtAccuPreCharge.setText("");
		mEdttxtMaxAlloShockPressure.setText("");
		mEdttxtOutputVal1.setText("");
		mEdttxtOutputVal2.setText("");
		mSavePreferences();
		
	}
	/**
	 * Only the six inputs' raw text is stored, not the results, which mGetPreferences recomputes.
	 * commit writes synchronously.
	 */
	public void mSavePreferences()
	{
		MainActivity.prefsEditor.putString("LineShock_FlowRate", mEdttxtFlowRate.getText().toString());
		MainActivity.prefsEditor.putString("LineShock_PipeLength", mEdttxtPipeLength.getText().toString());
		MainActivity.prefsEditor.putString("LineShock_PipeID", mEdttxtPipeID.getText().toString());
		MainActivity.prefsEditor.putString("LineShock_LinePressure", mEdttxtLinePressure.getText().toString());
		MainActivity.prefsEditor.putString("LineShock_AccuPreCharge", mEdttxtAccuPreCharge.getText().toString());
		MainActivity.prefsEditor.putString("LineShock_MaxAllowShockPressure", mEdttxtMaxAlloShockPressure.getText().toString());
		MainActivity.prefsEditor.commit();
	}
	
	/**
	 * Missing keys default to "", which mCalculation treats as 0.
	 */
	public void mGetPreferences()
	{
		mEdttxtFlowRate.setText(MainActivity.myPrefs.getString("LineShock_FlowRate", ""));
		mEdttxtPipeLength.setText(MainActivity.myPrefs.getString("LineShock_PipeLength", ""));
		mEdttxtPipeID.setText(MainActivity.myPrefs.getString("LineShock_PipeID", ""));
		mEdttxtLinePressure.setText(MainActivity.myPrefs.getString("LineShock_LinePressure",""));
		mEdttxtAccuPreCharge.setText(MainActivity.myPrefs.getString("LineShock_AccuPreCharge", ""));
		mEdttxtMaxAlloShockPressure.setText(MainActivity.myPrefs.getString("LineShock_MaxAllowShockPressure", ""));
		mCalculation();
	}
	public void mValidationDialog(String title, String msg)
	{
		// Built on the activity rather than the stored application context, because an AlertDialog
		// needs an activity window.
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(title);
		alert.setMessage(msg);
		
		// The empty listener only lets the OK button dismiss the dialog.
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		
		// show returns at once, so the caller keeps running while the dialog is up.
		alert.show();
		
	}
	
	@Override
	 public void onBackPressed() {

		 // super.onBackPressed finishes the activity by default; starting the menu afterwards
		 // makes the system back key lead to the same screen as mBtnBack.
		 super.onBackPressed();
		 Intent mInBack=new Intent(context,AccumulatorCalculatorMenuActivity.class);
		 startActivity(mInBack);
		 finish();
	}

}
