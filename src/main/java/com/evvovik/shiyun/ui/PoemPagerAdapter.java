/*
 * Pager adapter that builds one PoemFragment for each row of the given cursor, chosen by position.
 * getItem moves the shared public cursor to that row, copies each column as a string into the
 * fragment's arguments and fills its public fields, with the content reflowed by formatContent.
 * The activity supplies the punctuation and sanitising character sets and the screen size used in
 * that reflow.
 */
package com.evvovik.shiyun.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evvovik.shiyun.R;
import com.evvovik.shiyun.ShiYunActivity;

public class PoemPagerAdapter extends FragmentStatePagerAdapter {

	public Cursor cursor;

	private ShiYunActivity mActivity;

	public PoemPagerAdapter(FragmentManager fm, Cursor c, ShiYunActivity activity) {
		super(fm);
		mActivity = activity;
		cursor = c;
	}

	@Override
	public PoemFragment getItem(int i) {
		cursor.moveToPosition(i);
		PoemFragment poem = new PoemFragment();
		Bundle bundle = new Bundle();
		for (int j = 0; j < cursor.getColumnCount(); j++) {
			bundle.putString(cursor.getColumnName(j), cursor.getString(j));
		}
		poem.setArguments(bundle);
		poem.id = cursor.getInt(cursor.getColumnIndex("id"));
		poem.popularity = cursor.getInt(cursor.getColumnIndex("popularity"));
		poem.browseOrder = cursor.getInt(cursor.getColumnIndex("browse_order"));
		poem.rank = cursor.getInt(cursor.getColumnIndex("rank"));		
		poem.title = cursor.getString(cursor.getColumnIndex("title"));
		poem.era = cursor.getString(cursor.getColumnIndex("era"));
		poem.poetName = cursor.getString(cursor.getColumnIndex("poet_name"));		
		poem.content = formatContent(cursor.getString(cursor.getColumnIndex("content")));
		// The arguments keep the content as shown, for a fragment recreated from them.
		bundle.putString("content", poem.content);
		// The favourite flag is true only when temp_value is exactly 1.
		poem.favorite = cursor.getInt(cursor.getColumnIndex("temp_value")) == 1;
		return poem;
	}

	@Override
	public int getCount() {
		return cursor.getCount();
	}

	private String formatContent(String content) {
		StringBuilder contentFormatted = new StringBuilder();

		String punctuations = mActivity.getString(R.string.sys_punctuations);
		String sanitizing = mActivity.getString(R.string.sys_sanitzing);

		// Starting as if after punctuation drops a leading mark; each later run of marks keeps
		// only its first mark and ends a line, so "ab,,cd." becomes "ab,\ncd.\n".
		boolean lastPun = true;
		for (int i = 0; i < content.length(); i++) {
			char c = content.charAt(i);
			// Sanitising characters are removed wherever they occur.
			if (!sanitizing.contains(c + "")) {
				if (punctuations.contains(c + "")) {
					if (!lastPun) {
						contentFormatted.append(c);
						contentFormatted.append('\n');
						lastPun = true;
					}
				} else {
					contentFormatted.append(c);
					lastPun = false;
				}
			}
		}

		// split drops the trailing empty string after the final newline.
		String[] lines = contentFormatted.toString().split("\n");

		int length = 0;
		// Stays true only when every line has the same length as the first.
		boolean lvshi = true;
		for (String line : lines) {
			if (length == 0) {
				length = line.length();
			} else if (length != line.length()) {
				lvshi = false;
				break;
			}
		}

		int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		final float scale = mActivity.getResources().getDisplayMetrics().density;
		int screenSize = (int) (width * scale);

		StringBuilder contentText = new StringBuilder();
		for (int i = 0; i < lines.length; i++) {
			contentText.append(lines[i]);
			// Lines are joined with newlines, except for equal lines shorter than 7 characters
			// when screenSize is at least 720, where each even-indexed line joins the next; four
			// 6-character lines become two 12-character rows.
			if (!lvshi || length >= 7 || i % 2 != 0 || screenSize < 720) {
				// No newline is added after the last line.
				if (i != lines.length - 1) {
					contentText.append('\n');
				}
			}
		}

		return contentText.toString();
	}
}
