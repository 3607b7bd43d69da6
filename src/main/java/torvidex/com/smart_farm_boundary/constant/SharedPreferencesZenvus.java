package torvidex.com.smart_farm_boundary.constant;

import android.content.Context;
import android.content.SharedPreferences;

// The app's own settings, such as remember_pass; LoginScreen, the launcher, sets it up first
public class SharedPreferencesZenvus {

	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("Zenvus_Preference",
				Context.MODE_PRIVATE);
	}

	public static void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}
}
