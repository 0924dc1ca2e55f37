/*
 * Stores a few user settings in the default SharedPreferences: a description-screen flag, a
 * confirmed-use flag, the push toggle and the current city. Each setter commits synchronously.
 * Each getter supplies its own default for a key that has never been saved.
 */
package rmkj.app.dailyshanxi.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class ConfigManager {
	private static final String isCheckDescription = "isCheckDescription";
	private static final String isSureUse = "isSureUse";

	// 保存说明界面的显示标记，并标记为已确认使用。
	public static void saveBroke(Context content, boolean isShow) {
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(content);
		Editor e = s.edit();
		e.putBoolean(isCheckDescription, isShow);
		// Every save also marks use as confirmed, so after any call isSureUseBroke returns true,
		// whatever isShow was.
		e.putBoolean(isSureUse, true);
		// commit writes to disk on the calling thread, and its success result is ignored.
		e.commit();
	}

	/* 判定是否显示说明界面 */
	public static boolean isShowBrokeDescription(Context content) {
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(content);
		// Returns false until saveBroke has stored a value.
		return s.getBoolean(isCheckDescription, false);
	}

	public static boolean isSureUseBroke(Context content) {
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(content);
		return s.getBoolean(isSureUse, false);
	}

	public static boolean isUsePush(Context content) {
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(content);
		// Push counts as enabled until the user turns it off.
		return s.getBoolean("push", true);
	}

	public static void setPush(Context context, boolean isUsePush) {
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(context);
		s.edit().putBoolean("push", isUsePush).commit();
	}

	public static String getCurrentAreaCity(Context context) {
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(context);
		// A fixed default city is returned when none has been saved.
		return s.getString("area_city", "西安");
	}

	public static void saveCurrentAreaCity(Context context, String city) {
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(context);
		s.edit().putString("area_city", city).commit();
	}

}
