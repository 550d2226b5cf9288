/*
 * Checks NativeHelper's key-value storage against an AppActivity built by Robolectric. Saved
 * strings and flags must read back, and a null string must read back as empty. Values must survive
 * a wipe of the preferences by way of text files in public Downloads. Removing a key must drop
 * both copies, and the writability check must follow the mounted state.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeHelperTest {
	/**
	 * JUnit builds a new instance for every test method, so each test gets its own activity.
	 */
	private final AppActivity app = Robolectric.setupActivity(AppActivity.class);

	/**
	 * Opens the same preferences file NativeHelper writes, so tests can inspect or wipe it
	 * directly.
	 */
	private SharedPreferences prefs() {
		return app.getSharedPreferences(NativeHelper.KEY_PREFERENSE_NAME, Context.MODE_PRIVATE);
	}

	@Test
	public void textReadsBackAndNullSavesAsEmpty() {
		NativeHelper.saveValue("name", "Aiko", app);
		assertEquals("Aiko", NativeHelper.getStringValue("name", app));
		// The cast selects the String overload; null is expected to be stored as "", not left as a
		// missing key.
		NativeHelper.saveValue("name", (String) null, app);
		assertEquals("", prefs().getString("name", null));
		assertEquals("", NativeHelper.getStringValue("name", app));
	}

	@Test
	public void valuesOutliveAReinstallThroughDownloads() {
		NativeHelper.saveValue("name", "Aiko", app);
		NativeHelper.saveValue("seen", true, app);
		// After this wipe, reads must come from the Downloads copies, and keys never saved must
		// give "" and false.
		prefs().edit().clear().commit();
		assertEquals("Aiko", NativeHelper.getStringValue("name", app));
		assertTrue(NativeHelper.getBoolValue("seen", app));
		assertEquals("", NativeHelper.getStringValue("never", app));
		assertFalse(NativeHelper.getBoolValue("never", app));
	}

	@Test
	public void flagReadsBackTrueAndFalse() {
		NativeHelper.saveValue("seen", true, app);
		assertTrue(NativeHelper.getBoolValue("seen", app));
		NativeHelper.saveValue("seen", false, app);
		assertFalse(NativeHelper.getBoolValue("seen", app));
	}

	@Test
	public void removeDropsPreferenceAndFile() {
		NativeHelper.saveValue("name", "Aiko", app);
		NativeHelper.removeValue("name", app);
		assertFalse(prefs().contains("name"));
		// The copy is the file named after the key plus ".txt" in public Downloads, here
		// "name.txt".
		assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "name.txt").exists());
		assertEquals("", NativeHelper.getStringValue("name", app));
	}

	@Test
	public void storageIsWritableOnlyWhenMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(NativeHelper.isExternalStorageWritable());
		// Any state other than mounted, such as unmounted, must count as not writable.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertFalse(NativeHelper.isExternalStorageWritable());
	}
}
