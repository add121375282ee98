/*
 * Checks the screens around the calculators: the launcher activity named in the manifest, its
 * unit, visit and more apps buttons, the more apps page and the calculator menu. Each move is
 * followed by building the next activity from the intent just started, so a test fails when a
 * button starts the wrong screen. The unit buttons set the shared MainActivity.Unit_Selected that
 * the calculators read: 1 for imperial, 2 for metric.
 */
package com.ralbeno.calculator;

import static com.ralbeno.calculator.AppFlow.launch;
import static com.ralbeno.calculator.AppFlow.next;
import static com.ralbeno.calculator.AppFlow.pressBackKey;
import static com.ralbeno.calculator.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1-6: the launcher screen, its four buttons, the More apps screen and the menu. */
@RunWith(RobolectricTestRunner.class)
public class LauncherAndMenuTest {

	@Test
	public void launcherOpensSplashWithItsButtons() {
		MainActivity main = launch();
		assertEquals("Imperial", text(main, R.id.mBtnImperial));
		assertEquals("Metric", text(main, R.id.mBtnMetric));
		assertNotNull(main.findViewById(R.id.mRlayoutInt1));
		assertNotNull(MainActivity.myPrefs);
	}

	@Test
	public void imperialOpensMenuWithUnitOne() {
		MainActivity main = launch();
		// The unit button must finish the launcher screen as well as start the menu.
		main.findViewById(R.id.mBtnImperial).performClick();
		assertEquals(Integer.valueOf(1), MainActivity.Unit_Selected);
		assertTrue(main.isFinishing());
		next(main, AccumulatorCalculatorMenuActivity.class);
	}

	@Test
	public void metricOpensMenuWithUnitTwo() {
		MainActivity main = launch();
		main.findViewById(R.id.mBtnMetric).performClick();
		assertEquals(Integer.valueOf(2), MainActivity.Unit_Selected);
		assertTrue(main.isFinishing());
		next(main, AccumulatorCalculatorMenuActivity.class);
	}

	@Test
	public void visitUsOpensTheSiteInABrowser() {
		MainActivity main = launch();
		// Only the intent is checked: a view action whose data is the site address, left for a
		// browser to handle.
		main.findViewById(R.id.mBtnVisitUs).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.accumulator-tools.example", intent.getDataString());
	}

	@Test
	public void moreAppsLoadsTheAppsPageAndBackReturnsToMain() {
		MainActivity main = launch();
		main.findViewById(R.id.mBtnMoreApps).performClick();
		MoreAppsActivity moreApps = next(main, MoreAppsActivity.class);
		assertEquals("More Apps", text(moreApps, R.id.txt_header_title));
		// The shared header hides its reset button on screens that have nothing to reset.
		assertEquals(View.GONE, moreApps.findViewById(R.id.mBtnReset).getVisibility());
		WebView webView = moreApps.findViewById(R.id.mWebView);
		assertEquals("https://accumulator-tools.example/apps/index.html", shadowOf(webView).getLastLoadedUrl());

		// The on-screen back button and the back key must each finish the page and start a new
		// MainActivity.
		moreApps.findViewById(R.id.mBtnBack).performClick();
		assertTrue(moreApps.isFinishing());
		next(moreApps, MainActivity.class);

		main.findViewById(R.id.mBtnMoreApps).performClick();
		MoreAppsActivity again = next(main, MoreAppsActivity.class);
		pressBackKey(again);
		assertTrue(again.isFinishing());
		next(again, MainActivity.class);
	}

	@Test
	public void menuOpensEveryCalculatorAndBackReturnsToMain() {
		AccumulatorCalculatorMenuActivity menu = AppFlow.menu(R.id.mBtnMetric);
		assertEquals("Accumulator Calculators", text(menu, R.id.txt_header_title));
		assertEquals(View.GONE, menu.findViewById(R.id.mBtnReset).getVisibility());

		int[] buttons = {R.id.mBtnPisPumpPulsDamp, R.id.mBtnAuxPowerSource, R.id.mBtnLineShockSuppr,
				R.id.mBtnThermalExpansion, R.id.mBtnCalUsableVolume};
		Class<?>[] screens = {PistonPumpActivity.class, AuxiPowerSourceActivity.class, LineShockSupprActivity.class,
				ThermalExpansionActivity.class, CalUsableVolumeFromActivity.class};
		// Each button finishes the menu, so after each calculator's back button the variable moves
		// to the new menu that was started.
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertTrue(menu.isFinishing());
			@SuppressWarnings("unchecked")
			Activity screen = next(menu, (Class<Activity>) screens[i]);
			screen.findViewById(R.id.mBtnBack).performClick();
			menu = next(screen, AccumulatorCalculatorMenuActivity.class);
		}

		// Back from the menu leads to the launcher; choosing imperial there and pressing the back
		// key in the new menu must also return to MainActivity.
		menu.findViewById(R.id.mBtnBack).performClick();
		MainActivity main = next(menu, MainActivity.class);
		main.findViewById(R.id.mBtnImperial).performClick();
		menu = next(main, AccumulatorCalculatorMenuActivity.class);
		pressBackKey(menu);
		assertTrue(menu.isFinishing());
		next(menu, MainActivity.class);
	}
}
