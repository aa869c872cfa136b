/*
 * Robolectric tests of the category screen, opened from the launcher's category button. An era
 * spinner and a poet spinner narrow a list of poems; helpers select a spinner entry by its label
 * and read the spinners and the list as strings. The tests check that an era limits the poet
 * spinner to that era's poets, that a poet limits the list to that poet's poems, and that the
 * anonymous 无名氏 entry works within an era.
 */
package com.evvovik.shiyun;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

import java.util.List;

public class CategoryActivityTest extends ShiYunTest {

	private CategoryActivity categoryScreen() {
		MainActivity main = launch();
		press(main, R.string.browse_category);
		return next(main, CategoryActivity.class);
	}

	/**
	 * The index comes from the spinner's own labels; a label that is not there gives -1.
	 */
	private static void choose(CategoryActivity c, int spinnerId, String item) {
		Spinner spinner = c.findViewById(spinnerId);
		spinner.setSelection(items(spinner.getAdapter(), 0).indexOf(item));
		idle();
	}

	private static List<String> poets(CategoryActivity c) {
		return items(((Spinner) c.findViewById(R.id.category_poet_spinner)).getAdapter(), 0);
	}

	/**
	 * Column 1 of each poem row holds the "poet/title" text shown in the list.
	 */
	private static List<String> poems(CategoryActivity c) {
		return items(((ListView) c.findViewById(R.id.category_poems_list)).getAdapter(), 1);
	}

	@Test
	public void eraListsItsPoemsAndOnlyItsPoets() {
		CategoryActivity c = categoryScreen();
		assertEquals(List.of("选择朝代", "汉", "唐", "宋"),
				items(((Spinner) c.findViewById(R.id.category_era_spinner)).getAdapter(), 0));
		assertEquals(List.of("选择诗人", "曹操", "杜甫", "李白", "孟浩然", "苏轼", "王安石", "王维", "王之涣", "无名氏"),
				poets(c));

		choose(c, R.id.category_era_spinner, "唐");
		assertEquals(List.of("选择诗人", "杜甫", "李白", "孟浩然", "王维", "王之涣"), poets(c));
		assertEquals(8, poems(c).size());
	}

	@Test
	public void poetListsThatPoetsPoems() {
		CategoryActivity c = categoryScreen();
		choose(c, R.id.category_era_spinner, "唐");
		choose(c, R.id.category_poet_spinner, "李白");
		assertEquals(List.of("李白/静夜思", "李白/早发白帝城"), poems(c));
	}

	@Test
	public void anonymousEntryListsEraAnonymousPoems() {
		CategoryActivity c = categoryScreen();
		choose(c, R.id.category_era_spinner, "汉");
		assertEquals(List.of("选择诗人", "曹操", "无名氏"), poets(c));
		choose(c, R.id.category_poet_spinner, "无名氏");
		assertEquals(List.of("无名氏/长歌行", "无名氏/江南"), poems(c));
	}
}
