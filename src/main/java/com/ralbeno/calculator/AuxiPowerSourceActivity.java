/*
 * Sizes an accumulator from four typed values (maximum and minimum operating pressure, nitrogen
 * precharge, fluid volume) and two rate choices whose labels map by position to numbers in a
 * parallel resource array. Field focus changes and spinner selections all lead to mCalculation,
 * which writes the two outputs, and each of those calls is followed by mSavePreferences, so the
 * stored values in MainActivity's shared preferences follow the screen. onCreate must find the
 * output fields and attach the spinner adapter before mGetPreferences runs, because restoring ends
 * in a calculation that reads the adapter and writes those fields. MainActivity.Unit_Selected
 * equal to 1 switches both the unit labels and the divisor of the second output.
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Implements the selection listener itself, so one onItemSelected serves both spinners.
 */
public class AuxiPowerSourceActivity extends Activity implements OnItemSelectedListener{
	/**
	 * The two output fields are written only by mCalculation and cleared by mReset; the other four
	 * are the inputs read by the calculation and the checks.
	 */
	EditText mEdttxtMaxOperPress, mEdttxtMinOperPress, mEdttxtNitrogenGasPrecharge, mEdttxtVolOfFluid, mEdttxtOutputVal1, mEdttxtOutputVal2;
	/**
	 * Both spinners share the single adapter built in onCreate, so a position means the same
	 * label, and the same value in mAuxiSpnArrayValue, for either spinner.
	 */
	Spinner mSpnAccuChargeRate, mSpnAccuDisChargeRate;
	
	/**
	 * Fallback label for both spinners on start and reset; getPosition compares by equals, so this
	 * text must match an entry of mAuxiSpnArray exactly.
	 */
	String mDefValue = "Slow/ Isothermal";
	/**
	 * Application context, used only to build the intents back to the menu; dialogs take the
	 * activity itself instead.
	 */
	Context context;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auxiliarypowersource);
		context = getApplicationContext();
		// hide keypad initially
		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		/* Header */
		TextView title_header = (TextView) findViewById(R.id.txt_header_title);
		title_header.setText(getResources().getString(R.string.mAuxPowerHeader));
		
		mEdttxtMaxOperPress = (EditText) findViewById(R.id.mEdttxtMaxOperPressureAuxi);
		mEdttxtMinOperPress = (EditText) findViewById(R.id.mEdttxtMinOperPressureAuxi);		
		mEdttxtNitrogenGasPrecharge = (EditText) findViewById(R.id.mEdttxtNitrogenGasPreChargeAuxi);
		mEdttxtVolOfFluid = (EditText) findViewById(R.id.mEdttxtVolOfFluidCollectedAuxi);
		mSpnAccuChargeRate = (Spinner) findViewById(R.id.mSpnAccuChargeRateAuxi);
		mSpnAccuDisChargeRate = (Spinner) findViewById(R.id.mSpnAccuDisChargeRateAuxi);
		
		// One adapter instance backs both spinners, which keeps their positions aligned with the
		// one value array read in mCalculation.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource( this, R.array.mAuxiSpnArray, android.R.layout.simple_spinner_item );
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnAccuChargeRate.setAdapter( adapter );
		mSpnAccuDisChargeRate.setAdapter( adapter );
		
		// The default position is looked up from the label at run time rather than hard-coded, so
		// reordering the array keeps the default.
		ArrayAdapter<String> mChargeAdpt = (ArrayAdapter<String>) mSpnAccuChargeRate.getAdapter();
		int mChargePosition = mChargeAdpt.getPosition(mDefValue);
		mSpnAccuChargeRate.setSelection(mChargePosition);

		ArrayAdapter<String> mDisChargeAdpt = (ArrayAdapter<String>) mSpnAccuDisChargeRate.getAdapter();
		int mDisChargePosition = mDisChargeAdpt.getPosition(mDefValue);
		mSpnAccuDisChargeRate.setSelection(mDisChargePosition);
		
		// Listeners are attached after the default selection is set; when a spinner then reports a
		// selection, the handler recalculates and saves.
		mSpnAccuChargeRate.setOnItemSelectedListener(this);
		mSpnAccuDisChargeRate.setOnItemSelectedListener(this);
		
		mEdttxtOutputVal1 = (EditText) findViewById(R.id.mEdttxtOutputValue1);
		mEdttxtOutputVal2 = (EditText) findViewById(R.id.mEdttxtOutputValue2);
		
		/* Buttons */
		Button mBtnBack = (Button) findViewById(R.id.mBtnBack);
		mBtnBack.setOnClickListener( new OnClickListener() {
			public void onClick(View v) {
				// finish() removes this screen after the menu starts, so the menu replaces it
				// rather than stacking on top of it.
				Intent mInBack = new Intent(context, AccumulatorCalculatorMenuActivity.class);
                startActivity(mInBack);
                finish();
			}
		});
		
		Button mBtnReset = (Button) findViewById(R.id.mBtnReset);
		mBtnReset.setOnClickListener( new OnClickListener() {
			public void onClick(View v) {
				mReset();
			}
		});
		
		// Runs only after the inputs, outputs, adapter and listeners exist, since it fills the
		// inputs, sets both spinners and then calls mCalculation.
		mGetPreferences();
		
		// A value of 1 relabels pressures as psi, volumes as cubic inches and the second output as
		// gallons, and hides two labels; any other value keeps the layout's pressure labels and
		// uses cubic centimetres and litres, matching the divisors 231 and 1000 in mCalculation.
		if( MainActivity.Unit_Selected == 1)
		{
			TextView mTxtViewUnit1 = (TextView) findViewById(R.id.mTxtViewBar1Auxi);
			mTxtViewUnit1.setText(getResources().getString(R.string.mPsiText));
			
			TextView mTxtViewUnit2 = (TextView) findViewById(R.id.mTxtViewBar2Auxi);
			mTxtViewUnit2.setText(getResources().getString(R.string.mPsiText));
			
			TextView mTxtViewUnit3 = (TextView) findViewById(R.id.mTxtViewBar3Auxi);
			mTxtViewUnit3.setText(getResources().getString(R.string.mPsiText));
			
			TextView mTxtViewUnit4 = (TextView) findViewById(R.id.mTxtViewCmAuxi);
			// Html.fromHtml renders the exponent as a small superscript 3.
			mTxtViewUnit4.setText(Html.fromHtml("in<sup><small>3</small></sup>"));
			
			TextView mTxtViewUnit5 = (TextView) findViewById(R.id.mTxtViewIn1Auxi);
			mTxtViewUnit5.setVisibility(View.INVISIBLE);
			
			TextView mTxtViewUnit6 = (TextView) findViewById(R.id.mTxtViewIn2Auxi);
			mTxtViewUnit6.setVisibility(View.INVISIBLE);
			
			TextView mTxtViewOutputValue1 = (TextView) findViewById(R.id.mTxtViewOutputValue1);
			mTxtViewOutputValue1.setText(Html.fromHtml("in<sup><small>3</small></sup>"));
			
			TextView mTxtViewOutputValue2 = (TextView) findViewById(R.id.mTxtViewOutputValue2);
			mTxtViewOutputValue2.setText(getResources().getString(R.string.mGalText));			
		}
		else
		{
			TextView mTxtViewUnit4 = (TextView) findViewById(R.id.mTxtViewCmAuxi);
			mTxtViewUnit4.setText(Html.fromHtml("cm<sup><small>3</small></sup>"));
			
			TextView mTxtViewOutputValue1 = (TextView) findViewById(R.id.mTxtViewOutputValue1);
			mTxtViewOutputValue1.setText(Html.fromHtml("cm<sup><small>3</small></sup>"));
			
			TextView mTxtViewOutputValue2 = (TextView) findViewById(R.id.mTxtViewOutputValue2);
			mTxtViewOutputValue2.setText(getResources().getString(R.string.mLText));
		}
		
		// Only the four input fields get the focus handler; the output fields never trigger a
		// calculation.
		setCalculateAction(mEdttxtMaxOperPress);
		setCalculateAction(mEdttxtMinOperPress);
		setCalculateAction(mEdttxtNitrogenGasPrecharge);
		setCalculateAction(mEdttxtVolOfFluid);
		
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Ignores which spinner fired and its position, and reads both spinners, so either change
		// recalculates with both current rates.
		mCalculation(mSpnAccuChargeRate.getSelectedItemPosition(),mSpnAccuDisChargeRate.getSelectedItemPosition());
		mSavePreferences();
	}
	
	public void onNothingSelected(AdapterView<?> parent) {
	    // Do nothing.
	}

	/**
	 * Adds a focus handler that recalculates and saves when the field gains focus; on losing
	 * focus, the three pressure fields go through six pairwise checks, while the volume field
	 * recalculates directly.
	 */
	private void setCalculateAction(EditText edit_result_action)
	{
		edit_result_action.setOnFocusChangeListener(new OnFocusChangeListener() 
		{		
			public void onFocusChange(View v, boolean hasFocus) {
				// Entering a field also recalculates, so the outputs reflect everything typed so
				// far while the user edits the next value.
				if( hasFocus )
				{
					mCalculation(mSpnAccuChargeRate.getSelectedItemPosition(),mSpnAccuDisChargeRate.getSelectedItemPosition());
					mSavePreferences();
				}
				else if( !hasFocus )
				{
					// The checks run in order and each rereads the text, so a field cleared by a
					// failed check makes later checks on that field skip it as empty; if all six
					// pass, mCalculation and mSavePreferences run six times for one focus loss.
					if( v == mEdttxtMaxOperPress || v == mEdttxtMinOperPress || v == mEdttxtNitrogenGasPrecharge )
					{
						// Each pressure pair is checked on its own; a passing check recalculates
						if( !mEdttxtMaxOperPress.getText().toString().equals("") && !mEdttxtMinOperPress.getText().toString().equals(""))
						{
							// Passes when the minimum is not positive or the maximum is above it;
							// with maximum 100 and minimum 150, neither holds, so the dialog
							// opens, and equal values such as 100 and 100 also fail.
							if( MainActivity.parseInput(mEdttxtMinOperPress.getText().toString())<= 0 || MainActivity.parseInput(mEdttxtMaxOperPress.getText().toString())> MainActivity.parseInput(mEdttxtMinOperPress.getText().toString()))
							{
								mCalculation(mSpnAccuChargeRate.getSelectedItemPosition(),mSpnAccuDisChargeRate.getSelectedItemPosition());
								mSavePreferences();
							}
							else
							{
								mValidationDialog( getResources().getString(R.string.mAuxPowerHeader), "Your maximum operating pressure cannot be smaller than your minimum pressure." );

								// Only the field that lost focus is cleared; if precharge lost
								// focus, neither branch matches, so the dialog appears and both
								// pressures keep their text.
								if( v == mEdttxtMinOperPress )
								{
									mEdttxtMinOperPress.setText("");
									mEdttxtMinOperPress.setFocusable(true);							
								}							
								else if( v == mEdttxtMaxOperPress )
								{
									mEdttxtMaxOperPress.setText("");
									mEdttxtMaxOperPress.setFocusable(true);
								}
							}
						}

						if( !mEdttxtMaxOperPress.getText().toString().equals("") && !mEdttxtNitrogenGasPrecharge.getText().toString().equals(""))
						{
							// Passes when the precharge is not positive or the maximum is above
							// it; maximum 200 with precharge 90 passes.
							if( MainActivity.parseInput(mEdttxtNitrogenGasPrecharge.getText().toString())<= 0 || MainActivity.parseInput(mEdttxtMaxOperPress.getText().toString())> MainActivity.parseInput(mEdttxtNitrogenGasPrecharge.getText().toString()))
							{
								mCalculation(mSpnAccuChargeRate.getSelectedItemPosition(),mSpnAccuDisChargeRate.getSelectedItemPosition());
								mSavePreferences();
							}
							else
							{
								mValidationDialog( getResources().getString(R.string.mAuxPowerHeader), "Your maximum operating pressure cannot be smaller than your precharge pressure." );
								
								// A focus loss on the minimum field never reaches this block,
								// because the block above already covers that field.
								if( v == mEdttxtNitrogenGasPrecharge )
								{
									mEdttxtNitrogenGasPrecharge.setText("");
									mEdttxtNitrogenGasPrecharge.setFocusable(true);							
								}							
								else if( v == mEdttxtMaxOperPress )
								{
									mEdttxtMaxOperPress.setText("");
									mEdttxtMaxOperPress.setFocusable(true);
								}
							}
						}

						if( !mEdttxtMaxOperPress.getText().toString().equals("") && !mEdttxtMinOperPress.getText().toString().equals(""))
						{
							// Passes when the maximum is not positive or the minimum is below it;
							// with both positive it rejects the same pairs as the first check,
							// unless that check already cleared one of the two fields.
							if( MainActivity.parseInput(mEdttxtMaxOperPress.getText().toString())<= 0 || MainActivity.parseInput(mEdttxtMinOperPress.getText().toString())< MainActivity.parseInput(mEdttxtMaxOperPress.getText().toString()))
							{
								mCalculation(mSpnAccuChargeRate.getSelectedItemPosition(),mSpnAccuDisChargeRate.getSelectedItemPosition());
								mSavePreferences();
							}
							else
							{
								mValidationDialog( getResources().getString(R.string.mAuxPowerHeader), "Your minimum operating pressure cannot be greater than your maximum operating pressure." );

								if( v == mEdttxtMinOperPress )
								{
									mEdttxtMinOperPress.setText("");
									mEdttxtMinOperPress.setFocusable(true);							
								}							
								else if( v == mEdttxtMaxOperPress )
								{
									mEdttxtMaxOperPress.setText("");
									mEdttxtMaxOperPress.setFocusable(true);
								}
							}
						}
						
						if( !mEdttxtNitrogenGasPrecharge.getText().toString().equals("") && !mEdttxtMinOperPress.getText().toString().equals(""))
						{
							// Passes when the precharge is not positive or the minimum is above
							// it; minimum 100 with precharge 90 passes, minimum 80 fails.
							if( MainActivity.parseInput(mEdttxtNitrogenGasPrecharge.getText().toString())<= 0 || MainActivity.parseInput(mEdttxtMinOperPress.getText().toString())> MainActivity.parseInput(mEdttxtNitrogenGasPrecharge.getText().toString()))
							{
								mCalculation(mSpnAccuChargeRate.getSelectedItemPosition(),mSpnAccuDisChargeRate.getSelectedItemPosition());
								mSavePreferences();
							}
							else
							{
								mValidationDialog( getResources().getString(R.string.mAuxPowerHeader), "Your minimum operating pressure cannot be smaller than your precharge pressure." );

								if( v == mEdttxtMinOperPress )
								{
									mEdttxtMinOperPress.setText("");
									mEdttxtMinOperPress.setFocusable(true);							
								}							
								else if( v == mEdttxtNitrogenGasPrecharge )
								{
									mEdttxtNitrogenGasPrecharge.setText("");
									mEdttxtNitrogenGasPrecharge.setFocusable(true);
								}
							}
						}

						if( !mEdttxtNitrogenGasPrecharge.getText().toString().equals("") && !mEdttxtMaxOperPress.getText().toString().equals(""))
						{
							// Passes when the maximum is not positive or the precharge is below
							// it; it is the second check's condition with the sides swapped.
							if( MainActivity.parseInput(mEdttxtMaxOperPress.getText().toString())<= 0 || MainActivity.parseInput(mEdttxtNitrogenGasPrecharge.getText().toString())< MainActivity.parseInput(mEdttxtMaxOperPress.getText().toString()))
							{
								mCalculation(mSpnAccuChargeRate.getSelectedItemPosition(),mSpnAccuDisChargeRate.getSelectedItemPosition());
								mSavePreferences();
							}
							else
							{
								mValidationDialog( getResources().getString(R.string.mAuxPowerHeader), "Your precharge pressure cannot be greater than your maximum operating pressure." );

								if( v == mEdttxtMaxOperPress )
								{
									mEdttxtMaxOperPress.setText("");
									mEdttxtMaxOperPress.setFocusable(true);							
								}							
								else if( v == mEdttxtNitrogenGasPrecharge )
								{
									mEdttxtNitrogenGasPrecharge.setText("");
									mEdttxtNitrogenGasPrecharge.setFocusable(true);
								}
							}
						}

						if( !mEdttxtNitrogenGasPrecharge.getText().toString().equals("") && !mEdttxtMinOperPress.getText().toString().equals(""))
						{
							// Passes when the minimum is not positive or the precharge is below
							// it; it is the fourth check's condition with the sides swapped.
							if( MainActivity.parseInput(mEdttxtMinOperPress.getText().toString())<= 0 || MainActivity.parseInput(mEdttxtNitrogenGasPrecharge.getText().toString())< MainActivity.parseInput(mEdttxtMinOperPress.getText().toString()))
							{
								mCalculation(mSpnAccuChargeRate.getSelectedItemPosition(),mSpnAccuDisChargeRate.getSelectedItemPosition());
								mSavePreferences();
							}
							else
							{
								mValidationDialog( getResources().getString(R.string.mAuxPowerHeader), "Your precharge pressure cannot be greater than your minimum operating pressure." );

								if( v == mEdttxtMinOperPress )
								{
									mEdttxtMinOperPress.setText("");
									mEdttxtMinOperPress.setFocusable(true);							
								}							
								else if( v == mEdttxtNitrogenGasPrecharge )
								{
									mEdttxtNitrogenGasPrecharge.setText("");
									mEdttxtNitrogenGasPrecharge.setFocusable(true);
								}
							}
						}
					}					
					else
					{
						// The volume field has no cross-field rule, so leaving it always
						// recalculates and saves.
						mCalculation(mSpnAccuChargeRate.getSelectedItemPosition(),mSpnAccuDisChargeRate.getSelectedItemPosition());
						mSavePreferences();
					}
				}
			  }		
		});
	}

	/**
	 * Parses the four inputs and maps both spinner positions to rates through mAuxiSpnArrayValue,
	 * then applies one formula and writes the result in the volume unit and in gallons or litres.
	 */
	public void mCalculation(int index1, int index2)
	{		
		// Everything starts at 0, so an empty field or a missing rate stays 0 and later fails the
		// all-positive guard.
		float maxopepres = 0, minopepres = 0, nigasprecha = 0, volflucol = 0, acccharate = 0, accdischarate = 0;
		
		float outputval1 = 0, outputval2 = 0;
		
		if( !mEdttxtMaxOperPress.getText().toString().equals("") )
			maxopepres = MainActivity.parseInput(mEdttxtMaxOperPress.getText().toString());
		
		if( !mEdttxtMinOperPress.getText().toString().equals("") )
			minopepres = MainActivity.parseInput(mEdttxtMinOperPress.getText().toString());
		
		if( !mEdttxtNitrogenGasPrecharge.getText().toString().equals("") )
			nigasprecha = MainActivity.parseInput(mEdttxtNitrogenGasPrecharge.getText().toString());
		
		if( !mEdttxtVolOfFluid.getText().toString().equals("") )
			volflucol = MainActivity.parseInput(mEdttxtVolOfFluid.getText().toString());
		
		// Indexed by the same spinner positions as mAuxiSpnArray, so both arrays must keep the
		// same order and length; Float.parseFloat throws NumberFormatException on an entry that is
		// not a number.
		String[] mTempArray = getResources().getStringArray(R.array.mAuxiSpnArrayValue); 
		
		// A spinner with no selection reports -1, its invalid position; the guard leaves that rate
		// at 0 instead of indexing the array.
		if( index1 >= 0 )
			acccharate = Float.parseFloat(mTempArray[index1]);
		
		if( index2 >= 0 )
			accdischarate = Float.parseFloat(mTempArray[index2]);
		
		// Prints the six parsed values to standard output, which Android sends to the system log.
		System.out.println(maxopepres + " " + minopepres + " " + nigasprecha + " " + volflucol + " " + acccharate + " " + accdischarate);

		// Matches only the exact text "0"; entries such as "0.0" skip this branch, parse to 0 and
		// fail the guard below, giving zero outputs, while this branch leaves the previous outputs
		// in place.
		if( mEdttxtMaxOperPress.getText().toString().equals("0") || mEdttxtNitrogenGasPrecharge.getText().toString().equals("0") || 
			 mEdttxtMinOperPress.getText().toString().equals("0") || mEdttxtVolOfFluid.getText().toString().equals("0") )
		{
			mValidationDialog( getResources().getString(R.string.mAuxPowerHeader), "Please check your input for accuracy." );			
			
			if( mEdttxtMaxOperPress.getText().toString().equals("0") )
				mEdttxtMaxOperPress.setText("");
			
			if( mEdttxtNitrogenGasPrecharge.getText().toString().equals("0") )
				mEdttxtNitrogenGasPrecharge.setText("");
			
			if( mEdttxtMinOperPress.getText().toString().equals("0") )
				mEdttxtMinOperPress.setText("");
			
			if( mEdttxtVolOfFluid.getText().toString().equals("0") )
				mEdttxtVolOfFluid.setText("");
		}
		else
		{
			// Both branches use the same formula and differ only in the divisor for the second
			// output.
			if( MainActivity.Unit_Selected == 1 )
			{		
				if( maxopepres > 0 && minopepres > 0 && nigasprecha > 0 && volflucol > 0 && acccharate > 0 && accdischarate > 0 )
				{	
					float t1 = (float) (volflucol*Math.pow((minopepres)/nigasprecha,(1.00f)/(acccharate)));
	
					// When the minimum equals the maximum, this term is 0, and the float division
					// below gives Infinity rather than an exception.
					float t2 = (float) (1.00 - Math.pow((minopepres)/maxopepres , (1.00f)/(accdischarate)));
	
					// Example with volume 100, minimum 100, precharge 90, maximum 200 and both
					// rates 1: t1 = 100 × 100/90 ≈ 111.11, t2 = 1 − 0.5 = 0.5, so output1 ≈ 111.11
					// / 0.475 ≈ 233.9.
					outputval1 = (float) (t1/(0.95*t2));
					// 231 cubic inches make one US gallon, so 233.9 becomes about 1.013.
					outputval2 = outputval1/231.00f;
				}
			}
			else
			{
				if( maxopepres > 0 && minopepres > 0 && nigasprecha > 0 && volflucol > 0 && acccharate > 0 && accdischarate > 0 )
				{
					float t1 = (float) (volflucol*Math.pow((minopepres)/nigasprecha,(1.00f)/(acccharate)));
	
					float t2 = (float) (1.00 - Math.pow((minopepres)/maxopepres,(1.00f)/(accdischarate)));
					
					outputval1 = (float) (t1/(0.95*t2));
					// 1000 cubic centimetres make one litre, so 233.9 becomes about 0.234.
					outputval2 = outputval1/1000.00f;
				}
			}
	
			// Written even when the guard failed, so any missing input shows the value sigFigs
			// gives for 0.
			mEdttxtOutputVal1.setText(String.valueOf(MainActivity.sigFigs(outputval1)));
			mEdttxtOutputVal2.setText(String.valueOf(MainActivity.sigFigs(outputval2)));
		}			
	}
	
	/**
	 * Setting the spinners can report a selection, which recalculates on the empty fields and
	 * saves; the final mSavePreferences stores the cleared inputs in either case.
	 */
	public void mReset()
	{
		mEdttxtMaxOperPress.setText("");
		mEdttxtMinOperPress.setText("");
		mEdttxtNitrogenGasPrecharge.setText("");
		mEdttxtVolOfFluid.setText("");
		mEdttxtOutputVal1.setText("");
		mEdttxtOutputVal2.setText("");
		
		ArrayAdapter<String> mAccuChargeRateAdpt = (ArrayAdapter<String>) mSpnAccuChargeRate.getAdapter();
		int mAccuChargeRatePosition = mAccuChargeRateAdpt.getPosition(mDefValue);
		mSpnAccuChargeRate.setSelection(mAccuChargeRatePosition);
				
		ArrayAdapter<String> mAccuDisChargeRateAdpt = (ArrayAdapter<String>) mSpnAccuDisChargeRate.getAdapter();
		int mAccuDisChargeRatePosition = mAccuDisChargeRateAdpt.getPosition(mDefValue);
		mSpnAccuDisChargeRate.setSelection(mAccuDisChargeRatePosition);
		
		mSavePreferences();
	}
	
	/**
	 * Spinners are saved by label text; commit() writes synchronously on the calling thread, and
	 * its result is ignored.
	 */
	public void mSavePreferences()
	{
		MainActivity.prefsEditor.putString( "Auxi_MaxOperPressure", mEdttxtMaxOperPress.getText().toString());
		MainActivity.prefsEditor.putString( "Auxi_MinOperPressure", mEdttxtMinOperPress.getText().toString());
		MainActivity.prefsEditor.putString( "Auxi_NitrogenGasPrecharge", mEdttxtNitrogenGasPrecharge.getText().toString());
		MainActivity.prefsEditor.putString( "Auxi_VolOfFluid", mEdttxtVolOfFluid.getText().toString());

		MainActivity.prefsEditor.putString( "Auxi_AccuChargeRate", mSpnAccuChargeRate.getSelectedItem().toString());
		MainActivity.prefsEditor.putString( "Auxi_AccuDisChargeRate", mSpnAccuDisChargeRate.getSelectedItem().toString());				

		MainActivity.prefsEditor.commit();
	}
	
	/**
	 * Missing keys yield empty fields and the default label, so a first visit starts blank.
	 */
	public void mGetPreferences()
	{
		mEdttxtMaxOperPress.setText(MainActivity.myPrefs.getString("Auxi_MaxOperPressure",""));
		mEdttxtMinOperPress.setText(MainActivity.myPrefs.getString("Auxi_MinOperPressure",""));
		mEdttxtNitrogenGasPrecharge.setText(MainActivity.myPrefs.getString("Auxi_NitrogenGasPrecharge",""));
		mEdttxtVolOfFluid.setText(MainActivity.myPrefs.getString("Auxi_VolOfFluid",""));
		
		// The spinners are stored and restored by label text rather than by position. Renaming a
		// label in the array therefore drops the user's saved choice.
		// Both labels are read before either spinner is set: setting a selection can run
		// onItemSelected at once, which saves both spinners.
		String mChargeString = MainActivity.myPrefs.getString("Auxi_AccuChargeRate", "Slow/ Isothermal");
		String mDisChargeString = MainActivity.myPrefs.getString("Auxi_AccuDisChargeRate", "Slow/ Isothermal");
		
		ArrayAdapter<String> mAccuChargeAdpt = (ArrayAdapter<String>) mSpnAccuChargeRate.getAdapter();
		int mChargePosition = mAccuChargeAdpt.getPosition(mChargeString);
		// getPosition returns -1 for a label no longer in the array; the guard then keeps the
		// default selection made in onCreate.
		if( mChargePosition >= 0 )
			mSpnAccuChargeRate.setSelection(mChargePosition);
		
		ArrayAdapter<String> mAccuDisChargeAdpt = (ArrayAdapter<String>) mSpnAccuDisChargeRate.getAdapter();
		int mDisChargePosition = mAccuDisChargeAdpt.getPosition(mDisChargeString);
		if( mDisChargePosition >= 0 )
			mSpnAccuDisChargeRate.setSelection(mDisChargePosition);
		
		// Shows the restored result at once; nothing is saved here, since the values came from
		// storage.
		mCalculation(mSpnAccuChargeRate.getSelectedItemPosition(), mSpnAccuDisChargeRate.getSelectedItemPosition());
	}
	
	/**
	 * Builds the dialog on the activity itself, which dialogs need for a window; show() returns at
	 * once, so the caller keeps running and several failed checks in one pass each open their own
	 * dialog.
	 */
	public void mValidationDialog(String title, String msg)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(title);
		alert.setMessage(msg);

		// The OK button does nothing extra, since a positive button closes its dialog.
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			// Do nothing.
		}
		});
		alert.show();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();		
		Intent mInBack = new Intent(context,AccumulatorCalculatorMenuActivity.class);
        startActivity(mInBack);
        finish();
		
	}
}
