/*
 * Robolectric tests for the thermal expansion screen, using the same AppFlow helpers as the other
 * screen tests. The tests type six inputs (three pressures, expansion volume, maximum and minimum
 * temperature), choose a material whose expansion coefficient changes the result, and read the two
 * outputs, the unit labels and any dialog titled "Thermal Expansion". Inputs and the chosen
 * material are saved, so reopening or switching unit systems reuses them. The tests cover both
 * unit systems, each material, the pressure and temperature order checks, a zero minimum
 * temperature, a lone decimal point, an unknown saved material, and reset.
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

/** Job 10: thermal expansion. */
@RunWith(RobolectricTestRunner.class)
public class ThermalExpansionActivityTest {

	/**
	 * Input ids in the order type() fills them: maximum pressure, initial pressure, precharge,
	 * total volume, maximum temperature, minimum temperature.
	 */
	private static final int[] INPUTS = {R.id.mEdttxtMaxSysPressureTherExp, R.id.mEdttxtInitSysPressureTherExp,
			R.id.mEdttxtPreChargePressureTherExp, R.id.mEdttxtTotalVolExpTherExp, R.id.mEdttxtMaxSysTempTherExp,
			R.id.mEdttxtMinSysTempTherExp};

	private static ThermalExpansionActivity open(int unitButton) {
		return AppFlow.open(unitButton, R.id.mBtnThermalExpansion, ThermalExpansionActivity.class);
	}

	@Test
	public void sizesTheAccumulatorInBothUnitSystems() {
		ThermalExpansionActivity imperial = open(R.id.mBtnImperial);
		assertEquals("Thermal Expansion", text(imperial, R.id.txt_header_title));
		assertEquals("psi", text(imperial, R.id.mTxtViewBar2TherExp));
		// Under imperial units the fourth pressure label is hidden.
		assertEquals(View.INVISIBLE, imperial.findViewById(R.id.mTxtViewBar4TherExp).getVisibility());
		assertEquals("gal", text(imperial, R.id.mTxtViewLTherExp));
		assertEquals("F", text(imperial, R.id.mTxtViewC1TherExp));
		assertEquals("F", text(imperial, R.id.mTxtViewC2TherExp));
		assertEquals("in3", text(imperial, R.id.mTxtViewOutputValue1));
		// Steel is the default material
		type(imperial, INPUTS, "200", "100", "90", "10", "120", "70");
		assertNull(dialogMessage("Thermal Expansion"));
		assertShows(114.3, imperial, R.id.mEdttxtOutputValue1);
		// 114.3 in3 / 231 ≈ 0.495 gal.
		assertShows(0.495, imperial, R.id.mEdttxtOutputValue2);

		// This screen reads the saved inputs again, now as bar, litres and degrees C.
		ThermalExpansionActivity metric = open(R.id.mBtnMetric);
		assertEquals("bar", text(metric, R.id.mTxtViewBar2TherExp));
		assertEquals("L", text(metric, R.id.mTxtViewLTherExp));
		assertEquals("C", text(metric, R.id.mTxtViewC1TherExp));
		assertEquals("cm3", text(metric, R.id.mTxtViewOutputValue1));
		assertEquals("L", text(metric, R.id.mTxtViewOutputValue2));
		assertShows(890.9, metric, R.id.mEdttxtOutputValue1);
		// 890.9 cm3 shows as 0.8909 L.
		assertShows(0.8909, metric, R.id.mEdttxtOutputValue2);
	}

	@Test
	public void eachMaterialUsesItsOwnCoefficient() {
		ThermalExpansionActivity activity = open(R.id.mBtnImperial);
		type(activity, INPUTS, "200", "100", "90", "10", "120", "70");
		// A larger coefficient gives a smaller accumulator: steel gives 114.3, stainless at 9.6e-6
		// gives 111.8, and aluminium at 12.8e-6 gives 109.2. 109.2 / 231 ≈ 0.4727 gal.
		select(activity, R.id.mSpnCoEfficientExpTherExp, 1);  // stainless steel, 9.6e-6
		assertShows(111.8, activity, R.id.mEdttxtOutputValue1);
		select(activity, R.id.mSpnCoEfficientExpTherExp, 3);  // aluminium, 12.8e-6
		assertShows(109.2, activity, R.id.mEdttxtOutputValue1);
		assertShows(0.4727, activity, R.id.mEdttxtOutputValue2);
	}

	@Test
	public void outOfOrderPressuresAndTemperaturesAndZeroShowTheDialog() {
		ThermalExpansionActivity activity = open(R.id.mBtnMetric);
		// An initial pressure of 300 above the maximum of 200 is refused, and the initial pressure
		// field is cleared.
		type(activity, INPUTS, "200", "300");
		assertEquals("Your maximum allowable shock pressure cannot be smaller than your initial system pressure.",
				dialogMessage("Thermal Expansion"));
		assertEquals("", text(activity, R.id.mEdttxtInitSysPressureTherExp));

		// A minimum of 120 above a maximum of 70 is refused. Only the minimum is cleared and the
		// maximum keeps 70.
		type(activity, new int[] {R.id.mEdttxtMaxSysTempTherExp, R.id.mEdttxtMinSysTempTherExp}, "70", "120");
		assertEquals("Your minimum system temperature cannot be greater than your maximum system temperature.",
				dialogMessage("Thermal Expansion"));
		assertEquals("", text(activity, R.id.mEdttxtMinSysTempTherExp));
		assertEquals("70", text(activity, R.id.mEdttxtMaxSysTempTherExp));

		// A zero volume is refused and emptied. The maximum pressure id gets no value and keeps
		// 200.
		type(activity, new int[] {R.id.mEdttxtTotalVolExpTherExp, R.id.mEdttxtMaxSysPressureTherExp}, "0");
		assertEquals("Please check your input for accuracy.", dialogMessage("Thermal Expansion"));
		assertEquals("", text(activity, R.id.mEdttxtTotalVolExpTherExp));
		assertEquals("200", text(activity, R.id.mEdttxtMaxSysPressureTherExp));
	}

	@Test
	public void aMinimumTemperatureOfZeroIsComputed() {
		ThermalExpansionActivity activity = open(R.id.mBtnImperial);
		// Zero is accepted for the minimum temperature. The span grows from 50 to 120 degrees and
		// the size from 114.3 to 274.4, about 2.4 times.
		type(activity, INPUTS, "200", "100", "90", "10", "120", "0");
		assertNull(dialogMessage("Thermal Expansion"));
		assertShows(274.4, activity, R.id.mEdttxtOutputValue1);
	}

	@Test
	public void aLonePointCountsAsZeroAndAnUnknownSavedMaterialKeepsSteel() {
		ThermalExpansionActivity activity = open(R.id.mBtnImperial);
		// "." goes into the volume field and raises no dialog. With the temperatures still empty,
		// the output stays cleared.
		type(activity, INPUTS, "200", "100", "90", ".");
		assertNull(dialogMessage("Thermal Expansion"));
		assertCleared(activity, R.id.mEdttxtOutputValue1);

		// A stored material that matches no spinner entry is written before reopening, so the new
		// screen reads it.
		MainActivity.prefsEditor.putString("TherExpa_CoEffiExp", "Brass").commit();
		ThermalExpansionActivity reopened = reopen(activity, R.id.mBtnThermalExpansion);
		type(reopened, INPUTS, "200", "100", "90", "10", "120", "70");
		assertEquals(0, ((Spinner) reopened.findViewById(R.id.mSpnCoEfficientExpTherExp)).getSelectedItemPosition());
		// The unknown material falls back to position 0 (steel), giving the same 114.3 as the
		// first test.
		assertShows(114.3, reopened, R.id.mEdttxtOutputValue1);
	}

	@Test
	public void resetClearsAndInputsComeBackAfterReopening() {
		ThermalExpansionActivity activity = open(R.id.mBtnImperial);
		type(activity, INPUTS, "200", "100", "90", "10", "120", "70");
		// A non-default material is chosen so the reopen check below shows that the spinner choice
		// is saved too.
		select(activity, R.id.mSpnCoEfficientExpTherExp, 2);

		ThermalExpansionActivity reopened = reopen(activity, R.id.mBtnThermalExpansion);
		assertEquals("90", text(reopened, R.id.mEdttxtPreChargePressureTherExp));
		assertEquals("70", text(reopened, R.id.mEdttxtMinSysTempTherExp));
		assertEquals(2, ((Spinner) reopened.findViewById(R.id.mSpnCoEfficientExpTherExp)).getSelectedItemPosition());
		// 112.1 lies between the steel result of 114.3 and the stainless result of 111.8.
		assertShows(112.1, reopened, R.id.mEdttxtOutputValue1);

		// Reset empties every input and the output, and puts the material back to steel.
		reopened.findViewById(R.id.mBtnReset).performClick();
		for (int id : INPUTS) {
			assertEquals("", text(reopened, id));
		}
		assertCleared(reopened, R.id.mEdttxtOutputValue1);
		assertEquals(0, ((Spinner) reopened.findViewById(R.id.mSpnCoEfficientExpTherExp)).getSelectedItemPosition());
		// Reset also clears the saved values, so a fresh screen starts empty.
		assertEquals("", text(reopen(reopened, R.id.mBtnThermalExpansion), R.id.mEdttxtMaxSysPressureTherExp));
	}
}
