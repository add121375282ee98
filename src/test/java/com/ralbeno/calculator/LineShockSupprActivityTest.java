/*
 * Robolectric tests for the line shock suppression screen, driven through AppFlow helpers. Each
 * test opens the screen from the main screen with a unit button, types values into the six inputs
 * in order, then reads the unit labels, the two outputs and any dialog titled "Line Shock
 * Suppression". Typed inputs are saved and come back when the screen is opened again, even under
 * the other unit system, so later steps reuse them without typing. The tests cover sizing in both
 * unit systems, the pressure-order and zero-input dialogs, a lone decimal point, and reset.
 */
package com.ralbeno.calculator;

import static com.ralbeno.calculator.AppFlow.assertShows;
import static com.ralbeno.calculator.AppFlow.dialogMessage;
import static com.ralbeno.calculator.AppFlow.reopen;
import static com.ralbeno.calculator.AppFlow.text;
import static com.ralbeno.calculator.AppFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: line shock suppression. */
@RunWith(RobolectricTestRunner.class)
public class LineShockSupprActivityTest {

	/**
	 * Input ids in the order type() fills them: flow rate, pipe length, pipe inner diameter, line
	 * pressure, accumulator precharge, maximum allowable shock pressure.
	 */
	private static final int[] INPUTS = {R.id.mEdttxtFlowRateLineShockSuppre, R.id.mEdttxtPipeLengthLineShockSuppre,
			R.id.mEdttxtPipeIDLineShockSuppre, R.id.mEdttxtLinePressureLineShockSuppre,
			R.id.mEdttxtAccuPreChargeLineShockSuppre, R.id.mEdttxtMaxAllwShockPressureLineShockSuppre};

	private static LineShockSupprActivity open(int unitButton) {
		return AppFlow.open(unitButton, R.id.mBtnLineShockSuppr, LineShockSupprActivity.class);
	}

	@Test
	public void sizesTheAccumulatorInBothUnitSystems() {
		LineShockSupprActivity imperial = open(R.id.mBtnImperial);
		assertEquals("Line Shock Suppression", text(imperial, R.id.txt_header_title));
		assertEquals("gpm", text(imperial, R.id.mTxtViewLpmLineShockSuppre));
		assertEquals("ft", text(imperial, R.id.mTxtViewMLineShockSuppre));
		assertEquals("in", text(imperial, R.id.mTxtViewMmLineShockSuppre));
		assertEquals("psi", text(imperial, R.id.mTxtViewBar3LineShockSuppre));
		assertEquals("in3", text(imperial, R.id.mTxtViewOutputValue1));
		assertEquals("gal", text(imperial, R.id.mTxtViewOutputValue2));
		type(imperial, INPUTS, "10", "20", "1", "1000", "500", "1500");
		assertNull(dialogMessage("Line Shock Suppression"));
		// The gallon output matches the cubic-inch one at 231 in3 per US gallon: 11.66 / 231 ≈
		// 0.0505.
		assertShows(11.66, imperial, R.id.mEdttxtOutputValue1);
		assertShows(0.0505, imperial, R.id.mEdttxtOutputValue2);

		// Nothing is typed on this screen: it reads the inputs saved by the imperial run and takes
		// them as lpm, m, mm and bar, which gives a different size.
		LineShockSupprActivity metric = open(R.id.mBtnMetric);
		assertEquals("lpm", text(metric, R.id.mTxtViewLpmLineShockSuppre));
		assertEquals("m", text(metric, R.id.mTxtViewMLineShockSuppre));
		assertEquals("mm", text(metric, R.id.mTxtViewMmLineShockSuppre));
		assertEquals("bar", text(metric, R.id.mTxtViewBar2LineShockSuppre));
		assertEquals(View.VISIBLE, metric.findViewById(R.id.mTxtViewBar3LineShockSuppre).getVisibility());
		assertEquals("cm3", text(metric, R.id.mTxtViewOutputValue1));
		assertEquals("L", text(metric, R.id.mTxtViewOutputValue2));
		// The litre output is the cm3 output divided by 1000, so 68.48 cm3 shows as 0.06848 L.
		assertShows(68.48, metric, R.id.mEdttxtOutputValue1);
		assertShows(0.06848, metric, R.id.mEdttxtOutputValue2);
	}

	@Test
	public void outOfOrderPressuresAndZeroShowTheDialog() {
		LineShockSupprActivity activity = open(R.id.mBtnMetric);
		// Only five values are typed, so the maximum shock pressure stays empty. A line pressure
		// of 400 below the precharge of 500 is refused: the precharge field is cleared and the
		// line pressure is kept.
		type(activity, INPUTS, "10", "20", "1", "400", "500");
		assertEquals("Your line pressure cannot be smaller than your precharge pressure.",
				dialogMessage("Line Shock Suppression"));
		assertEquals("", text(activity, R.id.mEdttxtAccuPreChargeLineShockSuppre));
		assertEquals("400", text(activity, R.id.mEdttxtLinePressureLineShockSuppre));

		// Two ids get one value: 300 goes into the maximum shock pressure field, below the line
		// pressure of 400. The flow rate field gets nothing and keeps its 10.
		type(activity, new int[] {R.id.mEdttxtMaxAllwShockPressureLineShockSuppre, R.id.mEdttxtFlowRateLineShockSuppre}, "300");
		assertEquals("Your line pressure cannot be greater than your maximum allowable shock pressure.",
				dialogMessage("Line Shock Suppression"));
		assertEquals("", text(activity, R.id.mEdttxtMaxAllwShockPressureLineShockSuppre));

		// A zero pipe length is refused with the general accuracy message. Only that field is
		// cleared, and the flow rate still reads 10.
		type(activity, new int[] {R.id.mEdttxtPipeLengthLineShockSuppre, R.id.mEdttxtFlowRateLineShockSuppre}, "0");
		assertEquals("Please check your input for accuracy.", dialogMessage("Line Shock Suppression"));
		assertEquals("", text(activity, R.id.mEdttxtPipeLengthLineShockSuppre));
		assertEquals("10", text(activity, R.id.mEdttxtFlowRateLineShockSuppre));
	}

	@Test
	public void aLonePointCountsAsZeroAlsoWhenRestored() {
		LineShockSupprActivity activity = open(R.id.mBtnMetric);
		// A single "." in the flow rate field raises no dialog, unlike a typed 0. The point itself
		// is saved and restored as typed.
		type(activity, INPUTS, ".");
		assertNull(dialogMessage("Line Shock Suppression"));
		assertEquals(".", text(reopen(activity, R.id.mBtnLineShockSuppr), R.id.mEdttxtFlowRateLineShockSuppre));
	}

	@Test
	public void resetClearsAndInputsComeBackAfterReopening() {
		LineShockSupprActivity activity = open(R.id.mBtnImperial);
		type(activity, INPUTS, "10", "20", "1", "1000", "500", "1500");

		// Reopening restores the saved inputs and also recomputes the size from them.
		LineShockSupprActivity reopened = reopen(activity, R.id.mBtnLineShockSuppr);
		assertEquals("20", text(reopened, R.id.mEdttxtPipeLengthLineShockSuppre));
		assertEquals("1500", text(reopened, R.id.mEdttxtMaxAllwShockPressureLineShockSuppre));
		assertShows(11.66, reopened, R.id.mEdttxtOutputValue1);

		// Reset empties every input and the output on the open screen.
		reopened.findViewById(R.id.mBtnReset).performClick();
		for (int id : INPUTS) {
			assertEquals("", text(reopened, id));
		}
		assertEquals("", text(reopened, R.id.mEdttxtOutputValue1));
		// Reset also drops the saved values, so opening the screen once more shows an empty flow
		// rate.
		assertEquals("", text(reopen(reopened, R.id.mBtnLineShockSuppr), R.id.mEdttxtFlowRateLineShockSuppre));
	}
}
