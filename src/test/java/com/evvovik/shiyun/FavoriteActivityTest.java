package com.evvovik.shiyun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.evvovik.shiyun.ui.PoemListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivityTest extends ShiYunTest {

	private static List<String> titles(FavoriteActivity f) {
		ListAdapter adapter = ((PoemListView) f.findViewById(R.id.search_poems_list)).getAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			titles.add(((Cursor) adapter.getItem(i)).getString(1));
		return titles;
	}

	@Test
	public void favoritesListsFavoritePoemsNarrowedAndRefreshedOnReturn() {
		MainActivity main = launch();
		press(main, R.string.browse_random);
		BrowseActivity b = next(main, BrowseActivity.class);
		shadowOf(b).clickMenuItem(R.id.action_favorite);
		idle();
		((ViewPager) b.findViewById(R.id.poem_pager)).setCurrentItem(1);
		idle();
		shadowOf(b).clickMenuItem(R.id.action_favorite);

		press(main, R.string.browse_favorite);
		FavoriteActivity f = next(main, FavoriteActivity.class);
		assertEquals(List.of("孟浩然/春晓", "王维/相思"), titles(f));

		EditText keyword = f.findViewById(R.id.search_keywords);
		keyword.setText("红豆");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(List.of("王维/相思"), titles(f));

		PoemListView list = f.findViewById(R.id.search_poems_list);
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		Intent open = shadowOf(f).getNextStartedActivity();
		BrowseActivity poem = Robolectric.buildActivity(BrowseActivity.class, open).setup().get();
		idle();
		shadowOf(poem).clickMenuItem(R.id.action_favorite);
		shadowOf(f).receiveResult(open, Activity.RESULT_CANCELED, null);
		assertEquals(List.of(), titles(f));
	}
}
