package torvidex.com.smart_farm_boundary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.CheckBox;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.time.Duration;

import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import torvidex.com.smart_farm_boundary.Activity.DashboardScreen;
import torvidex.com.smart_farm_boundary.Activity.LoginScreen;
import torvidex.com.smart_farm_boundary.Activity.ResetPasswordScreen;
import torvidex.com.smart_farm_boundary.Activity.SignUpScreen;
import torvidex.com.smart_farm_boundary.Activity.WelComeScreen;
import torvidex.com.smart_farm_boundary.constant.Config;
import torvidex.com.smart_farm_boundary.constant.SharedPreferencesZenvus;
import torvidex.com.smart_farm_boundary.database.User_Database;

public class AccountsTest extends ScreenTest {

	/**
	 * Fills every field with the same password in both password boxes and presses register; the
	 * screen is returned so a test can read its errors or chain the next step.
	 */
	private static SignUpScreen signUp(SignUpScreen screen, String email, String password) {
		type(screen, R.id.et_fname, "Ada");
		type(screen, R.id.et_lname, "Obi");
		type(screen, R.id.et_emailid, email);
		type(screen, R.id.et_pass, password);
		type(screen, R.id.et_con_pass, password);
		click(screen, R.id.btn_register);
		return screen;
	}

	private static void register() {
		LoginScreen login = build(LoginScreen.class);
		click(login, R.id.tv_signup);
		// open asserts that a successful registration sent the user back to LoginScreen.
		open(signUp(open(login, SignUpScreen.class), "ada@farm.example", "secret1"), LoginScreen.class);
	}

	@Test
	public void signUpStoresTheUserAndRefusesBadInput() {
		register();
		// Reads the database directly to prove the password was stored as typed.
		assertEquals("secret1", new User_Database(RuntimeEnvironment.getApplication())
				.GetExistEmail("ada@farm.example").getPassword());

		// The same e-mail with another password is refused as already registered.
		SignUpScreen again = signUp(build(SignUpScreen.class), "ada@farm.example", "secret2");
		assertEquals("The Email Id is already registered.", error(again, R.id.et_emailid));
		// "abc" has 3 characters, fewer than the 6 the error asks for.
		signUp(again, "bob@farm.example", "abc");
		assertEquals("Password must be atleast 6 characters", error(again, R.id.et_pass));
		signUp(again, "not-an-email", "secret2");
		assertEquals("Please Enter valid Email Id", error(again, R.id.et_emailid));
		// None of the refused attempts started another screen.
		assertNull(shadowOf(again).getNextStartedActivity());

		shadowOf(again).clickMenuItem(R.id.menu_login);
		open(again, LoginScreen.class);
	}

	@Test
	public void logInChecksTheUserAndRemembersIt() {
		register();
		LoginScreen login = build(LoginScreen.class);
		// Nothing typed yet, so the e-mail field reports blank.
		click(login, R.id.btn_login);
		assertEquals("This field cannot be blank", error(login, R.id.et_login_email));
		// An unknown e-mail is reported on the e-mail field even though the password would be
		// right.
		type(login, R.id.et_login_email, "bob@farm.example");
		type(login, R.id.et_login_pass, "secret1");
		click(login, R.id.btn_login);
		assertEquals("Email Id is not registered", error(login, R.id.et_login_email));
		type(login, R.id.et_login_email, "ada@farm.example");
		type(login, R.id.et_login_pass, "secret2");
		click(login, R.id.btn_login);
		assertEquals("Incorrect Password", error(login, R.id.et_login_pass));
		assertNull(shadowOf(login).getNextStartedActivity());

		type(login, R.id.et_login_pass, "secret1");
		((CheckBox) login.findViewById(R.id.cb_remember_pass)).setChecked(true);
		click(login, R.id.btn_login);
		open(login, WelComeScreen.class);
		// A fresh LoginScreen now sees remember_pass and goes straight to WelComeScreen.
		open(build(LoginScreen.class), WelComeScreen.class);
	}

	@Test
	public void logOutForgetsTheRememberedLogin() {
		// Needed because this test writes the preference before any LoginScreen has set it up.
		SharedPreferencesZenvus.init(RuntimeEnvironment.getApplication());
		SharedPreferencesZenvus.putBoolean("remember_pass", true);
		DashboardScreen dashboard = build(DashboardScreen.class);
		// The dashboard's refresh_gallery item is the one that clears remember_pass and returns to
		// login.
		shadowOf(dashboard).clickMenuItem(R.id.refresh_gallery);
		assertFalse(SharedPreferencesZenvus.getBoolean("remember_pass", true));
		// The LoginScreen reached this way shows its form instead of moving on.
		assertNull(shadowOf(open(dashboard, LoginScreen.class)).getNextStartedActivity());
	}

	@Test
	public void resetPasswordMailsTheAccountDetails() throws Exception {
		// Port 0 with dynamicPort lets GreenMail pick a free port, read back below for Config.
		GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		mail.start();
		try {
			Context app = RuntimeEnvironment.getApplication();
			// Creates the sender account on the local server from the app's own from_email and
			// from_password resources.
			mail.setUser(app.getString(R.string.from_email), app.getString(R.string.from_password));
			Config.smtp_host = "127.0.0.1";
			Config.smtp_port = String.valueOf(mail.getSmtp().getPort());
			register();
			LoginScreen login = build(LoginScreen.class);
			click(login, R.id.tv_forgot_pass);
			ResetPasswordScreen reset = open(login, ResetPasswordScreen.class);

			// An e-mail with no stored user is refused before any network check.
			type(reset, R.id.et_forgot_pass, "bob@farm.example");
			click(reset, R.id.forgot_pass_submit);
			assertEquals("Email Id Does Not  Exist", error(reset, R.id.et_forgot_pass));

			ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo active = network.getActiveNetworkInfo();
			// With no active network the screen shows an alert instead of sending; the saved
			// network is restored afterwards.
			shadowOf(network).setActiveNetworkInfo(null);
			type(reset, R.id.et_forgot_pass, "ada@farm.example");
			click(reset, R.id.forgot_pass_submit);
			assertEquals("No internet connectivity", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
			shadowOf(network).setActiveNetworkInfo(active);

			// The address typed before is still in the field, so this press sends the mail.
			click(reset, R.id.forgot_pass_submit);
			// Sending runs on a background thread, so this waits up to 10 s for the one message.
			assertTrue(mail.waitForIncomingEmail(10000, 1));
			MimeMessage[] received = mail.getReceivedMessages();
			assertEquals(1, received.length);
			assertEquals("ada@farm.example", received[0].getAllRecipients()[0].toString());
			String body = GreenMailUtil.getBody(received[0]);
			// The number of pieces minus one counts the occurrences: one EmailId line splits the
			// body into 2 pieces, giving 1.
			assertEquals(1, body.split("EmailId:      ada@farm.example").length - 1);
			assertTrue(body.contains("Password:   secret1"));

			// Advances the main looper by 2 s, after which the reset screen has started
			// LoginScreen by itself.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			open(reset, LoginScreen.class);
			click(reset, R.id.forgot_pass_login);
			open(reset, LoginScreen.class);
		} finally {
			// Stops the server even when an assertion fails.
			mail.stop();
		}
	}
}
