/*
 * Runs a printed walk-through of NativeHelper under Robolectric. It saves a text value and a flag,
 * prints them, then wipes the preferences file the way a reinstall would and prints again. It then
 * removes both keys, prints a third time, and finally reports whether external storage counts as
 * writable.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The start: Robolectric launches AppActivity, then the game's native calls run through NativeHelper. */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() {
		// Storage is marked mounted up front so the writability check at the end sees mounted
		// storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppActivity app = Robolectric.setupActivity(AppActivity.class);
		// -Dkey, -Dvalue and -Dflag override the defaults; the flag is stored under the key plus
		// "_flag", so "name" gives "name_flag".
		String key = System.getProperty("key", "name"), flag = key + "_flag";
		NativeHelper.saveValue(key, System.getProperty("value", "Aiko"), app);
		NativeHelper.saveValue(flag, Boolean.parseBoolean(System.getProperty("flag", "true")), app);
		print("saved", key, flag, app);
		// Clearing the preferences file imitates a reinstall, so the next print shows what
		// NativeHelper still returns without it.
		app.getSharedPreferences(NativeHelper.KEY_PREFERENSE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
		print("after reinstall", key, flag, app);
		NativeHelper.removeValue(key, app);
		NativeHelper.removeValue(flag, app);
		print("removed", key, flag, app);
		System.out.println("isExternalStorageWritable: " + NativeHelper.isExternalStorageWritable());
	}

	private static void print(String when, String key, String flag, AppActivity app) {
		System.out.println(when + ": " + key + "=\"" + NativeHelper.getStringValue(key, app) + "\" "
				+ flag + "=" + NativeHelper.getBoolValue(flag, app));
	}
}
