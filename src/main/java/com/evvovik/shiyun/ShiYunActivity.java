/*
 * Abstract base screen shared by the app's activities: on creation it stores the shared database
 * helper in mDb and, on API 11 and above, enables the action-bar home button. Menu handling sends
 * the home item back to MainActivity and the help item to HelpActivity, and passes any other item
 * to the superclass. Helpers show a short toast near the top of the screen and read or write typed
 * values in the default shared preferences, with each save committed synchronously.
 */
package com.evvovik.shiyun;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.evvovik.shiyun.db.DbHelper;

public abstract class ShiYunActivity extends FragmentActivity {
	protected final String TAG = "shiyun";
	public final String TAG_SQL = "sql";

	/* Preferences */
	protected final String PREF_SWIPE_ACKNOWLEDGED = "PREF_SWIPE_ACKNOWLEDGED";
	protected final String PREF_BROWSE_HIGHEST_RANK = "PREF_BROWSE_HIGHEST_RANK";
	protected final String PREF_FIRST_LAUNCH = "PREF_FIRST_LAUNCH";

	/**
	 * Comes from DbHelper.getInstance, so every subclass gets the same instance; it is null until
	 * onCreate runs.
	 */
	protected DbHelper mDb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDb = DbHelper.getInstance(this);
		// getActionBar exists only from Honeycomb on, so older devices skip this step.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setHomeButtonEnabled(true);
		}
	}

	protected void logd(String msg) {
		Log.d(TAG, msg);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates nothing itself; returning true keeps the menu shown, so subclasses add any
		// items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP finishes the activities stacked above an existing MainActivity instead of
			// adding another copy on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			result = true;
			break;
		case R.id.action_help:
			Intent intentHelp = new Intent(this, HelpActivity.class);
			startActivity(intentHelp);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	protected void showToast(int textResId) {
		Toast t = Toast.makeText(this, textResId, Toast.LENGTH_SHORT);
		// Places the toast at the top of the screen, 300 pixels down.
		t.setGravity(Gravity.TOP, 0, 300);
		t.show();
	}

	/**
	 * Returns defaultValue when tag has never been saved; the other load methods do the same.
	 */
	protected boolean loadBooleanPreference(String tag, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				tag, defaultValue);
	}

	protected void saveBooleanPreference(String tag, boolean value) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		editor.putBoolean(tag, value);
		// commit writes synchronously and returns only once the value is stored; its success flag
		// is not checked.
		editor.commit();
	}

	protected int loadIntPreference(String tag, int defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(this).getInt(tag,
				defaultValue);
	}

	protected void saveIntPreference(String tag, int value) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		editor.putInt(tag, value);
		editor.commit();
	}

	protected long loadLongPreference(String tag, long defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(this).getLong(tag,
				defaultValue);
	}

	protected void saveLongPreference(String tag, long value) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		editor.putLong(tag, value);
		editor.commit();
	}
}
