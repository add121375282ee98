/*
 * Computes two outputs from an entered volume, three pressures and two rate settings picked in
 * spinners. It shows them in US units (cubic inches and gallons) or SI units (cubic centimetres
 * and litres), depending on MainActivity.Unit_Selected. onCreate finds the views, restores saved
 * inputs through mGetPreferences and attaches listeners; a spinner selection or a focus change on
 * any of the four input fields leads to mCalculation followed by mSavePreferences. When a pressure
 * field loses focus, six pairwise checks compare the pressures, warn through mValidationDialog and
 * clear the offending field. Inputs are kept in MainActivity's shared preferences, so they are
 * restored when the screen opens again.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Acts as the item-selected listener for both spinners, so any rate change recalculates and saves.
 */
public class CalUsableVolumeFromActivity extends Activity implements AdapterView.OnItemSelectedListener {
	/**
	 * Four input fields plus two output fields; the outputs are written only by mCalculation and
	 * cleared by mReset.
	 */
	EditText mEdttxtActVolOfAccu, mEdttxtMinOpePressure, mEdttxtMaxOpePressure,
	mEdttxtPressurePrecharge, mEdttxtOutputVal1, mEdttxtOutputVal2;
	/**
	 * The selected position of each spinner indexes the parallel value array read in mCalculation.
	 */
	Spinner mSpnAccuChargeRate, mSpnAccuDisChargeRate;
	/**
	 * Label looked up in the adapter to choose the default spinner entry in onCreate and mReset;
	 * it must equal an entry of the spinner array exactly, since getPosition compares with equals.
	 */
	String mDefValue = "Slow/ Isothermal";
	/**
	 * Application context, used only to build the Intent back to the menu screen.
	 */
	Context context;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calcusablevolform);
		context = getApplicationContext();
		// Keeps the soft keyboard hidden when the screen opens, even if an input field takes
		// focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		/*------------ Function-Heading Code Start ------------*/		
		TextView title_header = (TextView) findViewById(R.id.txt_header_title);
		title_header.setText(getResources().getString(R.string.mUsableVolumeHeader));
		/*------------ Function-Heading Code End ------------*/
		
		mEdttxtActVolOfAccu				= (EditText) findViewById(R.id.mEdttxtActualVolofAccuUsableVolume);
		mEdttxtMinOpePressure 			= (EditText) findViewById(R.id.mEdttxtMinOperPressureUsableVolume);
		mEdttxtMaxOpePressure 			= (EditText) findViewById(R.id.mEdttxtMaxOperPressureUsableVolume);
		mEdttxtPressurePrecharge 		= (EditText) findViewById(R.id.mEdttxtPressurePreChargeUsableVolume);
		mSpnAccuChargeRate     			= (Spinner)  findViewById(R.id.mSpnAccuChargeRateUsableVolume);
		mSpnAccuDisChargeRate 			= (Spinner)  findViewById(R.id.mSpnAccuDisChargeRateUsableVolume);
		
		// One adapter built from the label array serves both spinners; each spinner still keeps
		// its own selected position.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.mAuxiSpnArray, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnAccuChargeRate.setAdapter(adapter);
		mSpnAccuDisChargeRate.setAdapter(adapter);

		// No listener is attached yet when these default selections are made; they only seed the
		// spinners, and mGetPreferences may then replace them with saved values.
		ArrayAdapter<String> mChargeAdpt = (ArrayAdapter<String>) mSpnAccuChargeRate.getAdapter();
		int mChargePosition = mChargeAdpt.getPosition(mDefValue);
		mSpnAccuChargeRate.setSelection(mChargePosition);

		ArrayAdapter<String> mDisChargeAdpt = (ArrayAdapter<String>) mSpnAccuDisChargeRate.getAdapter();
		int mDisChargePosition = mDisChargeAdpt.getPosition(mDefValue);
		mSpnAccuDisChargeRate.setSelection(mDisChargePosition);

		// From here on, selection changes, including those made by mGetPreferences and mReset, run
		// mCalculation and mSavePreferences.
		mSpnAccuChargeRate.setOnItemSelectedListener(this);
		mSpnAccuDisChargeRate.setOnItemSelectedListener(this);

		// Both output fields must be found before mGetPreferences runs below, because it ends with
		// mCalculation, which writes to them.
		mEdttxtOutputVal1 		= (EditText) findViewById(R.id.mEdttxtOutputValue1);
		mEdttxtOutputVal2 		= (EditText) findViewById(R.id.mEdttxtOutputValue2);

		/*------------ Back Button Code Start ------------*/
		// Button
		Button mBtnBack = (Button) findViewById(R.id.mBtnBack);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// Starts the menu activity and finishes this one, so this screen is removed from
				// the back stack.
				Intent mInBack = new Intent(context, AccumulatorCalculatorMenuActivity.class);
				startActivity(mInBack);
				finish();
			}
		});
		/*------------ Back Button Code End ------------*/

		/*------------ Reset Button Code Start ------------*/
		// Button
		Button mBtnReset = (Button) findViewById(R.id.mBtnReset);
		mBtnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears every field, restores the default rates and saves the now empty inputs.
				mReset();
			}
		});
		/*------------ Reset Button Code End ------------*/

		/*---------- Display Preferences Code Start -----------*/
		mGetPreferences();
		/*---------- Display Preferences Code End -----------*/

		/*------------------------ Unit Selected Code Start -------------------------*/
		// Set Unit Selected
		if(MainActivity.Unit_Selected == 1){
			// US units: the volume label and the three pressure labels switch to the gallon and
			// psi strings, and two further labels are hidden. INVISIBLE, unlike GONE, leaves their
			// space in the layout.
			TextView mTxtViewUnit1 = (TextView) findViewById(R.id.mTxtViewLUsableVolume);
			mTxtViewUnit1.setText(this.getResources().getString(R.string.mGalText));

			TextView mTxtViewUnit2 = (TextView) findViewById(R.id.mTxtViewBar1UsableVolume);
			mTxtViewUnit2.setText(this.getResources().getString(R.string.mPsiText));

			TextView mTxtViewUnit3 = (TextView) findViewById(R.id.mTxtViewBar2UsableVolume);
			mTxtViewUnit3.setText(this.getResources().getString(R.string.mPsiText));
			
			TextView mTxtViewUnit4 = (TextView) findViewById(R.id.mTxtViewBar3UsableVolume);
			mTxtViewUnit4.setText(this.getResources().getString(R.string.mPsiText));
			
			TextView mTxtViewUnit5 = (TextView) findViewById(R.id.mTxtViewIn1UsableVolume);
			mTxtViewUnit5.setVisibility(View.INVISIBLE);
			
			TextView mTxtViewUnit6 = (TextView) findViewById(R.id.mTxtViewIn2UsableVolume);
			mTxtViewUnit6.setVisibility(View.INVISIBLE);
			
			TextView mTxtViewOutputValue1 = (TextView) findViewById(R.id.mTxtViewOutputValue1);
			// Html.fromHtml renders the exponent as a small superscript 3.
			mTxtViewOutputValue1.setText(Html.fromHtml("in<sup><small>3</small></sup>"));
			
			TextView mTxtViewOutputValue2 = (TextView) findViewById(R.id.mTxtViewOutputValue2);
			mTxtViewOutputValue2.setText(this.getResources().getString(R.string.mGalText));
		}
		else{
			// The SI branch changes only the output labels; the input labels keep whatever the
			// layout defines.
			TextView mTxtViewOutputValue1 = (TextView) findViewById(R.id.mTxtViewOutputValue1);
			mTxtViewOutputValue1.setText(Html.fromHtml("cm<sup><small>3</small></sup>"));
			
			TextView mTxtViewOutputValue2 = (TextView) findViewById(R.id.mTxtViewOutputValue2);
			mTxtViewOutputValue2.setText(this.getResources().getString(R.string.mLText));
		}
		/*------------------------ Unit Selected Code End -------------------------*/

		setCalculateAction(mEdttxtActVolOfAccu);
		// All four inputs share the same focus listener. The volume field only recalculates,
		// because the pressure checks run only when the view that lost focus is one of the three
		// pressure fields.
		setCalculateAction(mEdttxtMinOpePressure);
		setCalculateAction(mEdttxtMaxOpePressure);
		setCalculateAction(mEdttxtPressurePrecharge);
	}

	/*------------------------ Spinner Listener Code Start ------------------------*/
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
		// Reads both positions fresh from the spinners instead of using i, so a change on either
		// spinner recomputes with the current pair of rates.
		mCalculation(mSpnAccuChargeRate.getSelectedItemPosition(),
				mSpnAccuDisChargeRate.getSelectedItemPosition());
		mSavePreferences();
	}

	/**
	 * Nothing happens when the selection is cleared; the outputs keep their last values.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}
	/*------------------------ Spinner Listener Code End ------------------------*/

	/*------------------------ Calculate Actions Code START ------------------------*/
	private void setCalculateAction(final EditText edit_result_action) {
		// Gaining focus recalculates with the current values. Losing focus on a pressure field
		// runs the six pairwise checks below, each checked on its own.
		edit_result_action.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mCalculation(mSpnAccuChargeRate.getSelectedItemPosition(),
							mSpnAccuDisChargeRate.getSelectedItemPosition());
					mSavePreferences();
				}
				else if (!hasFocus) {
					/*---------------- Validation of the pressure inputs ----------------*/
					if (v == mEdttxtMinOpePressure || v == mEdttxtMaxOpePressure
							|| v == mEdttxtPressurePrecharge) {
						// Each check runs only when both fields of its pair hold text. Its leading
						// > 0 test skips the comparison while the reference pressure is zero or
						// less. For example, precharge 50 with minimum 40 fails this check, but
						// precharge 0 never does.
						if (mEdttxtPressurePrecharge.getText().toString().equals("") == false
								&& mEdttxtMinOpePressure.getText().toString().equals("") == false) {
							// A minimum equal to the precharge also fails, because the test is <=.
							if (MainActivity.parseInput(mEdttxtPressurePrecharge.getText().toString()) > 0
									&& MainActivity.parseInput(mEdttxtMinOpePressure.getText().toString())
									<= MainActivity.parseInput(mEdttxtPressurePrecharge.getText().toString())) {
								// show does not block, so the clearing below runs at once, before
								// the user presses OK.
								mValidationDialog(getResources().getString(
										R.string.mUsableVolumeHeader),
										"Your minimum operating pressure cannot be smaller than your precharge pressure.");
								// Only the field that just lost focus is cleared; if focus left
								// the maximum field, both fields of this pair keep their text.
								if (v == mEdttxtMinOpePressure) {
									mEdttxtMinOpePressure.setText("");
									mEdttxtMinOpePressure.setFocusable(true);
								}
								else if (v == mEdttxtPressurePrecharge) {
									mEdttxtPressurePrecharge.setText("");
									mEdttxtPressurePrecharge.setFocusable(true);
								}
							}
							else {
								// Passing a check recalculates and saves, so one focus loss can
								// run mCalculation as many as six times.
								mCalculation(mSpnAccuChargeRate.getSelectedItemPosition(),
										mSpnAccuDisChargeRate.getSelectedItemPosition());
								mSavePreferences();
							}
						}
						/* ----------------------------------------- */
						if (mEdttxtMinOpePressure.getText().toString().equals("") == false
								&& mEdttxtMaxOpePressure.getText().toString().equals("") == false) {
							// Each check rereads the fields, so a field cleared by an earlier
							// check is empty here and this check is skipped. This check tests
							// minimum >= maximum, and the next tests maximum <= minimum, each with
							// its own > 0 guard.
							if (MainActivity.parseInput(mEdttxtMaxOpePressure.getText().toString()) > 0
									&& MainActivity.parseInput(mEdttxtMinOpePressure.getText().toString())
									>= MainActivity.parseInput(mEdttxtMaxOpePressure.getText().toString())) {
								mValidationDialog(getResources().getString(
										R.string.mUsableVolumeHeader),
										"Your minimum operating pressure cannot be greater than your maximum allowable shock pressure.");
								if (v == mEdttxtMaxOpePressure) {
									mEdttxtMaxOpePressure.setText("");
									mEdttxtMaxOpePressure.setFocusable(true);
								}
								else if (v == mEdttxtMinOpePressure) {
									mEdttxtMinOpePressure.setText("");
									mEdttxtMinOpePressure.setFocusable(true);
								}
							}
							else {
								mCalculation(mSpnAccuChargeRate.getSelectedItemPosition(),
										mSpnAccuDisChargeRate.getSelectedItemPosition());
								mSavePreferences();
							}
						}
						/* ----------------------------------------- */
						if (mEdttxtMinOpePressure.getText().toString().equals("") == false
								&& mEdttxtMaxOpePressure.getText().toString().equals("") == false) {
							// Equal minimum and maximum, such as 100 and 100, fail here as well as
							// above, unless the earlier check already cleared one of them.
							if (MainActivity.parseInput(mEdttxtMinOpePressure.getText().toString()) > 0
									&& MainActivity.parseInput(mEdttxtMaxOpePressure.getText().toString())
									<= MainActivity.parseInput(mEdttxtMinOpePressure.getText().toString())) {
								mValidationDialog(getResources().getString(
										R.string.mUsableVolumeHeader),
										"Your maximum allowable shock pressure cannot be smaller than your minimum operating pressure.");
								if (v == mEdttxtMaxOpePressure) {
									mEdttxtMaxOpePressure.setText("");
									mEdttxtMaxOpePressure.setFocusable(true);
								}
								else if (v == mEdttxtMinOpePressure) {
									mEdttxtMinOpePressure.setText("");
									mEdttxtMinOpePressure.setFocusable(true);
								}
							}
							else {
								mCalculation(mSpnAccuChargeRate.getSelectedItemPosition(),
										mSpnAccuDisChargeRate.getSelectedItemPosition());
								mSavePreferences();
							}
						}
						/* ----------------------------------------- */
						if (mEdttxtPressurePrecharge.getText().toString().equals("") == false
								&& mEdttxtMaxOpePressure.getText().toString().equals("") == false) {
							// Maximum equal to precharge fails too, because the test is <=.
							if (MainActivity.parseInput(mEdttxtPressurePrecharge.getText().toString()) > 0
									&& MainActivity.parseInput(mEdttxtMaxOpePressure.getText().toString())
									<= MainActivity.parseInput(mEdttxtPressurePrecharge.getText().toString())) {
								mValidationDialog(getResources().getString(
										R.string.mUsableVolumeHeader),
										"Your maximum allowable shock pressure cannot be smaller than your precharge pressure.");
								if (v == mEdttxtMaxOpePressure) {
									mEdttxtMaxOpePressure.setText("");
									mEdttxtMaxOpePressure.setFocusable(true);
								}
								else if (v == mEdttxtPressurePrecharge) {
									mEdttxtPressurePrecharge.setText("");
									mEdttxtPressurePrecharge.setFocusable(true);
								}
							}
							else {
								mCalculation(mSpnAccuChargeRate.getSelectedItemPosition(),
										mSpnAccuDisChargeRate.getSelectedItemPosition());
								mSavePreferences();
							}
						}
						/* ----------------------------------------- */
						if (mEdttxtMinOpePressure.getText().toString().equals("") == false
								&& mEdttxtPressurePrecharge.getText().toString().equals("") == false) {
							// The same precharge and minimum pair as the first check, compared
							// from the other side, with the minimum as the > 0 reference.
							if (MainActivity.parseInput(mEdttxtMinOpePressure.getText().toString()) > 0
									&& MainActivity.parseInput(mEdttxtPressurePrecharge.getText().toString())
									>= MainActivity.parseInput(mEdttxtMinOpePressure.getText().toString())) {
								mValidationDialog(getResources().getString(
										R.string.mUsableVolumeHeader),
										"Your precharge pressure cannot be greater than your minimum operating pressure.");
								if (v == mEdttxtMinOpePressure) {
									mEdttxtMinOpePressure.setText("");
									mEdttxtMinOpePressure.setFocusable(true);
								}
								else if (v == mEdttxtPressurePrecharge) {
									mEdttxtPressurePrecharge.setText("");
									mEdttxtPressurePrecharge.setFocusable(true);
								}
							}
							else {
								mCalculation(mSpnAccuChargeRate.getSelectedItemPosition(),
										mSpnAccuDisChargeRate.getSelectedItemPosition());
								mSavePreferences();
							}
						}
						/* ----------------------------------------- */
						if (mEdttxtMaxOpePressure.getText().toString().equals("") == false
								&& mEdttxtPressurePrecharge.getText().toString().equals("") == false) {
							// The same precharge and maximum pair as the fourth check, compared
							// from the other side, with the maximum as the > 0 reference.
							if (MainActivity.parseInput(mEdttxtMaxOpePressure.getText().toString()) > 0
									&& MainActivity.parseInput(mEdttxtPressurePrecharge.getText().toString())
									>= MainActivity.parseInput(mEdttxtMaxOpePressure.getText().toString())) {
								mValidationDialog(getResources().getString(
										R.string.mUsableVolumeHeader),
										"Your precharge pressure cannot be greater than your maximum allowable shock pressure.");
								if (v == mEdttxtMaxOpePressure) {
									mEdttxtMaxOpePressure.setText("");
									mEdttxtMaxOpePressure.setFocusable(true);
								}
								else if (v == mEdttxtPressurePrecharge) {
									mEdttxtPressurePrecharge.setText("");
									mEdttxtPressurePrecharge.setFocusable(true);
								}
							}
							else {
								mCalculation(mSpnAccuChargeRate.getSelectedItemPosition(),
										mSpnAccuDisChargeRate.getSelectedItemPosition());
								mSavePreferences();
							}
						}
					}
				}
				else {
					mCalculation(mSpnAccuChargeRate.getSelectedItemPosition(),
							mSpnAccuDisChargeRate.getSelectedItemPosition());
					mSavePreferences();
				}
			}
		});
	}
	/*------------------------ Calculate Actions Code END ------------------------*/

	/*------------------------ Calculate Function Code START ------------------------*/
	public void mCalculation(int index1, int index2) {
		// Every value starts at 0. The formula runs only when all six values end up positive, so
		// otherwise both outputs are written from 0.
		float acvolofaccu 		= 0, minopepres 	= 0, maxopepres 	= 0, presprech 		= 0,
				acccharate 		= 0, accdischarate 	= 0, outputval1 	= 0, outputval2 	= 0;

		// An empty field counts as 0, and so does text that is not a number yet, such as a lone ".".
		if (mEdttxtActVolOfAccu.getText().toString().equals("") == false) {
			acvolofaccu = MainActivity.parseInput(mEdttxtActVolOfAccu.getText().toString());
		}
		if (mEdttxtMinOpePressure.getText().toString().equals("") == false) {
			minopepres = MainActivity.parseInput(mEdttxtMinOpePressure.getText().toString());
		}
		if (mEdttxtMaxOpePressure.getText().toString().equals("") == false) {
			maxopepres = MainActivity.parseInput(mEdttxtMaxOpePressure.getText().toString());
		}
		if (mEdttxtPressurePrecharge.getText().toString().equals("") == false) {
			presprech = MainActivity.parseInput(mEdttxtPressurePrecharge.getText().toString());
		}

		// Parallel array of numeric rate values; the spinner position picks the entry, so it must
		// match the label array in order and length.
		String[] mTempArray = getResources().getStringArray(R.array.mAuxiSpnArrayValue);
		// A position of -1 means nothing is selected. The rate then stays 0, and the positivity
		// test below skips the formula.
		if (index1 >= 0) {
			acccharate = Float.parseFloat(mTempArray[index1]);
		}
		if (index2 >= 0) {
			accdischarate = Float.parseFloat(mTempArray[index2]);	
		}

		System.out.println(acvolofaccu+" "+minopepres+" "+maxopepres+" "+presprech+" "+acccharate+" "+accdischarate);

		// Compares the exact text, so "0" stops here, while "0.0" or "00" passes and is then
		// stopped by the > 0 tests, which leaves the outputs at 0.
		if (mEdttxtActVolOfAccu.getText().toString().equals("0") == false
				&& mEdttxtMinOpePressure.getText().toString().equals("0") == false
				&& mEdttxtMaxOpePressure.getText().toString().equals("0") == false
				&& mEdttxtPressurePrecharge.getText().toString().equals("0") == false) {

			// The two unit branches run the same formula and differ only in the factor applied to
			// the first output.
			if (MainActivity.Unit_Selected == 1) {	// For US Unit System (1 Gal = 231 cu.in)
				if (acvolofaccu > 0.0f && minopepres > 0.0f && maxopepres > 0.0f
						&& presprech > 0.0f && acccharate > 0.0f && accdischarate > 0.0f) {

					// Discharge term: 0.95 of the volume times one minus (minimum / maximum)
					// raised to 1 / discharge rate. For example, volume 10, minimum 100, maximum
					// 200, precharge 50 and both rates 1 give 0.95 * 10 * (1 - 0.5) = 4.75.
					float t1 = (float) (0.95 * acvolofaccu * (1 - Math.pow(minopepres / maxopepres, 1 / accdischarate)));
					// Charge term: (minimum / precharge) raised to 1 / charge rate; with the same
					// numbers, (100 / 50)^1 = 2. The precharge is known to be positive here, so
					// there is no division by zero.
					float t2 = (float) (Math.pow(minopepres / presprech, 1 / acccharate));

					// The second output is their ratio, 4.75 / 2 = 2.375 in the example, in the
					// unit of the volume field.
					outputval2 	= t1 / t2;
					// The first output is 231 times that, 548.625 in the example.
					outputval1 	= (231.0f * outputval2);
				}
			}
			else {	// For SI Unit System
				if (acvolofaccu > 0.0f && minopepres > 0.0f && maxopepres > 0.0f
						&& presprech > 0.0f && acccharate > 0.0f && accdischarate > 0.0f) {

					// Same formula as the US branch; only the scale of the first output differs.
					float t1 = (float) (0.95 * acvolofaccu * (1 - Math.pow(minopepres / maxopepres, 1 / accdischarate)));
					float t2 = (float) (Math.pow(minopepres / presprech, 1 / acccharate));

					outputval2 	= t1 / t2;
					// There are 1000 cm³ in a litre, so the example gives 2375.
					outputval1 	= (1000.0f * outputval2);
				}
			}

			// Both outputs pass through MainActivity.sigFigs before display, whichever branch ran.
			mEdttxtOutputVal1.setText(String.valueOf(MainActivity.sigFigs(outputval1)));
			mEdttxtOutputVal2.setText(String.valueOf(MainActivity.sigFigs(outputval2)));
		}
		else {
			// Shown when any field is exactly "0"; the output fields keep their previous text.
			mValidationDialog(getResources().getString(R.string.mUsableVolumeHeader), "Please check your input for accuracy.");

			// Only the zero fields are cleared, so the other inputs stay for correction. An empty
			// field then counts as 0 without raising this warning again.
			if (mEdttxtActVolOfAccu.getText().toString().equals("0")) {
				mEdttxtActVolOfAccu.setText("");
			}
			if (mEdttxtMinOpePressure.getText().toString().equals("0")) {
				mEdttxtMinOpePressure.setText("");
			}
			if (mEdttxtMaxOpePressure.getText().toString().equals("0")) {
				mEdttxtMaxOpePressure.setText("");
			}
			if (mEdttxtPressurePrecharge.getText().toString().equals("0")) {
				mEdttxtPressurePrecharge.setText("");
			}
		}
	}
	/*------------------------ Calculate Function Code END ------------------------*/

	/*------------------------ Set Default Values Method Code START ------------------------*/
	public void mReset() {
		// setText fires no focus change, so clearing the inputs does not recalculate; a spinner
		// change below can still do so through onItemSelected.
		mEdttxtActVolOfAccu.setText("");
		mEdttxtMinOpePressure.setText("");
		mEdttxtMaxOpePressure.setText("");
		mEdttxtPressurePrecharge.setText("");
		mEdttxtOutputVal1.setText("");
		mEdttxtOutputVal2.setText("");
		
		// Moves both spinners back to the entry labelled mDefValue.
		ArrayAdapter<String> mAccuChargeRateAdpt = (ArrayAdapter<String>) mSpnAccuChargeRate.getAdapter();
		int mAccuChargeRatePosition = mAccuChargeRateAdpt.getPosition(mDefValue);
		mSpnAccuChargeRate.setSelection(mAccuChargeRatePosition);

		ArrayAdapter<String> mAccuDisChargeRateAdpt = (ArrayAdapter<String>) mSpnAccuDisChargeRate.getAdapter();
		int mAccuDisChargeRatePosition = mAccuDisChargeRateAdpt.getPosition(mDefValue);
		mSpnAccuDisChargeRate.setSelection(mAccuDisChargeRatePosition);

		// Saves the empty fields and default rates, so the reset also applies the next time the
		// screen opens.
		mSavePreferences();
	}
	/*------------------------ Set Default Values Method Code END ------------------------*/

	/*------------------------ Saved Preferences Code START ------------------------*/
	public void mSavePreferences() {
		// These keys must match the ones read in mGetPreferences.
		MainActivity.prefsEditor.putString("UsableVol_ActVolOfAccu", 		mEdttxtActVolOfAccu.getText().toString());
		MainActivity.prefsEditor.putString("UsableVol_MinOpePressure", 		mEdttxtMinOpePressure.getText().toString());
		MainActivity.prefsEditor.putString("UsableVol_MaxOpePressure", 		mEdttxtMaxOpePressure.getText().toString());
		MainActivity.prefsEditor.putString("UsableVol_PressurePrecharge", 	mEdttxtPressurePrecharge.getText().toString());
		// Stores the rate labels, not their positions, so mGetPreferences finds them again by text
		// through getPosition.
		MainActivity.prefsEditor.putString("UsableVol_AccuChargeRate", 		mSpnAccuChargeRate.getSelectedItem().toString());
		MainActivity.prefsEditor.putString("UsableVol_AccuDisChargeRate", 	mSpnAccuDisChargeRate.getSelectedItem().toString());
		// commit writes the preferences synchronously on the calling thread.
		MainActivity.prefsEditor.commit();
	}
	/*------------------------ Saved Preferences Code END ------------------------*/

	/*------------------------ Get Saved Preferences Code START ------------------------*/
	public void mGetPreferences() {
		// Missing keys restore as empty fields, which mCalculation counts as 0.
		mEdttxtActVolOfAccu.setText(MainActivity.myPrefs.getString("UsableVol_ActVolOfAccu", ""));
		mEdttxtMinOpePressure.setText(MainActivity.myPrefs.getString("UsableVol_MinOpePressure", ""));
		mEdttxtMaxOpePressure.setText(MainActivity.myPrefs.getString("UsableVol_MaxOpePressure", ""));
		mEdttxtPressurePrecharge.setText(MainActivity.myPrefs.getString("UsableVol_PressurePrecharge", ""));
		
		// A saved label that is no longer in the array gives position -1, and the spinner
		// selection is then left unchanged.
		// Both labels are read before either spinner is set: setting a selection can run
		// onItemSelected at once, which saves both spinners.
		String mChargeString = MainActivity.myPrefs.getString("UsableVol_AccuChargeRate", 
				"Slow/ Isothermal");
		String mDisChargeString = MainActivity.myPrefs.getString("UsableVol_AccuDisChargeRate", 
				"Slow/ Isothermal");
		// getPosition compares the saved label with each adapter entry using equals.
		ArrayAdapter<String> mAccuChargeAdpt = (ArrayAdapter<String>) mSpnAccuChargeRate.getAdapter();
		int mChargePosition = mAccuChargeAdpt.getPosition(mChargeString);
		if (mChargePosition >= 0) {
			mSpnAccuChargeRate.setSelection(mChargePosition);
		}

		ArrayAdapter<String> mAccuDisChargeAdpt = (ArrayAdapter<String>) mSpnAccuDisChargeRate.getAdapter();
		int mDisChargePosition = mAccuDisChargeAdpt.getPosition(mDisChargeString);
		if (mDisChargePosition >= 0) {
			mSpnAccuDisChargeRate.setSelection(mDisChargePosition);
		}

		// Recalculates once after restoring, so the outputs are filled when the screen opens from
		// the restored values.
		mCalculation(mSpnAccuChargeRate.getSelectedItemPosition(),
				mSpnAccuDisChargeRate.getSelectedItemPosition());
	}
	/*------------------------ Get Saved Preferences Code END ------------------------*/

	/*------------------------ Validation Dialogue Code START ------------------------*/
	public void mValidationDialog(String title, String msg) {
		// Builds a new dialog on each call, so several failed checks in one focus change show
		// several dialogs, one over another.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(title);
		alert.setMessage(msg);
		// The OK listener is empty; pressing the button only dismisses the dialog.
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		// Returns at once; the caller continues while the dialog is on screen.
		alert.show();
	}
	/*------------------------ Validation Dialogue Code END ------------------------*/

	/*------------------ Phone Back Action Control Code START ------------------*/
	@Override
	public void onBackPressed() {
		// By default, super.onBackPressed finishes this activity; the menu activity is then
		// started explicitly, so Back leads to the menu.
		super.onBackPressed();
		Intent mInBack = new Intent(context, AccumulatorCalculatorMenuActivity.class);
		startActivity(mInBack);
		finish();
	}
	/*------------------ Phone Back Action Control Code END ------------------*/
}
