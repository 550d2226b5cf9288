/*
 * Stores small key-value pairs twice: in a private SharedPreferences store named by
 * KEY_PREFERENSE_NAME, and in a text file named after the key plus ".txt" in the public Downloads
 * directory. Each write updates the preferences first and then overwrites the file. Each read
 * tries the preferences and falls back to the file, so a value can still be read from the file
 * after its preference entry is gone. String and boolean saves under the same key share one file.
 * Every method catches and logs all exceptions instead of throwing.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NativeHelper {
	/**
	 * Every method opens this same preferences file, so entries written by one method are visible
	 * to the others.
	 */
	public static final String KEY_PREFERENSE_NAME = "__JP_REALIVE_INFO__";
	
	/**
	 * Returns true only for the exact MEDIA_MOUNTED state, so a read-only mount gives false; in
	 * this class the result only feeds a debug log line.
	 */
	public static boolean isExternalStorageWritable() {
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        return true;
	    }
	    return false;
	}
	
	public static void saveValue(String key, String value, AppActivity obj) {
		// A null value is stored as an empty string, which getStringValue then returns directly
		// without reading the file.
		if (value == null) {
			value = "";
		}
		Log.d("REALIVE", "isExternalStorageWritable:" + isExternalStorageWritable());
		try {
			SharedPreferences pref = Cocos2dxActivity.getContext().getSharedPreferences(KEY_PREFERENSE_NAME, Context.MODE_PRIVATE);
			Editor editor = pref.edit();
			editor.putString(key, value);
			// The commit happens before the file write, so if the file write throws, the
			// preference already holds the new value while the file keeps its old contents or does
			// not exist.
			editor.commit();
			
			// Also write the value to a file in the public Downloads folder
			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), key + ".txt");
			// The false flag truncates the file rather than appending; for key "score" the target
			// is Downloads/score.txt.
			FileOutputStream fos = new FileOutputStream(file, false);
	        try {
		        OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
		        BufferedWriter bw = new BufferedWriter(osw);
		        bw.write(value);
		        bw.flush();
		        bw.close();
	        } finally {
		        fos.close();
	        }
			Log.d("REALIVE", "save str:" + key + ":" + value);
		} catch (Exception ex) {
			Log.e("REALIVE", "save str:" + key + ":" + ex.getLocalizedMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * Returns "" when neither source gives a value, because a missing file makes FileInputStream
	 * throw and the catch keeps the initial ret.
	 */
	public static String getStringValue(String key, AppActivity obj) {
		String ret = "";
		try {
			SharedPreferences pref = Cocos2dxActivity.getContext().getSharedPreferences(KEY_PREFERENSE_NAME, Context.MODE_PRIVATE);
			String value = pref.getString(key, null);
			Log.d("REALIVE", "getStringValue:" + key + ":prop:[" + value + "]");
			
			// The file is read only when the key is absent from preferences (null); a stored empty
			// string is returned as is.
			if (value == null) {
				File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), key + ".txt");
				FileInputStream fis = new FileInputStream(file);
		        try {
			        InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
			        BufferedReader br = new BufferedReader(isr);
			        StringBuilder sb = new StringBuilder();
			        int c;
			        // Reading one character at a time keeps any line breaks in the file exactly.
			        while((c = br.read()) != -1){
			            sb.append((char) c);
			        }
			        br.close();
			        isr.close();
			        ret = sb.toString();
		        } finally {
			        fis.close();
		        }
				Log.d("REALIVE", "getStringValue:" + key + ":" + ret + "]");
			} else {
				ret = value;
			}
		} catch (Exception ex) {
			Log.e("REALIVE", "getStringValue:" + key + ":" + ex.getLocalizedMessage());
			ex.printStackTrace();
		}
		return ret;
	}
	
	public static void saveValue(String key, boolean value, AppActivity obj) {
		try {
			SharedPreferences pref = Cocos2dxActivity.getContext().getSharedPreferences(KEY_PREFERENSE_NAME, Context.MODE_PRIVATE);
			Editor editor = pref.edit();
			editor.putBoolean(key, value);
			editor.commit();
			
			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), key + ".txt");
			FileOutputStream fos = new FileOutputStream(file, false);
	        try {
		        OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
		        BufferedWriter bw = new BufferedWriter(osw);
		        bw.write(Boolean.toString(value));
		        bw.flush();
		        bw.close();
	        } finally {
		        fos.close();
	        }
			Log.d("REALIVE", "save int:" + key + ":" + value);
		} catch (Exception ex) {
			Log.e("REALIVE", "save int:" + key + ":" + ex.getLocalizedMessage());
			ex.printStackTrace();
		}
	}
	
	public static boolean getBoolValue(String key, AppActivity obj) {
		boolean ret = false;
		try {
			SharedPreferences pref = Cocos2dxActivity.getContext().getSharedPreferences(KEY_PREFERENSE_NAME, Context.MODE_PRIVATE);
			boolean value = pref.getBoolean(key, false);
			Log.d("REALIVE", "getBoolValue:" + key + ":prop:[" + value + "]");
			// A stored false cannot be told apart from the default, so any false preference falls
			// through to the file, and a missing file leaves ret false.
			if (!value) {
				File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), key + ".txt");
				FileInputStream fis = new FileInputStream(file);
		        try {
			        InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
			        BufferedReader br = new BufferedReader(isr);
			        StringBuilder sb = new StringBuilder();
			        String line;
			        // readLine drops line terminators, so "true\n" becomes "true"; parseBoolean
			        // gives true only for "true" in any letter case and false for anything else.
			        while((line = br.readLine()) != null){
			            sb.append(line);
			        }
			        br.close();
			        isr.close();
			        ret = Boolean.parseBoolean(sb.toString());
		        } finally {
			        fis.close();
		        }
				Log.d("REALIVE", "getBoolValue:" + key + ":" + ret + "]");
			} else {
				ret = value;
			}
		} catch (Exception ex) {
			Log.e("REALIVE", "getBoolValue:" + key + ":" + ex.getLocalizedMessage());
			ex.printStackTrace();
		}
		return ret;
	}
	
	public static void removeValue(String key, AppActivity obj) {
		try {
			SharedPreferences pref = Cocos2dxActivity.getContext().getSharedPreferences(KEY_PREFERENSE_NAME, Context.MODE_PRIVATE);
			Editor editor = pref.edit();
			editor.remove(key);
			editor.commit();
			
			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), key + ".txt");
			// The preference is removed first, and the result of delete is ignored, so a file that
			// does not exist is not treated as an error.
			file.delete();
			
			Log.d("REALIVE", "remove:" + key);
		} catch (Exception ex) {
			Log.e("REALIVE", "remove:" + key + ":" + ex.getLocalizedMessage());
			ex.printStackTrace();
		}
	}
}
