/*
 * Robolectric tests of the keyword search screen. Each test types into the search box and presses
 * the keyboard's search action, then checks the result list. Together they cover matching every
 * word, most popular first, red highlighting of the keywords, trimming long content to show the
 * match, closing the previous cursor, the toast when nothing matches, opening a poem on tap, and
 * loading more rows when the list is scrolled to its end.
 */
package com.evvovik.shiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evvovik.shiyun.db.DbHelper;
import com.evvovik.shiyun.ui.PoemListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SearchActivityTest extends ShiYunTest {

	private SearchActivity searchScreen() {
		MainActivity main = launch();
		press(main, R.string.browse_search);
		return next(main, SearchActivity.class);
	}

	@Test
	public void searchListsPoemsHoldingEveryWordMostPopularFirstInRed() {
		SearchActivity s = searchScreen();
		PoemListView list = search(s, "春 花");
		ListAdapter adapter = list.getAdapter();
		assertEquals(List.of("孟浩然/春晓", "杜甫/春望"), items(adapter, 1));

		View row = adapter.getView(0, null, list);
		Spanned content = (Spanned) ((TextView) row.findViewById(R.id.list_item_text2)).getText();
		ForegroundColorSpan[] red = content.getSpans(0, content.length(), ForegroundColorSpan.class);
		assertEquals(2, red.length);
		for (ForegroundColorSpan span : red) {
			assertEquals(0xFFCC0000, span.getForegroundColor());
			String word = content.subSequence(content.getSpanStart(span), content.getSpanEnd(span)).toString();
			assertTrue(word.equals("春") || word.equals("花"));
		}
	}

	@Test
	public void longContentIsTrimmedToShowKeyword() {
		SearchActivity s = searchScreen();
		ContentValues row = new ContentValues();
		row.put("title", "长诗");
		row.put("poet_name", "李白");
		row.put("content", "甲".repeat(2000) + "乙丙。");
		DbHelper.getInstance(s).getWritableDatabase().insert("poems", null, row);
		PoemListView list = search(s, "乙丙");
		View shown = list.getAdapter().getView(0, null, list);
		String text = ((TextView) shown.findViewById(R.id.list_item_text2)).getText().toString();
		assertTrue(text.startsWith("...") && text.contains("乙丙"));
	}

	@Test
	public void newSearchClosesThePreviousResults() {
		SearchActivity s = searchScreen();
		Cursor first = ((CursorAdapter) search(s, "春").getAdapter()).getCursor();
		search(s, "花");
		assertTrue(first.isClosed());
	}

	@Test
	public void searchWithNoMatchShowsNoResult() {
		SearchActivity s = searchScreen();
		assertEquals(0, search(s, "长江").getAdapter().getCount());
		assertEquals(s.getString(R.string.no_result), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapOnResultOpensThatPoem() {
		SearchActivity s = searchScreen();
		PoemListView list = search(s, "故乡");
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		BrowseActivity b = next(s, BrowseActivity.class);
		TextView title = b.findViewById(R.id.poem_title_text);
		assertEquals("静夜思", title.getText().toString());
	}

	@Test
	public void listGrowsWhenScrolledToItsEnd() {
		SearchActivity s = searchScreen();
		addPoems(s, 250);
		PoemListView list = search(s, "甲乙");
		assertEquals(200, list.getAdapter().getCount());
		list.setSelection(199);
		idle();
		assertEquals(250, list.getAdapter().getCount());
	}
}
