package com.evvovik.shiyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.evvovik.shiyun.db.DbHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts each test from the launcher, as a user does, on a fresh copy of the poem database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShiYunTest {

	@Before
	public void freshDatabase() {
		// The helper is a process-wide singleton; each test has a new application and data folder.
		ReflectionHelpers.setStaticField(DbHelper.class, "mInstance", null);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	protected MainActivity launch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/** Presses the launcher's button with the given label. */
	protected static void press(MainActivity main, int labelId) {
		ViewGroup buttons = main.findViewById(R.id.main_button_wrapper);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			Button button = (Button) buttons.getChildAt(i);
			if (button.getText().toString().equals(main.getString(labelId)))
				button.performClick();
		}
	}

	/** Opens the screen that the given activity started last. */
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
