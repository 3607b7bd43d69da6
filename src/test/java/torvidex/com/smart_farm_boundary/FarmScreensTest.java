/*
 * Checks the farm-side screens: the device scan on WelComeScreen asks about Wi-Fi before it moves
 * on, AddFarmerDetails keeps the farmer's name for the dashboard, the dashboard's begin button
 * opens the details screen, and its menu opens the Faq and About text screens. Dialog buttons are
 * pressed through answer(), and steps that the screens delay are reached by advancing the main
 * looper's clock.
 */
package torvidex.com.smart_farm_boundary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import torvidex.com.smart_farm_boundary.Activity.About;
import torvidex.com.smart_farm_boundary.Activity.AddFarmerDetails;
import torvidex.com.smart_farm_boundary.Activity.DashboardScreen;
import torvidex.com.smart_farm_boundary.Activity.Faq;
import torvidex.com.smart_farm_boundary.Activity.WelComeScreen;

public class FarmScreensTest extends ScreenTest {

	/**
	 * Presses a button on the newest alert, then runs the queued main-thread work so the button's
	 * effects are done before the test checks them.
	 */
	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void deviceScanNeedsWifi() {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi starts off, so the scan button asks the user first.
		wifi.setWifiEnabled(false);
		WelComeScreen welcome = build(WelComeScreen.class);
		click(welcome, R.id.device_scan);
		// No closes the question and the welcome screen stays where it is.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(welcome).getNextStartedActivity());

		// Where the platform leaves turning Wi-Fi on to the user, Yes opens its settings and stays
		shadowOf(wifi).setWifiModifiable(false);
		click(welcome, R.id.device_scan);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(welcome).getNextStartedActivity().getAction());
		// A second later nothing more has started: the screen waits for the user instead of moving
		// to AddFarmerDetails.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(welcome).getNextStartedActivity());
		// Makes Wi-Fi switchable again, so the next Yes can turn it on directly.
		shadowOf(wifi).setWifiModifiable(true);

		click(welcome, R.id.device_scan);
		answer(AlertDialog.BUTTON_POSITIVE);
		// Yes turns Wi-Fi on at once; the move to AddFarmerDetails follows within the second
		// advanced next.
		assertTrue(wifi.isWifiEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		open(welcome, AddFarmerDetails.class);

		// With Wi-Fi already on there is no question: the scan opens the details screen straight
		// away.
		welcome = build(WelComeScreen.class);
		click(welcome, R.id.device_scan);
		open(welcome, AddFarmerDetails.class);
	}

	@Test
	public void farmerDetailsKeepTheNameForTheDashboard() {
		AddFarmerDetails add = build(AddFarmerDetails.class);
		// A blank name shows an error and starts nothing.
		click(add, R.id.btn_save);
		assertEquals("This field cannot be blank", error(add, R.id.et_farmer_name));
		assertNull(shadowOf(add).getNextStartedActivity());

		type(add, R.id.et_farmer_name, "Ada Obi");
		click(add, R.id.btn_save);
		open(add, DashboardScreen.class);
		// Reads the same preferences file and key the dashboard reads.
		assertEquals("Ada Obi", RuntimeEnvironment.getApplication()
				.getSharedPreferences("NIN_Preference", Context.MODE_PRIVATE).getString("Farmer_Name", null));
	}

	@Test
	public void beginFarmOpensFarmerDetails() {
		DashboardScreen dashboard = build(DashboardScreen.class);
		// The begin-farm button leads to the farmer details screen.
		click(dashboard, R.id.ib_beginfarm);
		open(dashboard, AddFarmerDetails.class);
	}

	@Test
	public void faqAndAboutOpenFromTheMenuAndGoBack() {
		DashboardScreen dashboard = build(DashboardScreen.class);
		// The menu item opens Faq, whose text view must show the faq_text resource.
		shadowOf(dashboard).clickMenuItem(R.id.dashboard_faq);
		Faq faq = open(dashboard, Faq.class);
		assertEquals(faq.getString(R.string.faq_text), ((TextView) faq.findViewById(R.id.tv_text)).getText().toString());
		// Back from Faq starts a new DashboardScreen, because the dashboard closed itself when it
		// opened Faq.
		faq.onBackPressed();
		open(faq, DashboardScreen.class);

		shadowOf(dashboard).clickMenuItem(R.id.dashboard_about);
		About about = open(dashboard, About.class);
		// About's constructor replaces the title and text that Faq would otherwise show.
		assertEquals(" ABOUT", about.getActionBar().getTitle());
		assertEquals(about.getString(R.string.about_text), ((TextView) about.findViewById(R.id.tv_text)).getText().toString());
	}
}
