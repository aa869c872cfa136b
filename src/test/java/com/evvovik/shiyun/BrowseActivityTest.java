/*
 * Robolectric tests of the poem pager screen, each opened from the launcher's random-browse button
 * on a fresh database. Small helpers reach the pager, the fragment for the current page, and the
 * options menu, partly through reflection into framework fields. Together the tests check which
 * poem comes first and how its browse order moves, layout on wide screens, the favourite, copy and
 * share actions, the swipe hint dialog, and the sliding window of loaded poems.
 */
package com.evvovik.shiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evvovik.shiyun.db.DbHelper;
import com.evvovik.shiyun.ui.PoemFragment;
import com.evvovik.shiyun.ui.PoemPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class BrowseActivityTest extends ShiYunTest {

	/**
	 * Expected content of 春晓 on a normal-width screen: four lines, each ending in its punctuation.
	 */
	private static final String SPRING_DAWN = "春眠不觉晓，\n处处闻啼鸟。\n夜来风雨声，\n花落知多少。";

	/**
	 * Consumes the intent that the launcher started, so each call opens a new BrowseActivity.
	 */
	private BrowseActivity browse(MainActivity main) {
		press(main, R.string.browse_random);
		return next(main, BrowseActivity.class);
	}

	private static ViewPager pager(BrowseActivity b) {
		return b.findViewById(R.id.poem_pager);
	}

	/**
	 * Reads the PoemFragment that the adapter returns for the pager's current position, not a view
	 * that is on screen.
	 */
	private static PoemFragment shown(BrowseActivity b) {
		ViewPager pager = pager(b);
		return ((PoemPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
	}

	/**
	 * The listener is called directly with the idle state so that the activity's end-of-scroll
	 * handling runs, including any reload of the window; the idle call then flushes whatever that
	 * handling posted.
	 */
	private static void swipeTo(BrowseActivity b, int position) {
		pager(b).setCurrentItem(position);
		ViewPager.OnPageChangeListener listener = ReflectionHelpers.getField(pager(b), "mOnPageChangeListener");
		listener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
		idle();
	}

	/**
	 * getPanelState with false returns the options panel without creating one, and its menu field
	 * holds the items that the activity inflated; the star icon and the share provider are read
	 * from these.
	 */
	private static Menu menu(BrowseActivity b) {
		Object panel = ReflectionHelpers.callInstanceMethod(b.getWindow(), "getPanelState",
				ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL),
				ClassParameter.from(boolean.class, false));
		return ReflectionHelpers.getField(panel, "menu");
	}

	/**
	 * Checks the title, the "[era] poet" line and the content of one page view.
	 */
	private static void assertShowsSpringDawn(View page) {
		assertEquals("春晓", ((TextView) page.findViewById(R.id.poem_title_text)).getText().toString());
		assertEquals("[唐] 孟浩然", ((TextView) page.findViewById(R.id.poem_era_poet_text)).getText().toString());
		assertEquals(SPRING_DAWN, ((TextView) page.findViewById(R.id.poem_content_text)).getText().toString());
	}

	/**
	 * Reads column 0 of the first row; the SQL must return at least one row, or getInt fails on
	 * the empty cursor.
	 */
	private static int queryInt(Context context, String sql) {
		Cursor c = DbHelper.getInstance(context).query(sql);
		c.moveToFirst();
		int value = c.getInt(0);
		c.close();
		return value;
	}

	@Test
	public void firstPageIsLowestBrowseOrderAndIsPushedBack() {
		BrowseActivity b = browse(launch());
		View page = pager(b).getChildAt(0);
		assertShowsSpringDawn(page);
		// browse_order 1 + rank 1 + 13 poems / 5
		assertEquals(4, queryInt(b, "select browse_order from poems where title = '春晓'"));
		// The highest rank pushed so far is stored as 1 after the first page is shown.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(b).getInt("PREF_BROWSE_HIGHEST_RANK", 0));
	}

	@Test
	public void pageKeepsItsPoemWhenRecreated() {
		MainActivity main = launch();
		press(main, R.string.browse_random);
		ActivityController<BrowseActivity> controller = Robolectric.buildActivity(BrowseActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		controller.recreate();
		idle();
		View page = pager(controller.get()).getChildAt(0);
		assertShowsSpringDawn(page);
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp-xhdpi")
	public void shortRegularLinesArePairedOnWideScreens() {
		BrowseActivity b = browse(launch());
		assertEquals("春眠不觉晓，处处闻啼鸟。\n夜来风雨声，花落知多少。", shown(b).content);
		swipeTo(b, 2);
		assertEquals("早发白帝城", shown(b).title);
		assertEquals(4, shown(b).content.split("\n").length);
	}

	@Test
	public void favoriteTogglesTempValueAndStar() {
		BrowseActivity b = browse(launch());
		shadowOf(b).clickMenuItem(R.id.action_favorite);
		idle();
		assertEquals(1, queryInt(b, "select temp_value from poems where title = '春晓'"));
		MenuItem star = menu(b).findItem(R.id.action_favorite);
		assertEquals(R.drawable.ic_action_star, shadowOf(star.getIcon()).getCreatedFromResId());

		shadowOf(b).clickMenuItem(R.id.action_favorite);
		idle();
		assertEquals(0, queryInt(b, "select temp_value from poems where title = '春晓'"));
		star = menu(b).findItem(R.id.action_favorite);
		assertEquals(R.drawable.ic_action_empty_star, shadowOf(star.getIcon()).getCreatedFromResId());
	}

	@Test
	public void copyPutsPoemOnClipboard() {
		BrowseActivity b = browse(launch());
		shadowOf(b).clickMenuItem(R.id.action_copy);
		ClipboardManager clipboard = (ClipboardManager) b.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("春晓\n[唐] 孟浩然\n" + SPRING_DAWN,
				clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(b.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsPoemOnScreenAfterSwipe() throws Exception {
		BrowseActivity b = browse(launch());
		swipeTo(b, 1);
		Object provider = menu(b).findItem(R.id.action_share).getActionProvider();
		// The share intent lives in the chooser model keyed by the provider's history file name.
		// After a swipe to page 1 it carries 相思: its content, the era and poet line and
		// share_info, without the title.
		Object model = ReflectionHelpers.callStaticMethod(Class.forName("android.widget.ActivityChooserModel"), "get",
				ClassParameter.from(Context.class, b),
				ClassParameter.from(String.class, ReflectionHelpers.getField(provider, "mShareHistoryFileName")));
		Intent share = ReflectionHelpers.callInstanceMethod(model, "getIntent");
		assertEquals("红豆生南国，\n春来发几枝。\n愿君多采撷，\n此物最相思。\n[唐] 王维\n" + b.getString(R.string.share_info),
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void swipeHintShowsUntilIKnowIsPressed() {
		MainActivity main = launch();
		browse(main);
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(hint.isShowing());
		hint.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		browse(main);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(hint, again);
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		browse(main);
		assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void windowMovesOnAtEitherEndOfLoadedPoems() {
		MainActivity main = launch();
		addPoems(main, 250);
		BrowseActivity b = browse(main);
		assertEquals(200, pager(b).getAdapter().getCount());
		Cursor first = ((PoemPagerAdapter) pager(b).getAdapter()).cursor;
		swipeTo(b, 199);
		assertTrue(first.isClosed());
		assertEquals(99, pager(b).getCurrentItem());
		assertEquals(163, pager(b).getAdapter().getCount());
		assertEquals("诗186", shown(b).title);

		swipeTo(b, 0);
		assertEquals(100, pager(b).getCurrentItem());
		assertEquals(200, pager(b).getAdapter().getCount());
		assertEquals("诗87", shown(b).title);
	}
}
