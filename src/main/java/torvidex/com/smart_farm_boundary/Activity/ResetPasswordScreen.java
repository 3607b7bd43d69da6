/*
 * Lets a registered user recover their password by email: the typed address is checked for format,
 * then looked up in User_Database, and the stored email and password are appended to the shared
 * Config.messagebody and sent through SendMailTask. Is_Valid_Email must run before the database
 * lookup, because it sets valid_email, the field that both CheckEmailExist and GetExistEmail read.
 * Config.messagebody is static state shared with other code, so each submit path puts it back to
 * its starting text after use. Without a network, the user is offered the Wi-Fi settings instead
 * of a send.
 */
package torvidex.com.smart_farm_boundary.Activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import torvidex.com.smart_farm_boundary.Email.SendMailTask;
import torvidex.com.smart_farm_boundary.R;
import torvidex.com.smart_farm_boundary.constant.Config;
import torvidex.com.smart_farm_boundary.database.User_Database;
import torvidex.com.smart_farm_boundary.model.User_Model;

public class ResetPasswordScreen extends Activity {

	private EditText et_forgot_password;
	private Button forgot_pass_login, forgot_pass_submit;
	/**
	 * Forgot_Passowrd holds the raw text of the email field; valid_email holds the same text only
	 * after Is_Valid_Email accepts it, and is null otherwise.
	 */
	private String Forgot_Passowrd, valid_email;
	private User_Database user_db;
	/**
	 * Sender account credentials, read from string resources in onCreate and passed to
	 * SendMailTask as its first two arguments.
	 */
	public String fromEmail, frompassword;

	// Internet connectivity
	private ConnectivityManager connectivity_manager;
	/**
	 * Result of the last checkInternet call, kept as a field; if the connectivity query throws,
	 * the previous value is returned, which is false before any successful check.
	 */
	private boolean connected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password_screen);
		// getActionBar returns null when the theme provides no action bar, so the next two lines
		// rely on a theme that has one.
		ActionBar bar = getActionBar();
		bar.setTitle(" RESET PASSWORD");
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0d9d57")));

		user_db = new User_Database(ResetPasswordScreen.this);
		fromEmail = getResources().getString(R.string.from_email);
		frompassword = getResources().getString(R.string.from_password);
		widget_declare();

		// Switches the field to its enabled background and clears any error as soon as an edit
		// starts; afterTextChanged puts back the disabled background once the field is empty.
		et_forgot_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				et_forgot_password
						.setBackgroundResource(R.drawable.z_edittext_enable);
				Forgot_Passowrd = et_forgot_password.getText().toString();
				et_forgot_password.setError(null);
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (et_forgot_password.getText().toString().isEmpty()) {
					et_forgot_password
							.setBackgroundResource(R.drawable.z_edittext_disable);
				}
			}
		});
	}

	private void widget_declare() {
		et_forgot_password = (EditText) findViewById(R.id.et_forgot_pass);
		forgot_pass_login = (Button) findViewById(R.id.forgot_pass_login);
		forgot_pass_submit = (Button) findViewById(R.id.forgot_pass_submit);
	}

	// Forgot password login button on click event
	public void forgot_pass_login(View v) {
		// Fades the button from 30% to full opacity over 1000 ms as tap feedback; the navigation
		// below starts at once without waiting for it.
		AlphaAnimation button_click = new AlphaAnimation(0.3F, 1.0F);
		button_click.setDuration(1000);
		forgot_pass_login.startAnimation(button_click);
		startActivity(new Intent(ResetPasswordScreen.this, LoginScreen.class));
		// Finishing removes this screen from the back stack, so Back from the login screen does
		// not return here.
		finish();
	}

	// Forgot Submit button on click event
	public void forgot_pass_submit(View v) {
		Forgot_Passowrd = et_forgot_password.getText().toString();

		AlphaAnimation button_click = new AlphaAnimation(0.3F, 1.0F);
		button_click.setDuration(1000);
		forgot_pass_submit.startAnimation(button_click);

		// Checks run in the order empty, format, registered, and only the first failing one sets
		// an error on the field.
		if (Forgot_Passowrd.isEmpty()) {
			et_forgot_password.setError("Empty Username is not allowed");
		} else {
			boolean isValidEmail = Is_Valid_Email(Forgot_Passowrd);
			// Looked up with valid_email, which the line above just set; when the format is
			// invalid it is null, and this result goes unused because the format branch is taken
			// first.
			boolean EmailExists = user_db.CheckEmailExist(valid_email);
			if (!isValidEmail) {
				et_forgot_password
						.setError("Entered Email Id Does Not Valid");
			} else {
				if (!EmailExists) {
					et_forgot_password.setError("Email Id Does Not  Exist");
				} else {
					// The mail uses the address saved in the database rather than the typed text,
					// and the email id and password lines are appended to the shared message
					// template.
					User_Model model = user_db.GetExistEmail(valid_email);
					Log.d("DEV_LOG", "Email_Id=   " + model.getEmailId());
					String[] TO = { model.getEmailId() };
					Config.messagebody = Config.messagebody + "\nEmailId:      "
							+ model.getEmailId() + "\nPassword:   "
							+ model.getPassword();

					if (checkInternet()) {
						// Sends asynchronously, with arguments in the order sender, sender
						// password, recipient, subject, body.
						new SendMailTask(ResetPasswordScreen.this).execute(
								fromEmail, frompassword, "" + model.getEmailId(), Config.subject,
								Config.messagebody);

						et_forgot_password.setText("");
						// Resets the shared template right after handing the built body to the
						// task, so the next submit does not append a second set of account lines.
						Config.messagebody = "Your Account details are as below:\n";
						// After 2000 ms, shows two confirmations and opens the login screen; this
						// screen is not finished here, so it stays on the back stack.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ResetPasswordScreen.this,
										"Mail is sent in registered mail address", Toast.LENGTH_SHORT).show();
								Toast.makeText(ResetPasswordScreen.this,
										"Please check your Mail and Login again", Toast.LENGTH_SHORT).show();
								startActivity(new Intent(ResetPasswordScreen.this, LoginScreen.class));
							}
						}, 2000);
					} else {
						// The template is reset on this path too, because the account lines were
						// already appended before the connectivity check.
						Config.messagebody = "Your Account details are as below:\n";
						Toast.makeText(getApplicationContext(),
								"Internet connectivity is not available", Toast.LENGTH_SHORT).show();
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(ResetPasswordScreen.this);
						alertDialog.setTitle("No internet connectivity");
						alertDialog
								.setMessage("Internet connectivity is not available.\nDo you want to start internet connection?");
						alertDialog.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// FLAG_ACTIVITY_NEW_TASK is required because the settings
										// screen is started from the application context rather
										// than from this activity.
										Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										getApplicationContext().startActivity(intent);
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
			}
		}
	}

	// Check internet connectivity
	private boolean checkInternet() {
		try {
			// Uses the active network of any type; isConnected and isAvailable must both hold, and
			// a null NetworkInfo, meaning no active network, counts as offline.
			connectivity_manager = (ConnectivityManager) getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network_info = connectivity_manager.getActiveNetworkInfo();
			connected = network_info != null && network_info.isConnected()
					&& network_info.isAvailable();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DEV_LOG", "Exception=   " + e.toString());
		}
		return connected;
	}

	/**
	 * Returns true only for a non-null string matching the platform email pattern, and as a side
	 * effect stores it in valid_email or sets that field to null; callers read valid_email
	 * afterwards.
	 */
	public boolean Is_Valid_Email(String user_email) {
		boolean isValid = false;
		if (user_email == null) {
			valid_email = null;
		} else if (!isEmailValid(user_email)) {
			valid_email = null;
		} else {
			valid_email = user_email;
			isValid = true;
		}
		return isValid;
	}

	boolean isEmailValid(CharSequence email) {
		return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Clears the static selection kept by DeviceScanScreen when the user backs out of this
		// screen.
		DeviceScanScreen.selected_item = "";
	}
}
