/*
 * Robolectric tests of the launcher screen. They check the loading state until the background
 * database task finishes, the one-time record of the first launch, the help action and its mail
 * link, and the home button from a child screen. One test replaces the AsyncTask executor to hold
 * background work back, unlike the shared setup, which runs it inline.
 */
package com.evvovik.shiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.evvovik.shiyun.db.DbHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class MainActivityTest extends ShiYunTest {

	@Test
	public void launchShowsButtonsOnceDatabaseLoaded() {
		// Background tasks are collected instead of run, so the screen can be seen in its loading
		// state.
		List<Runnable> background = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, main.findViewById(R.id.main_button_wrapper).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_loading).getVisibility());

		// The loader runs first; idle then delivers its completion on the main looper, which swaps
		// the spinner for the buttons.
		background.forEach(Runnable::run);
		idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_button_wrapper).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.main_loading).getVisibility());
		// The bundled database holds 13 poems.
		assertEquals(13, DbHelper.getInstance(main).poemsCount);
	}

	@Test
	public void firstLaunchTimeIsRecordedOnce() {
		launch();
		long first = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getLong("PREF_FIRST_LAUNCH", 0L);
		assertTrue(first > 0);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong("PREF_FIRST_LAUNCH", 1L).commit();
		launch();
		assertEquals(1L, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getLong("PREF_FIRST_LAUNCH", 0L));
	}

	@Test
	public void helpActionOpensHelpWithMailLink() {
		MainActivity main = launch();
		shadowOf(main).clickMenuItem(R.id.action_help);
		HelpActivity help = next(main, HelpActivity.class);
		TextView link = help.findViewById(R.id.help_email_link);
		URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
		// The link text carries a URLSpan whose address is a mailto: URL.
		assertTrue(spans[0].getURL().startsWith("mailto:"));
	}

	@Test
	public void homeGoesBackToMainClosingScreensAbove() {
		MainActivity main = launch();
		shadowOf(main).clickMenuItem(R.id.action_help);
		HelpActivity help = next(main, HelpActivity.class);
		shadowOf(help).clickMenuItem(android.R.id.home);
		Intent home = shadowOf(help).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// Home restarts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so the screens above it are
		// closed.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
