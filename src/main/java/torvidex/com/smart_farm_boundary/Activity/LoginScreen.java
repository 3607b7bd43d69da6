/*
 * The first screen: a remembered login sends the user straight to WelComeScreen without showing
 * the form. Otherwise it checks the typed e-mail and password against User_Database and, on a
 * match, stores the remember choice and opens WelComeScreen. The sign-up and forgot-password links
 * open their screens. Every route that leaves the screen finishes it, so Back does not return to
 * the form.
 */
package torvidex.com.smart_farm_boundary.Activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.EditText;

import torvidex.com.smart_farm_boundary.R;
import torvidex.com.smart_farm_boundary.constant.SharedPreferencesZenvus;
import torvidex.com.smart_farm_boundary.database.User_Database;
import torvidex.com.smart_farm_boundary.model.User_Model;

public class LoginScreen extends Activity {

	public static boolean check_login;

	private EditText et_login_email, et_login_pass;
	private CheckBox cb_remember_pass;
	private User_Database user_db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any other SharedPreferencesZenvus call, because its preferences field
		// stays null until init sets it.
		SharedPreferencesZenvus.init(LoginScreen.this);
		// With remember_pass true the form is never built; the return keeps the rest of onCreate
		// from running on a finishing activity.
		if (SharedPreferencesZenvus.getBoolean("remember_pass", false)) {
			startActivity(new Intent(LoginScreen.this, WelComeScreen.class));
			finish();
			return;
		}
		setContentView(R.layout.login_screen);
		ActionBar bar = getActionBar();
		bar.setTitle(" LOGIN");
		bar.setIcon(R.drawable.app_icon);
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0d9d57")));

		user_db = new User_Database(LoginScreen.this);
		et_login_email = (EditText) findViewById(R.id.et_login_email);
		et_login_pass = (EditText) findViewById(R.id.et_login_pass);
		cb_remember_pass = (CheckBox) findViewById(R.id.cb_remember_pass);
	}

	// Login button on click event
	public void btn_login(View v) {
		button_click(v);
		String email_id = et_login_email.getText().toString();
		String password = et_login_pass.getText().toString();

		// Both empty fields are flagged in one press, not only the first.
		if (email_id.isEmpty() || password.isEmpty()) {
			if (email_id.isEmpty()) {
				et_login_email.setError("This field cannot be blank");
			}
			if (password.isEmpty()) {
				et_login_pass.setError("This field cannot be blank");
			}
		} else {
			// Exact match on the stored e-mail text; null means no such user.
			User_Model model = user_db.GetExistEmail(email_id);
			if (model == null) {
				et_login_email.setError("Email Id is not registered");
			} else if (!model.getPassword().equals(password)) {
				et_login_pass.setError("Incorrect Password");
			} else {
				// Written on every successful login, so logging in with the box unticked clears an
				// earlier remembered login.
				SharedPreferencesZenvus.putBoolean("remember_pass", cb_remember_pass.isChecked());
				startActivity(new Intent(LoginScreen.this, WelComeScreen.class));
				finish();
			}
		}
	}

	// Sign up link on click event
	public void tv_signup(View v) {
		button_click(v);
		startActivity(new Intent(LoginScreen.this, SignUpScreen.class));
		finish();
	}

	// Forgot password link on click event
	public void tv_forgot_pass(View v) {
		button_click(v);
		startActivity(new Intent(LoginScreen.this, ResetPasswordScreen.class));
		finish();
	}

	/**
	 * Shared click feedback for the button and both links: fades from 30% to full opacity over
	 * 1000 ms.
	 */
	private void button_click(View v) {
		AlphaAnimation button_click = new AlphaAnimation(0.3F, 1.0F);
		button_click.setDuration(1000);
		v.startAnimation(button_click);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		DeviceScanScreen.selected_item = "";
	}
}
