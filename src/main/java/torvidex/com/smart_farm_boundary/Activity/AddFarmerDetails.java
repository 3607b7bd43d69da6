/*
 * Asks for the farmer's name, stores it in the NIN_Preference preferences under Farmer_Name, then
 * moves on to DashboardScreen and closes itself. Nothing is stored and no screen is started while
 * the field is blank.
 */
package torvidex.com.smart_farm_boundary.Activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;

import torvidex.com.smart_farm_boundary.R;

public class AddFarmerDetails extends Activity {

	private EditText et_farmer_name;
	/**
	 * The same file name and key must be used where the name is read back; a test reads
	 * NIN_Preference and Farmer_Name directly.
	 */
	String MyPREFERENCES = "NIN_Preference";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_farmer_details);
		ActionBar bar = getActionBar();
		bar.setTitle(" FARMER DETAILS");
		bar.setIcon(R.drawable.app_icon);
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0d9d57")));

		et_farmer_name = (EditText) findViewById(R.id.et_farmer_name);
	}

	// Save button on click event: the dashboard reads the name when it sends the records
	public void btn_save(View v) {
		// Click feedback: the button fades in from 30% to full opacity over 1000 ms.
		AlphaAnimation button_click = new AlphaAnimation(0.3F, 1.0F);
		button_click.setDuration(1000);
		v.startAnimation(button_click);

		String farmer_name = et_farmer_name.getText().toString();
		if (farmer_name.isEmpty()) {
			et_farmer_name.setError("This field cannot be blank");
		} else {
			// apply() writes to disk in the background, but the new value is in memory at once, so
			// the dashboard started next already sees it.
			getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit()
					.putString("Farmer_Name", farmer_name).apply();
			startActivity(new Intent(AddFarmerDetails.this, DashboardScreen.class));
			// Finishing means Back on the dashboard does not return to this form.
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		DeviceScanScreen.selected_item = "";
	}
}
