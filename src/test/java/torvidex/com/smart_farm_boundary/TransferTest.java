package torvidex.com.smart_farm_boundary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import fieldsync.FieldSyncServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import torvidex.com.smart_farm_boundary.Activity.AddFarmerDetails;
import torvidex.com.smart_farm_boundary.Activity.DashboardScreen;
import torvidex.com.smart_farm_boundary.constant.Config;

public class TransferTest extends ScreenTest {

	/**
	 * One record of four fields; its name field, Ada, is also what the log check looks for.
	 */
	private static final String ROW = "7.1,3.2,111,Ada";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	/**
	 * records stands in as the device's root_directory and remote as the SFTP server's root.
	 */
	private File records, remote;

	@Before
	public void setUp() throws Exception {
		records = temp.newFolder("records");
		remote = temp.newFolder("remote");
		// Keeps the trailing slash that Config's own value ends with.
		Config.root_directory = records.getPath() + "/";
		Config.host = "127.0.0.1";
		// With "/" the NIN folders land at the top of remote.
		Config.server_working_directory = "/";
	}

	// A record as the device keeps it: each field Base64 of its AES ciphertext
	private void record(String name, String fields) throws Exception {
		// Each field gets its own doFinal, which resets the cipher to the same key and IV, so each
		// field is a separate ciphertext; ROW becomes four Base64 fields joined by commas.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Config.key.getBytes("UTF-8"), "AES"),
				new IvParameterSpec(Config.ivBytes));
		List<String> encrypted = new ArrayList<>();
		for (String field : fields.split(",")) {
			encrypted.add(Base64.getEncoder().encodeToString(cipher.doFinal(field.getBytes("UTF-8"))));
		}
		Files.write(new File(records, name).toPath(), String.join(",", encrypted).getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * The dashboard's folder for decrypted CSV files, inside the app's files directory.
	 */
	private static File internal(DashboardScreen dashboard) {
		return new File(dashboard.getFilesDir(), "Zenvus_Boundary");
	}

	// The first Server transfer copies the records in, the second asks for the field code
	private static Dialog submit(DashboardScreen dashboard, String field_code) {
		click(dashboard, R.id.server_transfer);
		click(dashboard, R.id.server_transfer);
		// The newest dialog is the field-code dialog opened by the second press.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.field_code)).setText(field_code);
		dialog.findViewById(R.id.submit_field_code).performClick();
		return dialog;
	}

	@Test
	public void checkFilesDecryptsTheRecords() throws Exception {
		// Eight fields make two records of four.
		record("111_mob.pdf", ROW + ",7.2,3.3,111,Ada");
		DashboardScreen dashboard = build(DashboardScreen.class);
		shadowOf(dashboard).clickMenuItem(R.id.check_file);
		// Every four fields become one line, each value followed by a comma, with lines joined by
		// "\n"; the .pdf record becomes a .csv file.
		assertEquals(ROW + ",\n7.2,3.3,111,Ada,", read(new File(internal(dashboard), "111_mob.csv")));
		// The decrypted name must never reach the log.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("Ada"));
		}
	}

	@Test
	public void serverTransferSendsEachNinIntoItsFolder() throws Exception {
		record("111_mob.pdf", ROW);
		record("111_plot.pdf", ROW);
		record("222_mob.pdf", ROW);
		// The server accepts field code FC-7 and the same SFTP login as Config, so every upload
		// should succeed.
		try (FieldSyncServer server = new FieldSyncServer(remote.toPath(), "FC-7", Config.ftp_username, Config.ftp_password)) {
			Config.base_url = server.url();
			Config.known_hosts = server.known_hosts();
			// The farmer's name is saved through the screen first, so the dashboard has a name to
			// post.
			AddFarmerDetails add = build(AddFarmerDetails.class);
			type(add, R.id.et_farmer_name, "Ada Obi");
			click(add, R.id.btn_save);
			DashboardScreen dashboard = open(add, DashboardScreen.class);
			submit(dashboard, "FC-7");
			// The wait ends once two names are posted and the dialog with confirm_no is showing.
			waitFor(() -> server.posted_names.size() == 2
					&& ShadowDialog.getLatestDialog().findViewById(R.id.confirm_no) != null);

			// Both 111 files share one folder; 222 gets a folder of its own.
			for (String sent : new String[] { "111/111_mob.csv", "111/111_plot.csv", "222/222_mob.csv" }) {
				assertEquals(ROW + ",", read(new File(remote, sent)));
			}
			assertEquals("Ada Obi", server.posted_names.get("111_mob.csv"));
			assertEquals("Ada Obi", server.posted_names.get("222_mob.csv"));
			// After the transfer, both the internal CSV copies and the original records are gone.
			assertEquals(0, internal(dashboard).list().length);
			assertEquals(0, records.list().length);
		}
	}

	@Test
	public void serverTransferRefusesABadFieldCodeAndReportsAFailedUpload() throws Exception {
		record("111_mob.pdf", ROW);
		// The SFTP password differs from Config's, so the upload login will be refused.
		try (FieldSyncServer server = new FieldSyncServer(remote.toPath(), "FC-7", Config.ftp_username, "another password")) {
			Config.base_url = server.url();
			Config.known_hosts = server.known_hosts();
			DashboardScreen dashboard = build(DashboardScreen.class);
			// An empty code is refused in the dialog itself, which stays open.
			Dialog dialog = submit(dashboard, "");
			assertEquals("empty not allowed", String.valueOf(((TextView) dialog.findViewById(R.id.field_code)).getError()));
			assertTrue(dialog.isShowing());

			((TextView) dialog.findViewById(R.id.field_code)).setText("FC-0");
			dialog.findViewById(R.id.submit_field_code).performClick();
			// A wrong code is refused by the server: nothing is uploaded and the converted CSV
			// stays.
			waitFor(() -> "Incorrect Field code".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(0, remote.list().length);
			assertEquals(1, internal(dashboard).list().length);

			// The SFTP server refuses the login: the file stays, unposted, and the user is told
			((TextView) dialog.findViewById(R.id.field_code)).setText("FC-7");
			dialog.findViewById(R.id.submit_field_code).performClick();
			waitFor(() -> "Uploading failed for 111_mob.csv".equals(ShadowToast.getTextOfLatestToast()));
			// No name is posted for a file that failed to upload.
			assertTrue(server.posted_names.isEmpty());
			assertEquals(1, internal(dashboard).list().length);
		}
	}

	@Test
	public void serverTransferWithoutNetworkOffersToConnect() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, so the transfer offers to connect instead of starting.
		shadowOf(network).setActiveNetworkInfo(null);
		click(build(DashboardScreen.class), R.id.server_transfer);
		assertEquals("Internet Issue", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
