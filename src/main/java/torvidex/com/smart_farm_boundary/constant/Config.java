package torvidex.com.smart_farm_boundary.constant;

import android.os.Environment;

// Settings: they name the real servers; tests and local runs point them at 127.0.0.1
public class Config {

	// The account details mail of ResetPasswordScreen, sent through this SMTP server
	public static String subject = "Smart Farm Boundary account details";
	public static String messagebody = "Your Account details are as below:\n";
	public static String smtp_host = "mail.fieldsync.example";
	public static String smtp_port = "587";

	// Farm records kept on the device: each field Base64 of AES/CBC/PKCS5Padding ciphertext
	public static String root_directory = Environment.getExternalStorageDirectory().getPath()
			+ "/Zenvus_Boundary/";
	public static String key = "ZenvusBoundary16";
	public static byte[] ivBytes = "ZenvusInitVector".getBytes();

	// The field-sync server: its HTTP API and its SFTP account (port 22)
	public static String base_url = "http://fieldsync.example/";
	public static String host = "fieldsync.example";
	public static String ftp_username = "fieldsync";
	public static String ftp_password = "change-me";
	public static String server_working_directory = "/uploads/";
	// The SFTP server's host key as a known_hosts line ("host key-type base64-key"); uploads go only to it
	public static String known_hosts = "";
}
