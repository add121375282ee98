/*
 * Computes an accumulator's thermal-expansion result from three pressures, a fluid volume, two
 * temperatures and a material chosen in a spinner, and shows it in two output fields. onCreate
 * finds the views and fills the spinner. It then restores the last inputs through mGetPreferences,
 * which ends with a calculation, sets unit labels from MainActivity.Unit_Selected and attaches
 * focus listeners to the six inputs. Gaining focus recalculates and saves. Losing focus on a
 * pressure or temperature field first runs pairwise order checks, which show a dialog and may
 * clear the field that lost focus. Inputs are kept through the shared MainActivity.prefsEditor and
 * myPrefs, so the screen reopens with its last values.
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

public class ThermalExpansionActivity extends Activity implements AdapterView.OnItemSelectedListener {
	/**
	 * Application context, used only to build the Intents that return to the menu screen.
	 */
	Context context;

	/**
	 * Six input fields that mCalculation reads and that are saved under their own keys, plus two
	 * output fields that mCalculation overwrites with the rounded results.
	 */
	EditText mEdttxtMaxSysPressure, mEdttxtInitSysPressure,
			mEdttxtPrechargePressure, mEdttxtTotalVolFluidExp,
			mEdttxtMaxSysTemp, mEdttxtMinSysTemp, mEdttxtOutputVal1,
			mEdttxtOutputVal2;
	/**
	 * Its selected position indexes both the label array and the parallel value array read in
	 * mCalculation.
	 */
	Spinner mSpnCoEffiExp;

	/**
	 * Material label selected at start and on reset, and the fallback when no material has been
	 * stored.
	 */
	String mDefValue = "Steel";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thermalexpansion);
		context = getApplicationContext();
		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		TextView title_header = (TextView) findViewById(R.id.txt_header_title);
		title_header.setText(getResources().getString(
				R.string.mTherExpanHeader));

		mEdttxtMaxSysPressure = (EditText) findViewById(R.id.mEdttxtMaxSysPressureTherExp);
		mEdttxtInitSysPressure = (EditText) findViewById(R.id.mEdttxtInitSysPressureTherExp);
		mEdttxtPrechargePressure = (EditText) findViewById(R.id.mEdttxtPreChargePressureTherExp);
		mEdttxtTotalVolFluidExp = (EditText) findViewById(R.id.mEdttxtTotalVolExpTherExp);
		mEdttxtMaxSysTemp = (EditText) findViewById(R.id.mEdttxtMaxSysTempTherExp);
		mEdttxtMinSysTemp = (EditText) findViewById(R.id.mEdttxtMinSysTempTherExp);
		mSpnCoEffiExp = (Spinner) findViewById(R.id.mSpnCoEfficientExpTherExp);

		// The adapter must be attached before the getPosition and setSelection calls below,
		// because both read the spinner's adapter.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.mTherExpaSpnArray,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnCoEffiExp.setAdapter(adapter);
		
		// getPosition matches by equals, so mDefValue must exactly equal a label in
		// mTherExpaSpnArray for this preselection to find it.
		ArrayAdapter<String> mAdpt = (ArrayAdapter<String>) mSpnCoEffiExp
				.getAdapter();
		int mMechPosition = mAdpt.getPosition(mDefValue);
		mSpnCoEffiExp.setSelection(mMechPosition);
		mSpnCoEffiExp.setOnItemSelectedListener(this);

		// The output fields must be found before mGetPreferences runs below, because it calls
		// mCalculation, which writes to them.
		mEdttxtOutputVal1 = (EditText) findViewById(R.id.mEdttxtOutputValue1);
		mEdttxtOutputVal2 = (EditText) findViewById(R.id.mEdttxtOutputValue2);

		Button mBtnBack = (Button) findViewById(R.id.mBtnBack);
		// Starts the menu activity explicitly and finishes this one, so this screen does not stay
		// on the back stack.
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mInBack = new Intent(context,
						AccumulatorCalculatorMenuActivity.class);
				startActivity(mInBack);
				finish();
			}
		});

		Button mBtnReset = (Button) findViewById(R.id.mBtnReset);
		mBtnReset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mReset();
			}
		});

		// Restores the saved inputs and material and calculates once, before the unit labels and
		// focus listeners are set up.
		mGetPreferences();
		// A Unit_Selected of 1 switches the pressure labels to mPsiText, the volume input label to
		// mGalText and both temperature labels to mFText, and sets the outputs to cubic inches and
		// mGalText. Any other value keeps the layout's input labels and shows cubic centimetres
		// and mLText.
		if (MainActivity.Unit_Selected == 1) {
			TextView mTxtViewUnit1 = (TextView) findViewById(R.id.mTxtViewBar1TherExp);
			mTxtViewUnit1.setText(getResources().getString(R.string.mPsiText));

			TextView mTxtViewUnit2 = (TextView) findViewById(R.id.mTxtViewBar2TherExp);
			mTxtViewUnit2.setText(getResources().getString(R.string.mPsiText));

			TextView mTxtViewUnit3 = (TextView) findViewById(R.id.mTxtViewBar3TherExp);
			mTxtViewUnit3.setText(getResources().getString(R.string.mPsiText));

			TextView mTxtViewUnit4 = (TextView) findViewById(R.id.mTxtViewBar4TherExp);
			// The label keeps its layout space while hidden.
			mTxtViewUnit4.setVisibility(View.INVISIBLE);

			TextView mTxtViewUnit5 = (TextView) findViewById(R.id.mTxtViewLTherExp);
			mTxtViewUnit5.setText(getResources().getString(R.string.mGalText));

			TextView mTxtViewUnit6 = (TextView) findViewById(R.id.mTxtViewC1TherExp);
			mTxtViewUnit6.setVisibility(View.VISIBLE);
			mTxtViewUnit6.setText(getResources().getString(R.string.mFText));

			TextView mTxtViewUnit7 = (TextView) findViewById(R.id.mTxtViewC2TherExp);
			mTxtViewUnit7.setVisibility(View.VISIBLE);
			mTxtViewUnit7.setText(getResources().getString(R.string.mFText));

			TextView mTxtViewOutputValue1 = (TextView) findViewById(R.id.mTxtViewOutputValue1);
			// fromHtml renders the superscript so the label reads as a cubed unit.
			mTxtViewOutputValue1
					.setText(Html.fromHtml("in<sup><small>3</small></sup>"));

			TextView mTxtViewOutputValue2 = (TextView) findViewById(R.id.mTxtViewOutputValue2);
			mTxtViewOutputValue2.setText(getResources().getString(
					R.string.mGalText));
		} else {
			TextView mTxtViewOutputValue1 = (TextView) findViewById(R.id.mTxtViewOutputValue1);
			mTxtViewOutputValue1.setText(Html
					.fromHtml("cm<sup><small>3</small></sup>"));

			TextView mTxtViewOutputValue2 = (TextView) findViewById(R.id.mTxtViewOutputValue2);
			mTxtViewOutputValue2.setText(getResources().getString(
					R.string.mLText));
		}

		// Only the six inputs get listeners; the output fields are never validated or recalculated
		// from here.
		setCalculateAction(mEdttxtMaxSysPressure);
		setCalculateAction(mEdttxtInitSysPressure);
		setCalculateAction(mEdttxtPrechargePressure);
		setCalculateAction(mEdttxtTotalVolFluidExp);
		setCalculateAction(mEdttxtMaxSysTemp);
		setCalculateAction(mEdttxtMinSysTemp);
	}

	/**
	 * Fires when the material changes, recalculating with the new coefficient and saving the new
	 * choice.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The selected position picks the material's coefficient in mCalculation.
		mCalculation(mSpnCoEffiExp.getSelectedItemPosition());
		mSavePreferences();
	}

	/**
	 * Required by the listener interface; with no selection the last results stay as they are.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	// Set calculation on EditText
	private void setCalculateAction(final EditText edit_result_action) {
		// Gaining focus recalculates and saves with whatever is typed so far. Losing focus on the
		// volume field matches neither group below, so it does nothing; its value is used when the
		// next field gains focus.
		edit_result_action
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							mCalculation(mSpnCoEffiExp.getSelectedItemPosition());
							mSavePreferences();
						} else if (!hasFocus) {
							// Six pair checks run one after another, and each passing check
							// recalculates. A check applies only when both fields of its pair are
							// filled and the value compared against is above 0. Equal values count
							// as a conflict, so a maximum of 150 with an initial 150 fails this
							// first check.
							if ((v == mEdttxtMaxSysPressure) || (v == mEdttxtInitSysPressure) || (v == mEdttxtPrechargePressure)) {
								// On a conflict only the field that lost focus is cleared, and
								// only if it belongs to the pair. The cleared field is then empty
								// for the later checks, so the mirrored check of the same pair
								// skips. For example, with maximum 100 and initial 150 when the
								// initial field loses focus, this check clears the initial field
								// and the fourth check finds it empty.
								if (!(mEdttxtMaxSysPressure.getText().toString().equals("")) && !(mEdttxtInitSysPressure.getText().toString().equals(""))) {
									if ((MainActivity.parseInput(mEdttxtInitSysPressure.getText().toString()) > 0) && (MainActivity.parseInput(mEdttxtMaxSysPressure.getText().toString())) <= (MainActivity.parseInput(mEdttxtInitSysPressure.getText().toString()))) {
											
										mValidationDialog(
												getResources().getString(R.string.mTherExpanHeader),
												"Your maximum allowable shock pressure cannot be smaller than your initial system pressure.");
										if (v == mEdttxtInitSysPressure){
											mEdttxtInitSysPressure.setText("");
											mEdttxtInitSysPressure.setFocusable(true);
										}else if (v == mEdttxtMaxSysPressure){
											mEdttxtMaxSysPressure.setText("");
											mEdttxtMaxSysPressure.setFocusable(true);
										}
										
									} else {
										mCalculation(mSpnCoEffiExp.getSelectedItemPosition());
										mSavePreferences();
									}
								}
								// Maximum against precharge: fails when precharge is above 0 and
								// the maximum is not above it.
								if (!(mEdttxtMaxSysPressure.getText().toString().equals("")) && !(mEdttxtPrechargePressure.getText().toString().equals(""))) {
									if ((MainActivity.parseInput(mEdttxtPrechargePressure.getText().toString()) > 0) && (MainActivity.parseInput(mEdttxtMaxSysPressure.getText().toString())) <= (MainActivity.parseInput(mEdttxtPrechargePressure.getText().toString()))) {
											
											mValidationDialog(
												getResources().getString(R.string.mTherExpanHeader),
												"Your maximum allowable shock pressure cannot be smaller than your precharge pressure.");
										if (v == mEdttxtPrechargePressure){
											mEdttxtPrechargePressure.setText("");
											mEdttxtPrechargePressure.setFocusable(true);
										}else if (v == mEdttxtMaxSysPressure){
											mEdttxtMaxSysPressure.setText("");
											mEdttxtMaxSysPressure.setFocusable(true);
										}
										
									} else {
										mCalculation(mSpnCoEffiExp.getSelectedItemPosition());
										mSavePreferences();
									}
								}
								// Initial against precharge, with the same rule. The three checks
								// after this repeat the three pairs, with the roles of the two
								// fields swapped in the > 0 test.
								if (!(mEdttxtInitSysPressure.getText().toString().equals("")) && !(mEdttxtPrechargePressure.getText().toString().equals(""))) {
									if ((MainActivity.parseInput(mEdttxtPrechargePressure.getText().toString()) > 0 ) && (MainActivity.parseInput(mEdttxtInitSysPressure.getText().toString())) <= (MainActivity.parseInput(mEdttxtPrechargePressure.getText().toString()))) {
										mValidationDialog(
												getResources().getString(R.string.mTherExpanHeader),
												"Your initial system pressure cannot be smaller than your precharge pressure.");
										if (v == mEdttxtPrechargePressure){
											mEdttxtPrechargePressure.setText("");
											mEdttxtPrechargePressure.setFocusable(true);
										}else if (v == mEdttxtInitSysPressure){
											mEdttxtInitSysPressure.setText("");
											mEdttxtInitSysPressure.setFocusable(true);
										}
									} else {
										mCalculation(mSpnCoEffiExp.getSelectedItemPosition());
										mSavePreferences();
									}
								}
								if (!(mEdttxtInitSysPressure.getText().toString().equals("")) && !(mEdttxtMaxSysPressure.getText().toString().equals(""))) {
									if ((MainActivity.parseInput(mEdttxtMaxSysPressure.getText().toString()) > 0) && (MainActivity.parseInput(mEdttxtInitSysPressure.getText().toString())) >= (MainActivity.parseInput(mEdttxtMaxSysPressure.getText().toString()))) {
											
										mValidationDialog(
												getResources().getString(R.string.mTherExpanHeader),
												"Your initial system pressure cannot be greater than your maximum allowable shock pressure.");
										if (v == mEdttxtMaxSysPressure){
											mEdttxtMaxSysPressure.setText("");
											mEdttxtMaxSysPressure.setFocusable(true);
										}else if  (v == mEdttxtInitSysPressure){
											mEdttxtInitSysPressure.setText("");
											mEdttxtInitSysPressure.setFocusable(true);
										}
										
									} else {
										mCalculation(mSpnCoEffiExp.getSelectedItemPosition());
										mSavePreferences();
									}
								}
								if (!(mEdttxtInitSysPressure.getText().toString().equals("")) && !(mEdttxtPrechargePressure.getText().toString().equals(""))) {
									if ((MainActivity.parseInput(mEdttxtInitSysPressure.getText().toString()) > 0) && (MainActivity.parseInput(mEdttxtPrechargePressure.getText().toString())) >= (MainActivity.parseInput(mEdttxtInitSysPressure.getText().toString()))) {
											
										mValidationDialog(
												getResources().getString(R.string.mTherExpanHeader),
												"Your precharge pressure cannot be greater than your initial system pressure.");
										if (v == mEdttxtPrechargePressure){
											mEdttxtPrechargePressure.setText("");
											mEdttxtPrechargePressure.setFocusable(true);
										}else if  (v == mEdttxtInitSysPressure){
											mEdttxtInitSysPressure.setText("");
											mEdttxtInitSysPressure.setFocusable(true);
										}
									} else {
										mCalculation(mSpnCoEffiExp.getSelectedItemPosition());
										mSavePreferences();
									}
								}
								if (!(mEdttxtMaxSysPressure.getText().toString().equals("")) && !(mEdttxtPrechargePressure.getText().toString().equals(""))) {
									if ((MainActivity.parseInput(mEdttxtMaxSysPressure.getText().toString()) > 0) && (MainActivity.parseInput(mEdttxtPrechargePressure.getText().toString())) >= (MainActivity.parseInput(mEdttxtMaxSysPressure.getText().toString()))) {
											
										mValidationDialog(
												getResources().getString(R.string.mTherExpanHeader),
												"Your precharge pressure cannot be greater than your maximum allowable shock pressure.");
										if (v == mEdttxtPrechargePressure){
											mEdttxtPrechargePressure.setText("");
											mEdttxtPrechargePressure.setFocusable(true);
										}else if  (v == mEdttxtMaxSysPressure){
											mEdttxtMaxSysPressure.setText("");
											mEdttxtMaxSysPressure.setFocusable(true);
										}
										
									} else {
										mCalculation(mSpnCoEffiExp.getSelectedItemPosition());
										mSavePreferences();
									}
								}
								
							}else if ((v == mEdttxtMaxSysTemp) || (v == mEdttxtMinSysTemp)) {
								// Fails when the maximum is not above the minimum and either value
								// is above 0, so 80 and 80 shows the dialog. When both are 0 or
								// below, neither test applies and the calculation runs, e.g.
								// maximum -5 with minimum -2.
								if (!(mEdttxtMaxSysTemp.getText().toString().equals("")) && !(mEdttxtMinSysTemp.getText().toString().equals(""))) {
									if ((MainActivity.parseInput(mEdttxtMinSysTemp.getText().toString()) > 0) && (MainActivity.parseInput(mEdttxtMaxSysTemp.getText().toString())) <= (MainActivity.parseInput(mEdttxtMinSysTemp.getText().toString()))) {
											
										mValidationDialog(
												getResources().getString(R.string.mTherExpanHeader),
												"Your minimum system temperature cannot be greater than your maximum system temperature.");
										if (v == mEdttxtMaxSysTemp){
											mEdttxtMaxSysTemp.setText("");
											mEdttxtMaxSysTemp.setFocusable(true);
										}else if  (v == mEdttxtMinSysTemp){
											mEdttxtMinSysTemp.setText("");
											mEdttxtMinSysTemp.setFocusable(true);
										}
										
									} else if ((MainActivity.parseInput(mEdttxtMaxSysTemp.getText().toString()) > 0) && (MainActivity.parseInput(mEdttxtMaxSysTemp.getText().toString())) <= (MainActivity.parseInput(mEdttxtMinSysTemp.getText().toString()))) {
										
										mValidationDialog(
												getResources().getString(R.string.mTherExpanHeader),
												"Your minimum system temperature cannot be greater than your maximum system temperature.");
										if (v == mEdttxtMaxSysTemp){
											mEdttxtMaxSysTemp.setText("");
											mEdttxtMaxSysTemp.setFocusable(true);
										}else if  (v == mEdttxtMinSysTemp){
											mEdttxtMinSysTemp.setText("");
											mEdttxtMinSysTemp.setFocusable(true);
										}
										
									}else{
										mCalculation(mSpnCoEffiExp.getSelectedItemPosition());
										mSavePreferences();
									}
								}
							}
						} else {
							mCalculation(mSpnCoEffiExp.getSelectedItemPosition());
							mSavePreferences();
						}
					}

				});
	}

	/**
	 * Reads the six inputs and the coefficient at index. It then either clears the fields that
	 * hold "0" or writes both results.
	 */
	public void mCalculation(int index) {
		// Each input defaults to 0 when its field is empty or holds text that is not a number yet.
		float maxsyspre = 0, inisyspre = 0, prechpre = 0, coeffexp = 0, totalvolfluid = 0, maxsystemp = 0, minsystemp = 0;
		// n is used only through the exponent 1/n, about 0.909. coeff is the constant from which
		// three times the material coefficient is subtracted in t1.
		float n = 1.1f, coeff = 0.00044f;
		float outputval1 = 0, outputval2 = 0;
		float t1,t2;
		
		if (!(mEdttxtMaxSysPressure.getText().toString().equals(""))) {
			maxsyspre = MainActivity.parseInput(mEdttxtMaxSysPressure.getText()
					.toString());
		}

		if (!(mEdttxtInitSysPressure.getText().toString().equals(""))) {
			inisyspre = MainActivity.parseInput(mEdttxtInitSysPressure.getText()
					.toString());
		}

		if (!(mEdttxtPrechargePressure.getText().toString().equals(""))) {
			prechpre = MainActivity.parseInput(mEdttxtPrechargePressure.getText()
					.toString());
		}

		if (!(mEdttxtTotalVolFluidExp.getText().toString().equals(""))) {
			totalvolfluid = MainActivity.parseInput(mEdttxtTotalVolFluidExp.getText()
					.toString());
		}

		if (!(mEdttxtMaxSysTemp.getText().toString().equals(""))) {
			maxsystemp = MainActivity.parseInput(mEdttxtMaxSysTemp.getText()
					.toString());
		}

		if (!(mEdttxtMinSysTemp.getText().toString().equals(""))) {
			minsystemp = MainActivity.parseInput(mEdttxtMinSysTemp.getText()
					.toString());
		}

		// Read on every call; its order must match mTherExpaSpnArray so that the spinner position
		// picks the matching value.
		String mTempArray[] = getResources().getStringArray(
				R.array.mTherExpaSpnArrayValue);

		// The coefficient is read at the selected index of the value array, which runs parallel
		// to the material labels. The raw value is scaled by 10^-6, so 12 becomes 0.000012.
		if (index >= 0) {
			coeffexp = (float) (Float.parseFloat(mTempArray[index]) * (Math.pow(
					10, -6)));
		}

		// Prints the parsed values to standard output, which Android sends to the log.
		System.out.println(maxsyspre + " " + inisyspre + " " + prechpre+ " " + coeffexp + " " + totalvolfluid + " " + maxsystemp+ " " + minsystemp);

		// Only text exactly equal to "0" counts as zero here. Input such as "0.0" or "00" passes
		// this check and is then caught by the > 0 tests below. Only the fields holding "0" are
		// cleared, and nothing is calculated on that pass. The minimum temperature is left out:
		// zero and below are ordinary temperatures.
		if (mEdttxtMaxSysPressure.getText().toString().equals("0")
				|| mEdttxtInitSysPressure.getText().toString().equals("0")
				|| mEdttxtPrechargePressure.getText().toString().equals("0")
				|| mEdttxtTotalVolFluidExp.getText().toString().equals("0")
				|| mEdttxtMaxSysTemp.getText().toString().equals("0")) {
			mValidationDialog(getResources().getString(R.string.mTherExpanHeader),
					"Please check your input for accuracy.");
			if (mEdttxtMaxSysPressure.getText().toString().equals("0")) {
				mEdttxtMaxSysPressure.setText("");
			}

			if (mEdttxtInitSysPressure.getText().toString().equals("0")) {
				mEdttxtInitSysPressure.setText("");
			}

			if (mEdttxtPrechargePressure.getText().toString().equals("0")) {
				mEdttxtPrechargePressure.setText("");
			}

			if (mEdttxtTotalVolFluidExp.getText().toString().equals("0")) {
				mEdttxtTotalVolFluidExp.setText("");
			}

			if (mEdttxtMaxSysTemp.getText().toString().equals("0")) {
				mEdttxtMaxSysTemp.setText("");
			}
		} else {
			// A result is computed only when the minimum temperature is filled and every other
			// parsed value and coeffexp is strictly positive. Otherwise both outputs stay 0 and the
			// boxes show sigFigs(0).
			if ((MainActivity.Unit_Selected == 1)
					&& (maxsyspre > 0)
					&& (inisyspre > 0)
					&& (prechpre > 0)
					&& (coeffexp > 0)
					&& (totalvolfluid > 0)
					&& (maxsystemp > 0)
					&& !(mEdttxtMinSysTemp.getText().toString().equals(""))) {
				// t1 scales the temperature span and fluid volume by the coefficient difference
				// and by (initial/precharge)^(1/n). t2 is 1 minus (initial/maximum)^(1/n), which
				// is positive only while the initial pressure is below the maximum. Example:
				// maximum 200, initial 100, precharge 50, volume 10, temperatures 100 and 0 and
				// raw coefficient 12 give t1 ≈ 100*10*0.000404*1.878 ≈ 0.759 and t2 ≈ 1-0.533 ≈
				// 0.467, so t1/t2 ≈ 1.62.
				t1 = (float) ((maxsystemp-minsystemp)*totalvolfluid*(coeff-(3*coeffexp))*Math.pow((inisyspre/prechpre),(1/n)));
				t2 = (float) (1-Math.pow((inisyspre/maxsyspre),(1/n)));
				
				// For Unit_Selected 1, output 2 shows the quotient as it is and output 1 shows it
				// times 231, so 1.62 becomes about 375.
				outputval1 = (((t1/t2)*231));
				outputval2 = (((t1/t2)));
			} else if ((maxsyspre > 0) && (inisyspre > 0) && (prechpre > 0)
					&& (coeffexp > 0) && (totalvolfluid > 0)
					&& (maxsystemp > 0)
					&& !(mEdttxtMinSysTemp.getText().toString().equals(""))) {
				t1 = (float) ((maxsystemp-minsystemp)*totalvolfluid*(coeff-(3*coeffexp))*Math.pow((inisyspre/prechpre),(1/n)));
				t2 = (float) (1-Math.pow((inisyspre/maxsyspre),(1/n)));
				
				// Otherwise the quotient is multiplied by 9/5 for output 2 and by a further 1000
				// for output 1, so 1.62 becomes about 2.92 and 2920.
				outputval1 = (((t1/t2)*9/5)*1000);
				outputval2 = ((t1/t2)*9/5);
			}

			// Both boxes are rewritten on every pass that has no "0" field, so no earlier result
			// remains after an input is emptied.
			mEdttxtOutputVal1.setText(String.valueOf(MainActivity
					.sigFigs(outputval1)));
			mEdttxtOutputVal2.setText(String.valueOf(MainActivity
					.sigFigs(outputval2)));
		}
	}

	/**
	 * Empties all inputs and both outputs, reselects mDefValue and saves, so the empty state is
	 * what mGetPreferences restores next time. The outputs stay blank, rather than showing
	 * sigFigs(0), until the next calculation.
	 */
	public void mReset() {
		mEdttxtMaxSysPressure.setText("");
		mEdttxtInitSysPressure.setText("");
		mEdttxtPrechargePressure.setText("");
		mEdttxtTotalVolFluidExp.setText("");
		mEdttxtMaxSysTemp.setText("");
		mEdttxtMinSysTemp.setText("");
		mEdttxtOutputVal1.setText("");
		mEdttxtOutputVal2.setText("");
		ArrayAdapter<String> mCoEffiAdpt = (ArrayAdapter<String>) mSpnCoEffiExp.getAdapter();
		int mCoEffiPosition = mCoEffiAdpt.getPosition(mDefValue);
		mSpnCoEffiExp.setSelection(mCoEffiPosition);
		mSavePreferences();
	}

	// Save values in the Shared Preferences
	public void mSavePreferences() {
		// Stores every input as raw text, including empty and unchecked values. The material is
		// stored as its label rather than its position, and mGetPreferences looks that label up
		// again. commit writes synchronously before returning.
		MainActivity.prefsEditor.putString("TherExpa_MaxSysPressure",
				mEdttxtMaxSysPressure.getText().toString());
		MainActivity.prefsEditor.putString("TherExpa_InitSysPressure",
				mEdttxtInitSysPressure.getText().toString());
		MainActivity.prefsEditor.putString("TherExpa_PrechargePressure",
				mEdttxtPrechargePressure.getText().toString());
		MainActivity.prefsEditor.putString("TherExpa_TotalVolFluidExp",
				mEdttxtTotalVolFluidExp.getText().toString());
		MainActivity.prefsEditor.putString("TherExpa_MaxSysTemp",
				mEdttxtMaxSysTemp.getText().toString());
		MainActivity.prefsEditor.putString("TherExpa_MinSysTemp",
				mEdttxtMinSysTemp.getText().toString());
		MainActivity.prefsEditor.putString("TherExpa_CoEffiExp", mSpnCoEffiExp
				.getSelectedItem().toString());
		MainActivity.prefsEditor.commit();
	}

	/**
	 * Missing keys give empty fields, so a first visit starts blank with the mDefValue material.
	 * It ends with mCalculation so that restored inputs show their results at once. onCreate calls
	 * it only after all fields and the adapter are in place.
	 */
	public void mGetPreferences() {

		mEdttxtMaxSysPressure.setText(MainActivity.myPrefs.getString(
				"TherExpa_MaxSysPressure", ""));
		mEdttxtInitSysPressure.setText(MainActivity.myPrefs.getString(
				"TherExpa_InitSysPressure", ""));
		mEdttxtPrechargePressure.setText(MainActivity.myPrefs.getString(
				"TherExpa_PrechargePressure", ""));
		mEdttxtTotalVolFluidExp.setText(MainActivity.myPrefs.getString(
				"TherExpa_TotalVolFluidExp", ""));
		mEdttxtMaxSysTemp.setText(MainActivity.myPrefs.getString(
				"TherExpa_MaxSysTemp", ""));
		mEdttxtMinSysTemp.setText(MainActivity.myPrefs.getString(
				"TherExpa_MinSysTemp", ""));

		// A stored material that no longer matches any entry gives position -1, and the default
		// set in onCreate then stays.
		String mCoEffiExp = MainActivity.myPrefs.getString("TherExpa_CoEffiExp",
				mDefValue);
		ArrayAdapter<String> mCoEffiExpAdapt = (ArrayAdapter<String>) mSpnCoEffiExp.getAdapter();
		int mCoEffiPosition = mCoEffiExpAdapt.getPosition(mCoEffiExp);
		if (mCoEffiPosition >= 0)
			mSpnCoEffiExp.setSelection(mCoEffiPosition);
		
		mCalculation(mSpnCoEffiExp.getSelectedItemPosition());

	}

	/**
	 * show() returns at once, so callers go on clearing fields and running later checks while the
	 * dialog is open. Several failed checks in one pass stack several dialogs. The OK listener
	 * does nothing beyond the button's own dismissal.
	 */
	public void mValidationDialog(String title, String msg) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(title);
		alert.setMessage(msg);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		alert.show();
	}

	/**
	 * The system back key behaves like the on-screen back button: the menu activity is started and
	 * this screen is finished.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		Intent mInBack = new Intent(context,
				AccumulatorCalculatorMenuActivity.class);
		startActivity(mInBack);
		finish();
	}

}
