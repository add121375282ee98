/*
 * Drives the usable volume calculator from the launcher through the menu, types the accumulator
 * volume and the minimum, maximum and precharge pressures, and checks the outputs, unit labels and
 * dialogs. Inputs and rate selections persist in the shared preferences, so each screen that is
 * opened again starts from the last saved state. Dialog text is read and dismissed by
 * dialogMessage, so a null means nothing was shown.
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

/** Job 11: usable volume. */
@RunWith(RobolectricTestRunner.class)
public class CalUsableVolumeFromActivityTest {

	/**
	 * type fills these in this order, so the precharge field is the last one entered.
	 */
	private static final int[] INPUTS = {R.id.mEdttxtActualVolofAccuUsableVolume, R.id.mEdttxtMinOperPressureUsableVolume,
			R.id.mEdttxtMaxOperPressureUsableVolume, R.id.mEdttxtPressurePreChargeUsableVolume};

	private static CalUsableVolumeFromActivity open(int unitButton) {
		return AppFlow.open(unitButton, R.id.mBtnCalUsableVolume, CalUsableVolumeFromActivity.class);
	}

	@Test
	public void usableVolumeInBothUnitSystems() {
		CalUsableVolumeFromActivity imperial = open(R.id.mBtnImperial);
		assertEquals("Usable Volume", text(imperial, R.id.txt_header_title));
		assertEquals("gal", text(imperial, R.id.mTxtViewLUsableVolume));
		assertEquals("psi", text(imperial, R.id.mTxtViewBar1UsableVolume));
		assertEquals("psi", text(imperial, R.id.mTxtViewBar3UsableVolume));
		assertEquals(View.INVISIBLE, imperial.findViewById(R.id.mTxtViewIn2UsableVolume).getVisibility());
		assertEquals("in3", text(imperial, R.id.mTxtViewOutputValue1));
		type(imperial, INPUTS, "10", "100", "200", "90");
		assertNull(dialogMessage("Usable Volume"));
		// 987.5 in3 / 231 in3 per gallon = 4.275 gal, so both outputs describe the same usable
		// volume.
		assertShows(987.5, imperial, R.id.mEdttxtOutputValue1);
		assertShows(4.275, imperial, R.id.mEdttxtOutputValue2);

		// The metric screen restores the saved inputs without retyping, so the 10 now means
		// litres: 4275 cm3 is 4.275 L.
		CalUsableVolumeFromActivity metric = open(R.id.mBtnMetric);
		assertEquals("L", text(metric, R.id.mTxtViewLUsableVolume));
		assertEquals("bar", text(metric, R.id.mTxtViewBar1UsableVolume));
		assertEquals("cm3", text(metric, R.id.mTxtViewOutputValue1));
		assertEquals("L", text(metric, R.id.mTxtViewOutputValue2));
		assertShows(4275, metric, R.id.mEdttxtOutputValue1);
		assertShows(4.275, metric, R.id.mEdttxtOutputValue2);
	}

	@Test
	public void outOfOrderPressuresAndZeroShowTheDialog() {
		CalUsableVolumeFromActivity activity = open(R.id.mBtnMetric);
		// Four values for four fields, so the precharge field only loses focus after 150 is typed;
		// 150 above the minimum of 100 fails and that field is emptied.
		type(activity, INPUTS, "10", "100", "200", "150");
		assertEquals("Your minimum operating pressure cannot be smaller than your precharge pressure.",
				dialogMessage("Usable Volume"));
		assertEquals("", text(activity, R.id.mEdttxtPressurePreChargeUsableVolume));

		// A maximum of 80 falls below the minimum of 100 when the field loses focus, so the
		// maximum is the field emptied.
		type(activity, new int[] {R.id.mEdttxtMaxOperPressureUsableVolume}, "80");
		assertEquals("Your minimum operating pressure cannot be greater than your maximum allowable shock pressure.",
				dialogMessage("Usable Volume"));
		assertEquals("", text(activity, R.id.mEdttxtMaxOperPressureUsableVolume));

		// One value for two fields: the volume field is tapped after "0", and the minimum loses
		// focus. Only the field holding "0" is cleared, so the volume keeps its 10.
		type(activity, new int[] {R.id.mEdttxtMinOperPressureUsableVolume, R.id.mEdttxtActualVolofAccuUsableVolume}, "0");
		assertEquals("Please check your input for accuracy.", dialogMessage("Usable Volume"));
		assertEquals("", text(activity, R.id.mEdttxtMinOperPressureUsableVolume));
		assertEquals("10", text(activity, R.id.mEdttxtActualVolofAccuUsableVolume));
	}

	@Test
	public void aLonePointCountsAsZeroAndAnUnknownSavedRateKeepsTheDefault() {
		CalUsableVolumeFromActivity activity = open(R.id.mBtnMetric);
		// A lone point is not the literal "0", so no dialog shows, but it counts as no usable
		// value and the output stays cleared.
		type(activity, INPUTS, "10", "100", "200", ".");
		assertNull(dialogMessage("Usable Volume"));
		assertCleared(activity, R.id.mEdttxtOutputValue1);

		// An unknown saved label leaves the charge rate spinner at position 0, so the result
		// matches the default 4275.
		MainActivity.prefsEditor.putString("UsableVol_AccuChargeRate", "Medium").commit();
		CalUsableVolumeFromActivity reopened = reopen(activity, R.id.mBtnCalUsableVolume);
		type(reopened, INPUTS, "10", "100", "200", "90");
		assertEquals(0, ((Spinner) reopened.findViewById(R.id.mSpnAccuChargeRateUsableVolume)).getSelectedItemPosition());
		assertShows(4275, reopened, R.id.mEdttxtOutputValue1);
	}

	@Test
	public void resetClearsAndInputsComeBackAfterReopening() {
		CalUsableVolumeFromActivity activity = open(R.id.mBtnImperial);
		type(activity, INPUTS, "10", "100", "200", "90");
		// Selecting discharge rate 1 saves it, so the reopened screen must bring back position 1
		// along with the typed values.
		select(activity, R.id.mSpnAccuDisChargeRateUsableVolume, 1);

		CalUsableVolumeFromActivity reopened = reopen(activity, R.id.mBtnCalUsableVolume);
		assertEquals("10", text(reopened, R.id.mEdttxtActualVolofAccuUsableVolume));
		assertEquals("90", text(reopened, R.id.mEdttxtPressurePreChargeUsableVolume));
		assertEquals(1, ((Spinner) reopened.findViewById(R.id.mSpnAccuDisChargeRateUsableVolume)).getSelectedItemPosition());

		// After reset, the second output reads as cleared, and the spinner and a further reopen
		// show the cleared state was saved.
		reopened.findViewById(R.id.mBtnReset).performClick();
		for (int id : INPUTS) {
			assertEquals("", text(reopened, id));
		}
		assertCleared(reopened, R.id.mEdttxtOutputValue2);
		assertEquals(0, ((Spinner) reopened.findViewById(R.id.mSpnAccuDisChargeRateUsableVolume)).getSelectedItemPosition());
		assertEquals("", text(reopen(reopened, R.id.mBtnCalUsableVolume), R.id.mEdttxtMinOperPressureUsableVolume));
	}
}
