package torvidex.com.smart_farm_boundary.Activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import torvidex.com.smart_farm_boundary.R;

// One text under the title bar; About shows its own the same way
public class Faq extends Activity {

	protected String title = " FAQ";
	protected int text = R.string.faq_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_screen);
		ActionBar bar = getActionBar();
		bar.setTitle(title);
		bar.setIcon(R.drawable.app_icon);
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0d9d57")));

		((TextView) findViewById(R.id.tv_text)).setText(text);
	}

	// The dashboard finished itself when it opened this screen
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startActivity(new Intent(this, DashboardScreen.class));
		finish();
		DeviceScanScreen.selected_item = "";
	}
}
