/*
 * Shows the welcome screen, whose scan button leads to AddFarmerDetails only once Wi-Fi is on.
 * When Wi-Fi is off, a dialog offers to turn it on. If the platform accepts setWifiEnabled, the
 * user is moved on after a one-second pause; otherwise the Wi-Fi settings screen opens and this
 * screen stays, so the button must be tapped again.
 */
package torvidex.com.smart_farm_boundary.Activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import torvidex.com.smart_farm_boundary.R;

public class WelComeScreen extends Activity {

	private Button Scan_Button;

	// Internet connectivity
	private ConnectivityManager connectivity_manager;
	private boolean connected;

	// WiFi connectivity
	private WifiManager wifi_manager;

	private TextView tv_message;
	private  Typeface msg_typeface;
    public static String  fontPath_title_sub = "ROBOTO-REGULAR_1.TTF";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_screen);
		ActionBar bar = getActionBar();
		bar.setTitle(" WELCOME");
		bar.setIcon(R.drawable.app_icon);
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0d9d57")));

	    // Kept as a field so Device_Scan can animate it.
	    Scan_Button = (Button) findViewById(R.id.device_scan);

		// Taken from the application context; Device_Scan reads isWifiEnabled from it on each tap,
		// and the dialog uses it to turn Wi-Fi on.
		wifi_manager = (WifiManager) getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
	}

	// Device scan button on click event
	public void Device_Scan(View v) {
		// Fades the button from 30% to full opacity over 1000 ms as tap feedback.
		AlphaAnimation button_click = new AlphaAnimation(0.3F, 1.0F);
		button_click.setDuration(1000);
		Scan_Button.startAnimation(button_click);

		// Only the Wi-Fi radio state is checked here, not whether a network is connected.
		if (wifi_manager.isWifiEnabled()) {
			startActivity(new Intent(WelComeScreen.this,AddFarmerDetails.class));
			// Finishing means Back from AddFarmerDetails does not return to this screen.
			finish();
		} else {
			Toast.makeText(getApplicationContext(), "Wi-Fi is not enable",
					Toast.LENGTH_SHORT).show();
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					WelComeScreen.this);
			alertDialog.setTitle("WiFi Connection");
			alertDialog
					.setMessage("Wi-Fi is not enable.\nDo you want to enable Wi-Fi?");
			alertDialog.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// Recent platforms let only the user turn Wi-Fi on: then open its settings
							if (!wifi_manager.setWifiEnabled(true)) {
								startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
								return;
							}
							Toast.makeText(getApplicationContext(),
									"Wi-Fi is enabled", Toast.LENGTH_SHORT)
									.show();
							// Waits 1000 ms after the toast before moving on, then finishes this
							// screen as in the direct path.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									startActivity(new Intent(
											WelComeScreen.this, AddFarmerDetails.class));
									finish();
								}
							}, 1000);
						}
					});
			alertDialog.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			alertDialog.create().show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Clears the static selection kept by DeviceScanScreen when leaving with Back.
		DeviceScanScreen.selected_item = "";
	}

	private boolean checkInternet() {
		try {
			connectivity_manager = (ConnectivityManager) getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network_info = connectivity_manager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			connected = network_info != null && network_info.isConnected()
					&& network_info.isAvailable();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DEV_LOG", "Exception=   " + e.toString());
		}
		return connected;
	}
}
