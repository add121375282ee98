/*
 * Drives the auxiliary power source calculator through the real app flow: launcher, unit button,
 * menu, then the calculator screen. Values are typed with focus changes as a user would enter
 * them, and the outputs, unit labels and dialogs are then read back. The calculator keeps its
 * inputs in the shared preferences, so a screen that is opened again, or opened under the other
 * unit system, starts from what an earlier screen saved. Each dialog is read and dismissed through
 * dialogMessage, which returns null when no dialog is showing.
 */
package com.ralbeno.calculator;

import static com.ralbeno.calculator.AppFlow.assertShows;
import static com.ralbeno.calculator.AppFlow.dialogMessage;
import static com.ralbeno.calculator.AppFlow.reopen;
import static com.ralbeno.calculator.AppFlow.select;
import static com.ralbeno.calculator.AppFlow.text;
import static com.ralbeno.calculator.AppFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.Spinner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: auxiliary power source. */
@RunWith(RobolectricTestRunner.class)
public class AuxiPowerSourceActivityTest {

	/**
	 * The order matters: type fills these fields front to back, and a field past the last value is
	 * the one tapped to move on.
	 */
	private static final int[] INPUTS = {R.id.mEdttxtMaxOperPressureAuxi, R.id.mEdttxtMinOperPressureAuxi,
			R.id.mEdttxtNitrogenGasPreChargeAuxi, R.id.mEdttxtVolOfFluidCollectedAuxi};

	private static AuxiPowerSourceActivity open(int unitButton) {
		return AppFlow.open(unitButton, R.id.mBtnAuxPowerSource, AuxiPowerSourceActivity.class);
	}

	@Test
	public void sizesTheAccumulatorInBothUnitSystems() {
		AuxiPowerSourceActivity imperial = open(R.id.mBtnImperial);
		assertEquals("Auxiliary Power Source", text(imperial, R.id.txt_header_title));
		assertEquals("psi", text(imperial, R.id.mTxtViewBar1Auxi));
		assertEquals("psi", text(imperial, R.id.mTxtViewBar3Auxi));
		assertEquals("in3", text(imperial, R.id.mTxtViewCmAuxi));
		assertEquals(View.INVISIBLE, imperial.findViewById(R.id.mTxtViewIn1Auxi).getVisibility());
		assertEquals("gal", text(imperial, R.id.mTxtViewOutputValue2));
		// Both rates default to "Slow/ Isothermal", n = 1
		type(imperial, INPUTS, "200", "100", "90", "100");
		assertNull(dialogMessage("Auxiliary Power Source"));
		assertShows(233.9, imperial, R.id.mEdttxtOutputValue1);
		// 233.9 in3 divided by 231 in3 per US gallon gives the 1.013 gal shown.
		assertShows(1.013, imperial, R.id.mEdttxtOutputValue2);

		// Nothing is typed here, so the metric screen works from the inputs the imperial screen
		// saved. The same numbers now read as bar and cm3, and 233.9 cm3 is 0.2339 L.
		AuxiPowerSourceActivity metric = open(R.id.mBtnMetric);
		assertEquals("bar", text(metric, R.id.mTxtViewBar1Auxi));
		assertEquals("cm3", text(metric, R.id.mTxtViewCmAuxi));
		assertEquals("cm3", text(metric, R.id.mTxtViewOutputValue1));
		assertEquals("L", text(metric, R.id.mTxtViewOutputValue2));
		assertShows(233.9, metric, R.id.mEdttxtOutputValue1);
		assertShows(0.2339, metric, R.id.mEdttxtOutputValue2);
	}

	@Test
	public void fastAdiabaticRatesChangeTheSize() {
		AuxiPowerSourceActivity activity = open(R.id.mBtnImperial);
		type(activity, INPUTS, "200", "100", "90", "100");
		// Position 1 of each rate spinner is the fast, adiabatic rate; each selection
		// recalculates.
		select(activity, R.id.mSpnAccuChargeRateAuxi, 1);
		select(activity, R.id.mSpnAccuDisChargeRateAuxi, 1);
		assertShows(290.6, activity, R.id.mEdttxtOutputValue1);
		// 290.6 / 231 = 1.258, the same in3 to gallon step as on the default rate.
		assertShows(1.258, activity, R.id.mEdttxtOutputValue2);
	}

	@Test
	public void outOfOrderPressuresAndZeroShowTheDialog() {
		AuxiPowerSourceActivity activity = open(R.id.mBtnMetric);
		// Two fields and two values, so the minimum field only loses focus. That runs the pressure
		// check, and the field that lost focus is the one emptied, while the maximum keeps its
		// 200.
		type(activity, new int[] {R.id.mEdttxtMaxOperPressureAuxi, R.id.mEdttxtMinOperPressureAuxi}, "200", "300");
		assertEquals("Your maximum operating pressure cannot be smaller than your minimum pressure.",
				dialogMessage("Auxiliary Power Source"));
		assertEquals("", text(activity, R.id.mEdttxtMinOperPressureAuxi));
		assertEquals("200", text(activity, R.id.mEdttxtMaxOperPressureAuxi));

		type(activity, new int[] {R.id.mEdttxtMinOperPressureAuxi, R.id.mEdttxtNitrogenGasPreChargeAuxi}, "100", "150");
		assertEquals("Your minimum operating pressure cannot be smaller than your precharge pressure.",
				dialogMessage("Auxiliary Power Source"));
		assertEquals("", text(activity, R.id.mEdttxtNitrogenGasPreChargeAuxi));

		// The literal text "0" trips the zero check. Only the field holding "0" is emptied, which
		// is why the minimum keeps its 100.
		type(activity, new int[] {R.id.mEdttxtVolOfFluidCollectedAuxi}, "0");
		assertEquals("Please check your input for accuracy.", dialogMessage("Auxiliary Power Source"));
		assertEquals("", text(activity, R.id.mEdttxtVolOfFluidCollectedAuxi));
		assertEquals("100", text(activity, R.id.mEdttxtMinOperPressureAuxi));
	}

	@Test
	public void aLonePointCountsAsZeroAndAnUnknownSavedRateKeepsTheDefault() {
		AuxiPowerSourceActivity activity = open(R.id.mBtnMetric);
		// Three values for four fields, so the volume field is tapped after the lone point. "." is
		// not the literal "0", so no dialog shows, yet the output stays cleared.
		type(activity, INPUTS, "200", "100", ".");
		assertNull(dialogMessage("Auxiliary Power Source"));
		AppFlow.assertCleared(activity, R.id.mEdttxtOutputValue1);

		// A rate label that the spinner does not list. It is written before reopening so that the
		// new screen reads it when it is built.
		MainActivity.prefsEditor.putString("Auxi_AccuDisChargeRate", "Medium").commit();
		AuxiPowerSourceActivity reopened = reopen(activity, R.id.mBtnAuxPowerSource);
		type(reopened, INPUTS, "200", "100", "90", "100");
		assertEquals(0, ((Spinner) reopened.findViewById(R.id.mSpnAccuDisChargeRateAuxi)).getSelectedItemPosition());
		assertShows(233.9, reopened, R.id.mEdttxtOutputValue1);
	}

	@Test
	public void resetClearsAndInputsComeBackAfterReopening() {
		AuxiPowerSourceActivity activity = open(R.id.mBtnMetric);
		type(activity, INPUTS, "200", "100", "90", "100");
		// Selects discharge rate 1, which the reopened screen must restore; 299.5 instead of 233.9
		// shows the restored rate is used.
		select(activity, R.id.mSpnAccuDisChargeRateAuxi, 1);

		AuxiPowerSourceActivity reopened = reopen(activity, R.id.mBtnAuxPowerSource);
		assertEquals("200", text(reopened, R.id.mEdttxtMaxOperPressureAuxi));
		assertEquals("100", text(reopened, R.id.mEdttxtVolOfFluidCollectedAuxi));
		assertEquals(1, ((Spinner) reopened.findViewById(R.id.mSpnAccuDisChargeRateAuxi)).getSelectedItemPosition());
		assertShows(299.5, reopened, R.id.mEdttxtOutputValue1);

		// Reset empties every input, returns the rate to position 0 and saves that state.
		reopened.findViewById(R.id.mBtnReset).performClick();
		for (int id : INPUTS) {
			assertEquals("", text(reopened, id));
		}
		AppFlow.assertCleared(reopened, R.id.mEdttxtOutputValue1);
		assertEquals(0, ((Spinner) reopened.findViewById(R.id.mSpnAccuDisChargeRateAuxi)).getSelectedItemPosition());
		// A further reopen still shows an empty field, proving reset saved the cleared inputs
		// rather than only blanking the screen.
		assertEquals("", text(reopen(reopened, R.id.mBtnAuxPowerSource), R.id.mEdttxtMaxOperPressureAuxi));
	}
}
