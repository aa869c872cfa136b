/*
 * Base class for the app's Robolectric tests. Before each test it clears the database helper
 * singleton and makes AsyncTasks run inline, so a launch loads the poem database at once. Its
 * helpers then drive the app as a user would: launch, press a labelled button, open the next
 * started screen, type a search, read adapters as strings, add filler poems and flush the main
 * looper. Each screen helper calls idle, so posted work is done before a test asserts.
 */
package com.evvovik.shiyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;

import com.evvovik.shiyun.db.DbHelper;
import com.evvovik.shiyun.ui.PoemListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts each test from the launcher, as a user does, on a fresh copy of the poem database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShiYunTest {

	@Before
	public void freshDatabase() {
		// The helper is a process-wide singleton; each test has a new application and data folder.
		ReflectionHelpers.setStaticField(DbHelper.class, "mInstance", null);
		// Each AsyncTask runs on the calling thread as soon as it is executed, so the database is
		// ready once setup returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	protected static MainActivity launch() {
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
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each intent opens one
		// screen only.
		Intent intent = shadowOf(from).getNextStartedActivity();
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Types keywords into a list screen's search box and presses the keyboard's search action. */
	protected static PoemListView search(ShiYunActivity screen, String keywords) {
		EditText keyword = screen.findViewById(R.id.search_keywords);
		keyword.setText(keywords);
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
		return screen.findViewById(R.id.search_poems_list);
	}

	/** The items of a spinner, or one column of each row of a poem list. */
	protected static List<String> items(Adapter adapter, int column) {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// CursorAdapter.getItem moves the cursor to row i and returns it, so the column is
			// read from that row.
			items.add(item instanceof Cursor ? ((Cursor) item).getString(column) : item.toString());
		}
		return items;
	}

	/** Adds count plain poems, placed after the asset's in browse order. */
	protected static void addPoems(Context context, int count) {
		// Every row has content 甲乙丙丁, popularity 0 and rank 1, with titles 诗0 up to 诗(count-1),
		// browse_order 100 and up.
		SQLiteDatabase db = DbHelper.getInstance(context).getWritableDatabase();
		for (int i = 0; i < count; i++) {
			ContentValues row = new ContentValues();
			row.put("title", "诗" + i);
			row.put("era", "唐");
			row.put("poet_name", "李白");
			row.put("content", "甲乙丙丁，");
			row.put("popularity", 0);
			row.put("browse_order", 100 + i);
			row.put("rank", 1);
			db.insert("poems", null, row);
		}
	}

	/**
	 * Runs every task queued on the main looper up to now, including those that the tasks
	 * themselves post.
	 */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
