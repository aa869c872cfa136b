/*
 * Robolectric test of the favourites screen. Poems are starred from the browse screen, the
 * favourites list is narrowed with the search box, and a poem opened from that list is unstarred
 * there. When the result comes back, the list must be reloaded under the same search.
 */
package com.evvovik.shiyun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.evvovik.shiyun.ui.PoemListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class FavoriteActivityTest extends ShiYunTest {

	/**
	 * Column 1 of each favourite row holds "poet/title".
	 */
	private static List<String> titles(FavoriteActivity f) {
		return items(((PoemListView) f.findViewById(R.id.search_poems_list)).getAdapter(), 1);
	}

	@Test
	public void favoritesListsFavoritePoemsNarrowedAndRefreshedOnReturn() {
		MainActivity main = launch();
		press(main, R.string.browse_random);
		BrowseActivity b = next(main, BrowseActivity.class);
		// Stars 春晓 on page 0, then 相思 after moving to page 1.
		shadowOf(b).clickMenuItem(R.id.action_favorite);
		idle();
		((ViewPager) b.findViewById(R.id.poem_pager)).setCurrentItem(1);
		idle();
		shadowOf(b).clickMenuItem(R.id.action_favorite);

		press(main, R.string.browse_favorite);
		FavoriteActivity f = next(main, FavoriteActivity.class);
		assertEquals(List.of("孟浩然/春晓", "王维/相思"), titles(f));

		// The keyword 红豆 matches only 相思 among the favourites.
		PoemListView list = search(f, "红豆");
		assertEquals(List.of("王维/相思"), titles(f));

		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		Intent open = shadowOf(f).getNextStartedActivity();
		BrowseActivity poem = Robolectric.buildActivity(BrowseActivity.class, open).setup().get();
		idle();
		shadowOf(poem).clickMenuItem(R.id.action_favorite);
		// A cancelled result is enough to make the list reload: 相思 is no longer a favourite and
		// the 红豆 filter is still applied, so nothing is left.
		shadowOf(f).receiveResult(open, Activity.RESULT_CANCELED, null);
		assertEquals(List.of(), titles(f));
	}
}
