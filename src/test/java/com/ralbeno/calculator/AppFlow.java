package com.ralbeno.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Walks the app as a user does: every screen is built from the intent that the one before started. */
final class AppFlow {

	private AppFlow() {
	}

	/** Taps the app icon: starts the activity that the manifest names as the launcher. */
	static MainActivity launch() {
		// Resolving the intent through the package manager makes the tests fail if the manifest's
		// launcher stops being MainActivity.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ralbeno.calculator");
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** Builds the screen that {@code from} started last, which must be of the given class. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Robolectric removes the intent from the queue of started activities. Each start can be
		// built only once, and a screen that started nothing gives null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// Runs posted work, such as the spinner selection callback that comes after layout.
		idle();
		return activity;
	}

	/** Launches the app, picks a unit system (R.id.mBtnImperial or mBtnMetric) and opens the menu. */
	static AccumulatorCalculatorMenuActivity menu(int unitButton) {
		MainActivity main = launch();
		main.findViewById(unitButton).performClick();
		return next(main, AccumulatorCalculatorMenuActivity.class);
	}

	/** Opens a calculator from the menu with its button. */
	static <T extends Activity> T open(int unitButton, int menuButton, Class<T> type) {
		AccumulatorCalculatorMenuActivity menu = menu(unitButton);
		menu.findViewById(menuButton).performClick();
		return next(menu, type);
	}

	/** Back from a calculator to the menu, then the same calculator again. */
	static <T extends Activity> T reopen(T calculator, int menuButton) {
		// Uses the back key rather than the Back button, so onBackPressed is exercised.
		pressBackKey(calculator);
		AccumulatorCalculatorMenuActivity menu = next(calculator, AccumulatorCalculatorMenuActivity.class);
		menu.findViewById(menuButton).performClick();
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) calculator.getClass();
		return next(menu, type);
	}

	/**
	 * Types each value into its field in turn, each field gaining focus first. A field past the
	 * values is then tapped, as a user moves on; without one, the last field just loses focus.
	 */
	static void type(Activity activity, int[] fields, String... values) {
		for (int i = 0; i < values.length; i++) {
			EditText field = activity.findViewById(fields[i]);
			// Focus comes before text, so the previous field's lose-focus validation runs on its
			// own value before this field changes.
			field.requestFocus();
			field.setText(values[i]);
		}
		// Tapping the next field validates the last typed value and recalculates in one step.
		if (fields.length > values.length) {
			activity.findViewById(fields[values.length]).requestFocus();
		} else {
			activity.findViewById(fields[fields.length - 1]).clearFocus();
		}
		idle();
	}

	/** A cleared output: empty, or the 0 that a recalculation on empty inputs writes. */
	static void assertCleared(Activity activity, int id) {
		String shown = text(activity, id);
		assertTrue(shown, shown.isEmpty() || Double.parseDouble(shown) == 0);
	}

	static void select(Activity activity, int spinner, int position) {
		((Spinner) activity.findViewById(spinner)).setSelection(position);
		idle();
	}

	static void pressBackKey(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Asserts that an output field shows the value to the four significant digits that it holds. */
	static void assertShows(double expected, Activity activity, int id) {
		double shown = Double.parseDouble(text(activity, id));
		// The tolerance is 0.1% of the expected value; 233.9 allows ±0.23. An expected value of 0
		// must match exactly.
		assertEquals(expected, shown, Math.abs(expected) * 1e-3);
	}

	/** The message of the dialog shown last, with its title checked; null when none is showing. */
	static String dialogMessage(String title) {
		// Only the latest dialog is seen. Dismissing it makes a following call return null unless
		// a new dialog shows.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		String message = shadowOf(dialog).getMessage().toString();
		dialog.dismiss();
		return message;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
