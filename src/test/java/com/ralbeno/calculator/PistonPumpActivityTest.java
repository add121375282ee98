/*
 * Robolectric tests for the piston pump pulsation dampening screen, using the same AppFlow open,
 * type, select and reopen helpers. The tests type the five inputs in order, pick a pump type on
 * the spinner, and check the two size outputs, the unit labels and any dialog titled "Piston
 * Pump". Inputs and the chosen pump type are saved in shared preferences, so reopening or
 * switching unit systems reuses them. The tests also cover the pressure-order and zero checks, a
 * lone decimal point, an unknown saved pump type, and reset.
 */
package com.ralbeno.calculator;

import static com.ralbeno.calculator.AppFlow.assertCleared;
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

/** Job 7: piston pump pulsation dampening. */
@RunWith(RobolectricTestRunner.class)
public class PistonPumpActivityTest {

	/**
	 * Input ids in the order type() fills them: system operating pressure, maximum allowable shock
	 * pressure, nitrogen precharge, pump bore, pump stroke.
	 */
	private static final int[] INPUTS = {R.id.mEdttxtSysOperPressurePisPump, R.id.mEdttxtMaxAllowShoPrePisPump,
			R.id.mEdttxtNitrGasPreChargePisPump, R.id.mEdttxtPumpBorePisPump, R.id.mEdttxtPumpStrokePisPump};

	private static PistonPumpActivity open(int unitButton) {
		return AppFlow.open(unitButton, R.id.mBtnPisPumpPulsDamp, PistonPumpActivity.class);
	}

	@Test
	public void sizesTheAccumulatorInBothUnitSystems() {
		PistonPumpActivity imperial = open(R.id.mBtnImperial);
		assertEquals("Piston Pump", text(imperial, R.id.txt_header_title));
		assertEquals("psi", text(imperial, R.id.mTxtViewPsi1PisPump));
		assertEquals("psi", text(imperial, R.id.mTxtViewPsi3PisPump));
		assertEquals("in", text(imperial, R.id.mTxtViewIn1PisPump));
		assertEquals("in", text(imperial, R.id.mTxtViewIn2PisPump));
		assertEquals("in3", text(imperial, R.id.mTxtViewOutputValue1));
		assertEquals("gal", text(imperial, R.id.mTxtViewOutputValue2));
		// Simplex single acting (K 0.60) is the default pump type
		type(imperial, INPUTS, "1000", "1500", "600", "2", "3");
		assertNull(dialogMessage("Piston Pump"));
		// 32.39 in3 / 231 in3 per gallon ≈ 0.1402 gal.
		assertShows(32.39, imperial, R.id.mEdttxtOutputValue1);
		assertShows(0.1402, imperial, R.id.mEdttxtOutputValue2);

		// This screen reads the saved imperial inputs as bar and mm instead of psi and inches.
		PistonPumpActivity metric = open(R.id.mBtnMetric);
		assertEquals("bar", text(metric, R.id.mTxtViewPsi1PisPump));
		assertEquals("mm", text(metric, R.id.mTxtViewIn1PisPump));
		assertEquals("cm3", text(metric, R.id.mTxtViewOutputValue1));
		assertEquals("L", text(metric, R.id.mTxtViewOutputValue2));
		// The same inputs, restored: bore and stroke now in mm
		assertShows(0.03239, metric, R.id.mEdttxtOutputValue1);
		// 0.03239 is the imperial 32.39 divided by 1000, and 3.239e-5 L is that cm3 figure divided
		// by 1000.
		assertShows(3.239e-5, metric, R.id.mEdttxtOutputValue2);
	}

	@Test
	public void anotherPumpTypeChangesTheSize() {
		PistonPumpActivity activity = open(R.id.mBtnImperial);
		type(activity, INPUTS, "1000", "1500", "600", "2", "3");
		// The size scales with the pump constant: 32.39 × 0.25 / 0.60 ≈ 13.50 in3, and 13.50 / 231
		// ≈ 0.05843 gal.
		select(activity, R.id.mSpnPumpConstantPisPump, 1);  // simplex double acting, K 0.25
		assertShows(13.50, activity, R.id.mEdttxtOutputValue1);
		assertShows(0.05843, activity, R.id.mEdttxtOutputValue2);
	}

	@Test
	public void outOfOrderPressuresAndZeroShowTheDialog() {
		PistonPumpActivity activity = open(R.id.mBtnImperial);
		// The precharge of 1200 is above the system pressure of 1000.
		type(activity, INPUTS, "1000", "1500", "1200", "2", "3");
		// The precharge field is left while it is not below the system pressure: it is cleared
		assertEquals("Your precharge pressure cannot be greater than your system operating pressure.",
				dialogMessage("Piston Pump"));
		assertEquals("", text(activity, R.id.mEdttxtNitrGasPreChargePisPump));

		// With a valid precharge of 600 in place, a system pressure of 1600 above the maximum of
		// 1500 is refused. The system pressure field is cleared.
		type(activity, new int[] {R.id.mEdttxtNitrGasPreChargePisPump, R.id.mEdttxtSysOperPressurePisPump}, "600", "1600");
		assertEquals("Your system operating pressure cannot be greater than your maximum allowable shock pressure.",
				dialogMessage("Piston Pump"));
		assertEquals("", text(activity, R.id.mEdttxtSysOperPressurePisPump));

		// A zero bore is refused and only that field is emptied; the precharge keeps 600.
		type(activity, new int[] {R.id.mEdttxtPumpBorePisPump}, "0");
		assertEquals("Please check your input for accuracy.", dialogMessage("Piston Pump"));
		assertEquals("", text(activity, R.id.mEdttxtPumpBorePisPump));
		assertEquals("600", text(activity, R.id.mEdttxtNitrGasPreChargePisPump));
	}

	@Test
	public void aLonePointCountsAsZeroAndAnUnknownSavedPumpTypeKeepsTheDefault() {
		PistonPumpActivity activity = open(R.id.mBtnImperial);
		// "." goes into the precharge field and raises no dialog. With bore and stroke still
		// empty, the output stays cleared.
		type(activity, INPUTS, "1000", "1500", ".");
		assertNull(dialogMessage("Piston Pump"));
		assertCleared(activity, R.id.mEdttxtOutputValue1);

		// A stored pump type that matches no spinner entry is written through the shared static
		// editor before reopening, so the new screen reads it.
		MainActivity.prefsEditor.putString("PisPump_PumpConstant", "Quadruplex").commit();
		PistonPumpActivity reopened = reopen(activity, R.id.mBtnPisPumpPulsDamp);
		type(reopened, INPUTS, "1000", "1500", "600", "2", "3");
		// The unmatched value falls back to position 0, so the K 0.60 result of 32.39 appears
		// again.
		assertEquals(0, ((Spinner) reopened.findViewById(R.id.mSpnPumpConstantPisPump)).getSelectedItemPosition());
		assertShows(32.39, reopened, R.id.mEdttxtOutputValue1);
	}

	@Test
	public void resetClearsAndInputsComeBackAfterReopening() {
		PistonPumpActivity activity = open(R.id.mBtnMetric);
		type(activity, INPUTS, "1000", "1500", "600", "2", "3");
		// A non-default pump type is chosen so the reopen check below can show that the spinner
		// choice is saved too.
		select(activity, R.id.mSpnPumpConstantPisPump, 4);

		PistonPumpActivity reopened = reopen(activity, R.id.mBtnPisPumpPulsDamp);
		assertEquals("1500", text(reopened, R.id.mEdttxtMaxAllowShoPrePisPump));
		assertEquals("3", text(reopened, R.id.mEdttxtPumpStrokePisPump));
		assertEquals(4, ((Spinner) reopened.findViewById(R.id.mSpnPumpConstantPisPump)).getSelectedItemPosition());

		// Reset empties the inputs and the output, and puts the pump type back to the default
		// entry.
		reopened.findViewById(R.id.mBtnReset).performClick();
		for (int id : INPUTS) {
			assertEquals("", text(reopened, id));
		}
		assertCleared(reopened, R.id.mEdttxtOutputValue1);
		assertEquals(0, ((Spinner) reopened.findViewById(R.id.mSpnPumpConstantPisPump)).getSelectedItemPosition());
		// Reset also clears the saved values, so a fresh screen starts empty.
		PistonPumpActivity afterReset = reopen(reopened, R.id.mBtnPisPumpPulsDamp);
		assertEquals("", text(afterReset, R.id.mEdttxtSysOperPressurePisPump));
		assertEquals(View.VISIBLE, afterReset.findViewById(R.id.mTxtViewIn3PisPump).getVisibility());
	}
}
