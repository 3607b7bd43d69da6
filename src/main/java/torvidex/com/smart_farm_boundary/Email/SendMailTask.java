/*
 * Runs the send on AsyncTask's background thread, so the network work stays off the main thread,
 * and passes the result to onPostExecute on the main thread. The session reads Config's SMTP host
 * and port when the task runs, requires authentication and upgrades the connection with STARTTLS.
 * Only a failure reaches the user, as a toast; success shows nothing.
 */
package torvidex.com.smart_farm_boundary.Email;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import torvidex.com.smart_farm_boundary.constant.Config;

// Sends one mail over SMTP with the sender's login: execute(fromEmail, fromPassword, to, subject, body)
public class SendMailTask extends AsyncTask<String, Void, Boolean> {

	/**
	 * Needed only as the context for the failure toast.
	 */
	private final Activity sendMailActivity;

	public SendMailTask(Activity activity) {
		sendMailActivity = activity;
	}

	@Override
	protected Boolean doInBackground(String... args) {
		// The task needs all five arguments; with fewer, the index lookups throw in the background
		// thread, and that exception is not caught below.
		final String fromEmail = args[0], fromPassword = args[1];
		Properties props = new Properties();
		props.put("mail.smtp.host", Config.smtp_host);
		props.put("mail.smtp.port", Config.smtp_port);
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.starttls.enable", "true");
		// The session calls this back for the same sender login whenever the server asks for
		// authentication.
		Session session = Session.getInstance(props, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(fromEmail, fromPassword);
			}
		});
		try {
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(fromEmail));
			message.setRecipient(Message.RecipientType.TO, new InternetAddress(args[2]));
			message.setSubject(args[3]);
			message.setText(args[4]);
			// Connects, sends and closes in one blocking call on the background thread.
			Transport.send(message);
			return true;
		} catch (MessagingException e) {
			Log.d("DEV_LOG", "Exception=   " + e.toString());
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean sent) {
		if (!sent) {
			Toast.makeText(sendMailActivity, "Mail could not be sent", Toast.LENGTH_SHORT).show();
		}
	}
}
