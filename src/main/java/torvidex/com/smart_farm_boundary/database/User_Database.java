/*
 * Keeps one SQLite table of users with a unique e-mail id, written by insertdata and looked up by
 * e-mail through GetExistEmail, which CheckEmailExist also uses.
 */
package torvidex.com.smart_farm_boundary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import torvidex.com.smart_farm_boundary.model.User_Model;

// The users that sign up, kept on the device
public class User_Database extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "User_Database.db";
	/**
	 * Raising this number makes onUpgrade drop the table, erasing every stored user.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_USER = "user_table";

	public User_Database(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// UNIQUE on email_id means a second user with the same e-mail cannot be stored.
		db.execSQL("CREATE TABLE " + TABLE_USER + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "f_name TEXT, l_name TEXT, email_id TEXT UNIQUE, password TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
		onCreate(db);
	}

	public void insertdata(User_Model model) {
		ContentValues values = new ContentValues();
		values.put("f_name", model.getF_name());
		values.put("l_name", model.getL_name());
		values.put("email_id", model.getEmailId());
		values.put("password", model.getPassword());
		// A row whose email_id already exists is not added: the constraint makes insert return -1
		// instead of throwing.
		getWritableDatabase().insert(TABLE_USER, null, values);
	}

	public boolean CheckEmailExist(String email_id) {
		return GetExistEmail(email_id) != null;
	}

	// The stored user with this e-mail id, or null; the screens pass null for an invalid e-mail
	public User_Model GetExistEmail(String email_id) {
		// Returned early because a null selection argument would make the query throw.
		if (email_id == null) {
			return null;
		}
		// The column order here fixes the indexes 0 to 3 read below; the e-mail is bound through
		// "?", not pasted into the SQL.
		Cursor cursor = getReadableDatabase().query(TABLE_USER,
				new String[] { "f_name", "l_name", "email_id", "password" },
				"email_id = ?", new String[] { email_id }, null, null, null);
		try {
			// No matching row gives null; the finally block closes the cursor on both paths.
			if (!cursor.moveToFirst()) {
				return null;
			}
			User_Model model = new User_Model();
			model.setF_name(cursor.getString(0));
			model.setL_name(cursor.getString(1));
			model.setEmailId(cursor.getString(2));
			model.setPassword(cursor.getString(3));
			return model;
		} finally {
			cursor.close();
		}
	}
}
