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
 * Sizes an accumulator that dampens the flow pulsation of a piston pump, from the system, shock
 * and precharge pressures, the pump's bore and stroke and its pump constant. Inputs are kept in
 * the shared preferences from MainActivity under the PisPump_ keys.
 */
public class PistonPumpActivity extends Activity implements OnItemSelectedListener{
	EditText mEdttxtSysOperPress, mEdttxtMaxAllowShockPress, mEdttxtNitrogenGasPrecharge, mEdttxtPumpBore, mEdttxtPumpStroke, mEdttxtOutputVal1, mEdttxtOutputVal2;
	Spinner mSpnPumpConstant;
	
	/**
	 * Must equal one of the labels in R.array.mPistonPumpSpnArray, since the spinner is positioned
	 * by finding this text. It is the initial pump type, the type after Reset and the fallback
	 * when no type is saved.
	 */
	String mDefValue = "Simplex Single Acting";
	Context context;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pistonpump);
		context = getApplicationContext();
		// hide keypad initially
		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		/* Header */
		TextView title_header = (TextView) findViewById(R.id.txt_header_title);
		title_header.setText(getResources().getString(R.string.mPistonPumpHeader));
		
		mEdttxtSysOperPress = (EditText) findViewById(R.id.mEdttxtSysOperPressurePisPump);
		mEdttxtMaxAllowShockPress = (EditText) findViewById(R.id.mEdttxtMaxAllowShoPrePisPump);
		mEdttxtNitrogenGasPrecharge = (EditText) findViewById(R.id.mEdttxtNitrGasPreChargePisPump);
		mEdttxtPumpBore = (EditText) findViewById(R.id.mEdttxtPumpBorePisPump);
		mEdttxtPumpStroke = (EditText) findViewById(R.id.mEdttxtPumpStrokePisPump);
		mSpnPumpConstant = (Spinner) findViewById(R.id.mSpnPumpConstantPisPump);
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource( this, R.array.mPistonPumpSpnArray, android.R.layout.simple_spinner_item );
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnPumpConstant.setAdapter( adapter );
		
		ArrayAdapter<String> mPumpConstAdpt = (ArrayAdapter<String>) mSpnPumpConstant.getAdapter();
		int mPumpConstPosition = mPumpConstAdpt.getPosition(mDefValue);
		mSpnPumpConstant.setSelection(mPumpConstPosition);
		// The listener is set after the selection, but a Spinner reports its selection once it is
		// laid out. So opening the screen also recalculates and saves once.
		mSpnPumpConstant.setOnItemSelectedListener(this);
		
		mEdttxtOutputVal1 = (EditText) findViewById(R.id.mEdttxtOutputValue1);
		mEdttxtOutputVal2 = (EditText) findViewById(R.id.mEdttxtOutputValue2);
		
		/* Buttons */
		Button mBtnBack = (Button) findViewById(R.id.mBtnBack);
		mBtnBack.setOnClickListener( new OnClickListener() {
			public void onClick(View v) {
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
		
		// Restores the saved inputs and the pump type, and runs the first calculation.
		mGetPreferences();
		
		// Unit_Selected 1 switches the pressures to psi, bore and stroke to inches and the outputs
		// to in3 and gallons. Any other value keeps the layout's bar and mm labels.
		if( MainActivity.Unit_Selected == 1)
		{
			TextView mTxtViewUnit1 = (TextView) findViewById(R.id.mTxtViewPsi1PisPump);
			mTxtViewUnit1.setText(getResources().getString(R.string.mPsiText));
			
			TextView mTxtViewUnit2 = (TextView) findViewById(R.id.mTxtViewPsi2PisPump);
			mTxtViewUnit2.setText(getResources().getString(R.string.mPsiText));
			
			TextView mTxtViewUnit3 = (TextView) findViewById(R.id.mTxtViewPsi3PisPump);
			mTxtViewUnit3.setText(getResources().getString(R.string.mPsiText));
			
			TextView mTxtViewUnit4 = (TextView) findViewById(R.id.mTxtViewIn1PisPump);
			mTxtViewUnit4.setText(getResources().getString(R.string.mInText));
			
			TextView mTxtViewUnit5 = (TextView) findViewById(R.id.mTxtViewIn2PisPump);
			mTxtViewUnit5.setText(getResources().getString(R.string.mInText));
			
			TextView mTxtViewUnit6 = (TextView) findViewById(R.id.mTxtViewIn3PisPump);
			mTxtViewUnit6.setVisibility(View.INVISIBLE);
			
			TextView mTxtViewOutputValue1 = (TextView) findViewById(R.id.mTxtViewOutputValue1);
			mTxtViewOutputValue1.setText(Html.fromHtml("in<sup><small>3</small></sup>"));
			
			TextView mTxtViewOutputValue2 = (TextView) findViewById(R.id.mTxtViewOutputValue2);
			mTxtViewOutputValue2.setText(getResources().getString(R.string.mGalText));			
		}
		else
		{
			TextView mTxtViewOutputValue1 = (TextView) findViewById(R.id.mTxtViewOutputValue1);
			mTxtViewOutputValue1.setText(Html.fromHtml("cm<sup><small>3</small></sup>"));
			
			TextView mTxtViewOutputValue2 = (TextView) findViewById(R.id.mTxtViewOutputValue2);
			mTxtViewOutputValue2.setText(getResources().getString(R.string.mLText));
		}
		
		// Each field recalculates when it gains focus and validates when it loses it. A value
		// typed in one field is therefore used as soon as the user taps another.
		setCalculateAction(mEdttxtSysOperPress);
		setCalculateAction(mEdttxtMaxAllowShockPress);
		setCalculateAction(mEdttxtNitrogenGasPrecharge);
		setCalculateAction(mEdttxtPumpBore);
		setCalculateAction(mEdttxtPumpStroke);
	}

	/**
	 * Also fires for selections made in code, such as Reset and restoring the saved type, not only
	 * for taps.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		mCalculation(mSpnPumpConstant.getSelectedItemPosition());
		mSavePreferences();
	}
	
	public void onNothingSelected(AdapterView<?> parent) {
	    // Do nothing.
	}

	/**
	 * Attaches the validate-and-recalculate focus listener to one input field.
	 */
	private void setCalculateAction(EditText edit_result_action)
	{
		edit_result_action.setOnFocusChangeListener(new OnFocusChangeListener() 
		{		
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus only recalculates; the order checks run only when a pressure field
				// loses focus.
				if( hasFocus )
				{
					mCalculation(mSpnPumpConstant.getSelectedItemPosition());
					mSavePreferences();
				}
				else if( v == mEdttxtSysOperPress || v == mEdttxtMaxAllowShockPress || v == mEdttxtNitrogenGasPrecharge )
				{
					// The pressures must rise from precharge to system operating pressure to
					// maximum allowable shock pressure; each pair is checked on its own.
					mCheckPressurePair(v, mEdttxtNitrogenGasPrecharge, mEdttxtSysOperPress, "Your precharge pressure cannot be greater than your system operating pressure.");
					// A pair that does not include the field losing focus can still fail and show
					// its dialog. Nothing is cleared in that case, and two failing pairs show two
					// dialogs.
					mCheckPressurePair(v, mEdttxtSysOperPress, mEdttxtMaxAllowShockPress, "Your system operating pressure cannot be greater than your maximum allowable shock pressure.");
					mCheckPressurePair(v, mEdttxtNitrogenGasPrecharge, mEdttxtMaxAllowShockPress, "Your precharge pressure cannot be greater than your maximum allowable shock pressure.");
				}
				else
				{
					// Bore and stroke have no cross-field checks.
					mCalculation(mSpnPumpConstant.getSelectedItemPosition());
					mSavePreferences();
				}
			  }		
		});
	}

	/**
	 * Checks one pressure pair when both fields hold text. It passes when the lower value is zero
	 * or negative, or when the higher value is strictly above it, and then recalculates and saves.
	 * A failing pair shows the dialog and clears the field that lost focus if it belongs to the
	 * pair.
	 */
	private void mCheckPressurePair(View v, EditText mLower, EditText mHigher, String msg)
	{
		if( mLower.getText().toString().equals("") || mHigher.getText().toString().equals("") )
			return;
		
		// Equal values fail because the higher value must be strictly greater. For example,
		// precharge 90 with system 200 passes, while 200 with 200 fails.
		if( MainActivity.parseInput(mLower.getText().toString())<= 0 || MainActivity.parseInput(mHigher.getText().toString())> MainActivity.parseInput(mLower.getText().toString()))
		{
			mCalculation(mSpnPumpConstant.getSelectedItemPosition());
			mSavePreferences();
		}
		else
		{
			mValidationDialog( getResources().getString(R.string.mPistonPumpHeader), msg );
			
			if( v == mLower || v == mHigher )
			{
				((EditText) v).setText("");
				v.setFocusable(true);
			}
		}
	}

	/**
	 * Accumulator size for the pump type at index, which looks up R.array.mPistonPumpSpnArrayIntValue,
	 * the pump constants parallel to the labels in R.array.mPistonPumpSpnArray.
	 */
	public void mCalculation(int index)
	{		
		// Empty fields stay 0 and fail the positivity guard below, so the outputs read 0.
		float sysopepres = 0, maxallshopres = 0, nigasprecha = 0, pumpbore = 0, pumpstroke = 0, pumpconst = 0;
		// Gas exponent of an adiabatic (fast) compression
		float n = 1.4f;
		
		float outputval1 = 0, outputval2 = 0;
		
		if( !mEdttxtSysOperPress.getText().toString().equals("") )
			sysopepres = MainActivity.parseInput(mEdttxtSysOperPress.getText().toString());
		
		if( !mEdttxtMaxAllowShockPress.getText().toString().equals("") )
			maxallshopres = MainActivity.parseInput(mEdttxtMaxAllowShockPress.getText().toString());
		
		if( !mEdttxtNitrogenGasPrecharge.getText().toString().equals("") )
			nigasprecha = MainActivity.parseInput(mEdttxtNitrogenGasPrecharge.getText().toString());
		
		if( !mEdttxtPumpBore.getText().toString().equals("") )
			pumpbore = MainActivity.parseInput(mEdttxtPumpBore.getText().toString());
		
		if( !mEdttxtPumpStroke.getText().toString().equals("") )
			pumpstroke = MainActivity.parseInput(mEdttxtPumpStroke.getText().toString());
		
		String[] mTempArray = getResources().getStringArray(R.array.mPistonPumpSpnArrayIntValue); 
		
		// The index is -1 when the spinner has no selection. The constant then stays 0 and the
		// outputs stay 0. The constants array must have an entry for every label.
		if( index >= 0 )
			pumpconst = Float.parseFloat(mTempArray[index]);
		
		// Only the exact text "0" triggers the dialog; other spellings of zero reach the
		// positivity guard below instead. In this branch the outputs keep whatever they showed
		// before.
		if( mEdttxtSysOperPress.getText().toString().equals("0") || mEdttxtMaxAllowShockPress.getText().toString().equals("0") || 
			 mEdttxtNitrogenGasPrecharge.getText().toString().equals("0") || mEdttxtPumpBore.getText().toString().equals("0") ||
			 mEdttxtPumpStroke.getText().toString().equals("0") )
		{
			mValidationDialog( getResources().getString(R.string.mPistonPumpHeader), "Please check your input for accuracy." );			
			
			if( mEdttxtSysOperPress.getText().toString().equals("0") )
				mEdttxtSysOperPress.setText("");
			
			if( mEdttxtMaxAllowShockPress.getText().toString().equals("0") )
				mEdttxtMaxAllowShockPress.setText("");
			
			if( mEdttxtNitrogenGasPrecharge.getText().toString().equals("0") )
				mEdttxtNitrogenGasPrecharge.setText("");
			
			if( mEdttxtPumpBore.getText().toString().equals("0") )
				mEdttxtPumpBore.setText("");
			
			if( mEdttxtPumpStroke.getText().toString().equals("0") )
				mEdttxtPumpStroke.setText("");
		}
		else
		{
			// Any missing or non-positive value leaves both outputs at 0.
			if( sysopepres > 0 && maxallshopres > 0 && nigasprecha > 0 && pumpbore > 0 && pumpstroke > 0 && pumpconst > 0 )
			{
				// Volume the pump's flow ripple displaces: K * bore area * stroke
				float dv = (float) (pumpconst*(Math.PI*pumpbore*pumpbore/4)*pumpstroke);
				
				// size = dV * (p1/p0)^(1/n) / (1 - (p1/p2)^(1/n)), where p0 is precharge, p1 is
				// system and p2 is shock pressure. With p0 90, p1 100, p2 200 and dV 10: 10 *
				// 1.078 / 0.3905 = 27.61. The denominator is positive only while the system
				// pressure is below the shock pressure.
				float size = (float) (dv*Math.pow(sysopepres/nigasprecha, 1/n)/(1 - Math.pow(sysopepres/maxallshopres, 1/n)));
				
				if( MainActivity.Unit_Selected == 1 )
				{
					// Bore and stroke in inches give in3; 231 in3 make one US gallon.
					outputval1 = size;
					outputval2 = outputval1/231.00f;
				}
				else
				{
					// Bore and stroke in mm give mm3: 1000 mm3 make one cm3, 1000 cm3 one litre.
					outputval1 = size/1000.00f;
					outputval2 = outputval1/1000.00f;
				}
			}
	
			// Written even when the inputs are incomplete, so the form then shows 0 rather than
			// the last result.
			mEdttxtOutputVal1.setText(String.valueOf(MainActivity.sigFigs(outputval1)));
			mEdttxtOutputVal2.setText(String.valueOf(MainActivity.sigFigs(outputval2)));
		}			
	}
	
	/**
	 * The fields are emptied before the spinner returns to the default. A selection event raised
	 * by that change recalculates on empty fields and writes 0 rather than old results.
	 */
	public void mReset()
	{
		mEdttxtSysOperPress.setText("");
		mEdttxtMaxAllowShockPress.setText("");
		mEdttxtNitrogenGasPrecharge.setText("");
		mEdttxtPumpBore.setText("");
		mEdttxtPumpStroke.setText("");
		mEdttxtOutputVal1.setText("");
		mEdttxtOutputVal2.setText("");
		
		ArrayAdapter<String> mPumpConstAdpt = (ArrayAdapter<String>) mSpnPumpConstant.getAdapter();
		int mPumpConstPosition = mPumpConstAdpt.getPosition(mDefValue);
		mSpnPumpConstant.setSelection(mPumpConstPosition);
		
		// Saving the empty strings makes the screen reopen empty.
		mSavePreferences();
	}
	
	/**
	 * Every calculation path ends here. commit() writes synchronously, so the values are stored
	 * before the screen can be left.
	 */
	public void mSavePreferences()
	{
		MainActivity.prefsEditor.putString( "PisPump_SysOperPressure", mEdttxtSysOperPress.getText().toString());
		MainActivity.prefsEditor.putString( "PisPump_MaxAllowShockPressure", mEdttxtMaxAllowShockPress.getText().toString());
		MainActivity.prefsEditor.putString( "PisPump_NitrogenGasPrecharge", mEdttxtNitrogenGasPrecharge.getText().toString());
		MainActivity.prefsEditor.putString( "PisPump_PumpBore", mEdttxtPumpBore.getText().toString());
		MainActivity.prefsEditor.putString( "PisPump_PumpStroke", mEdttxtPumpStroke.getText().toString());
		// The pump type is stored by its label, as the other calculators store their spinners.
		MainActivity.prefsEditor.putString( "PisPump_PumpConstant", mSpnPumpConstant.getSelectedItem().toString());

		MainActivity.prefsEditor.commit();
	}
	
	public void mGetPreferences()
	{
		mEdttxtSysOperPress.setText(MainActivity.myPrefs.getString("PisPump_SysOperPressure",""));
		mEdttxtMaxAllowShockPress.setText(MainActivity.myPrefs.getString("PisPump_MaxAllowShockPressure",""));
		mEdttxtNitrogenGasPrecharge.setText(MainActivity.myPrefs.getString("PisPump_NitrogenGasPrecharge",""));
		mEdttxtPumpBore.setText(MainActivity.myPrefs.getString("PisPump_PumpBore",""));
		mEdttxtPumpStroke.setText(MainActivity.myPrefs.getString("PisPump_PumpStroke",""));
		
		// The type is stored by its label, so renaming a label in the array turns an existing
		// saved choice into an unknown one.
		String mPumpConstString = MainActivity.myPrefs.getString("PisPump_PumpConstant", mDefValue);
		
		ArrayAdapter<String> mPumpConstAdpt = (ArrayAdapter<String>) mSpnPumpConstant.getAdapter();
		int mPumpConstPosition = mPumpConstAdpt.getPosition(mPumpConstString);
		// An unknown label gives -1 and leaves the spinner on the default chosen in onCreate.
		if( mPumpConstPosition >= 0 )
			mSpnPumpConstant.setSelection(mPumpConstPosition);
		
		mCalculation(mSpnPumpConstant.getSelectedItemPosition());
	}
	
	public void mValidationDialog(String title, String msg)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(title);
		alert.setMessage(msg);

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			// Do nothing.
		}
		});
		alert.show();
	}
	
	@Override
	public void onBackPressed() {
		// Back behaves like the Back button: it reopens the menu screen and finishes this one.
		super.onBackPressed();		
		Intent mInBack = new Intent(context,AccumulatorCalculatorMenuActivity.class);
        startActivity(mInBack);
        finish();
	}
}
