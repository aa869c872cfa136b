/*
 * ListView that shows the rows of an SQL query in pages of 200, growing the LIMIT as the user
 * scrolls to the end. bind(sql) resets to page 1; each load reruns the query from row 0, swaps in
 * a new adapter and closes the previous cursor. With keywords, each row's content is cut so the
 * first match stays within about two lines, and matches are coloured red through HTML. init must
 * be called with the activity before a keyword bind or a row click, since it sets the two-line
 * width and the activity used to open BrowseActivity for the tapped poem.
 */
package com.evvovik.shiyun.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Paint;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.evvovik.shiyun.BrowseActivity;
import com.evvovik.shiyun.R;
import com.evvovik.shiyun.ShiYunActivity;
import com.evvovik.shiyun.db.DbHelper;

public class PoemListView extends ListView implements OnScrollListener,
		OnItemClickListener {

	/**
	 * Rows added per page; the query limit is the page number times this.
	 */
	final private int PAGE_SIZE = 200;
	final private int BIG_KEYWORD_LENGTH = 10;
	final private int TEXT_LENGTH_BEFORE_KEYWORD = 10;

	private DbHelper mDb;

	private int mPage;

	private int mMaxPage;

	private ShiYunActivity mActivity;

	/**
	 * Twice 92% of the display width in pixels, an estimate of how wide two lines of the subtitle
	 * can be.
	 */
	private int mTwoLinesWidth;

	/**
	 * Null shows content plain; only the keyword bind sets it, and it stays in place through later
	 * bind(sql) calls.
	 */
	private String[] mKeywords;

	/**
	 * The query without a LIMIT clause, since bind() appends one.
	 */
	private String mSql;

	public PoemListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDb = DbHelper.getInstance(context);
		this.setOnScrollListener(this);
		this.setOnItemClickListener(this);
		mPage = 0;
	}

	public void init(ShiYunActivity activity) {
		mActivity = activity;
		mTwoLinesWidth = (int) (mActivity.getWindowManager().getDefaultDisplay()
				.getWidth() * 0.92) * 2;
	}

	public int bind(String sql) {
		mPage = 1;
		// The end is unknown at first; it is lowered only when a load returns no rows.
		mMaxPage = Integer.MAX_VALUE;
		mSql = sql;
		return bind();
	}
	
	public int bind(String sql, String[] keywords) {
		mKeywords = keywords;
		return bind(sql);
	}

	private int bind() {
		Cursor cursor = mDb
				.query(mSql + " limit 0," + mPage * PAGE_SIZE);
		PoemListAdapter adapter = new PoemListAdapter(getContext(), cursor);
		// The previous load's cursor is no longer shown, so it is closed.
		CursorAdapter old = (CursorAdapter) getAdapter();
		setAdapter(adapter);
		if (old != null)
			old.getCursor().close();
		// An empty result stops paging. A short page stops it as well, because the scroll check
		// below then never matches: 450 rows on page 3 never reach 600.
		if (cursor.getCount() == 0) {
			mMaxPage = mPage;
		}
		return cursor.getCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last visible row is exactly the end of the loaded pages, such as row 200
		// on page 1. mPage > 0 blocks paging before the first bind, and mMaxPage blocks it after
		// an empty load.
		if (firstVisibleItem + visibleItemCount == mPage * PAGE_SIZE
				&& mPage > 0 && mPage < mMaxPage) {
			mPage++;
			bind();
			if (mPage != mMaxPage) {
				// setAdapter resets the scroll, so this returns near the old end; on page 2 with
				// 10 visible rows it selects row 190.
				setSelectionFromTop((mPage - 1) * PAGE_SIZE - visibleItemCount,
						0);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// id is the adapter's row id, which CursorAdapter reads from the cursor's _id column.
		BrowseActivity.start(mActivity, "select * from poems where id  = " + id);
	}

	public class PoemListAdapter extends CursorAdapter {

		private Context mContext;

		public PoemListAdapter(Context context, Cursor c) {
			super(context, c, 0);
			mContext = context;
		}

		@Override
		public View newView(Context context, Cursor c, ViewGroup parent) {
			return LayoutInflater.from(mContext).inflate(
					R.layout.listitem_poem, null);
		}

		@Override
		public void bindView(View view, Context context, Cursor c) {
			TextView title = ((TextView) view
					.findViewById(R.id.list_item_text1));
			title.setText(c.getString(c.getColumnIndex("title")));

			TextView subTitle = ((TextView) view
					.findViewById(R.id.list_item_text2));
			String content = c.getString(c.getColumnIndex("content"));
			// Width in pixels of the whole content drawn on one line at the subtitle's text size.
			int textWidth = getTextWidth(subTitle, content);
			
			if (mKeywords == null) {
				subTitle.setText(content);
			} else {
				int firstIndex = getKeywordFirstIndex(content);
				// Estimates how many characters fit in two lines. For example, 100 characters
				// measuring 2000 px with mTwoLinesWidth 1000 gives 50.
				int screenTextCount = (int) (((float) content.length() / textWidth) * mTwoLinesWidth);
				Log.d("", content.substring(0, 5) + " " + textWidth + " "
						+ mTwoLinesWidth + "-" + firstIndex + " "
						+ content.length() + " " + screenTextCount);
				// Trims only when the content overflows two lines and the first keyword starts
				// within 10 characters of the estimated end of those lines, or beyond it. For 100
				// characters with screenTextCount 50, a keyword at 70 gives keywordIndex 60 and
				// trimFrontIndex 50, so "..." plus the last 50 characters is shown.
				if (textWidth > mTwoLinesWidth
						&& firstIndex > screenTextCount - BIG_KEYWORD_LENGTH) {
					int keywordIndex = firstIndex
							- TEXT_LENGTH_BEFORE_KEYWORD;
					int trimFrontIndex = content.length() - screenTextCount;
					Log.d("", keywordIndex + " " + trimFrontIndex);
					// The earlier cut wins; with no match firstIndex is Integer.MAX_VALUE, so the
					// last screenTextCount characters are kept.
					int trimIndex = Math.min(keywordIndex, trimFrontIndex);
					content = "..." + content.substring(trimIndex);
				}
				subTitle.setText(Html.fromHtml(getHighlightContent(content)));
			}
		}

		private int getKeywordFirstIndex(String content) {
			int min = Integer.MAX_VALUE;
			for (String k : mKeywords) {
				// Empty keywords would match at index 0 and are skipped.
				if ("".equals(k) || content == null) {
					continue;
				}
				int i = content.indexOf(k);
				if (i >= 0 && i < min) {
					min = i;
				}
			}
			return min;
		}

		private String getHighlightContent(String content) {
			for (String k : mKeywords) {
				if ("".equals(k) || content == null) {
					continue;
				}
				// Wraps every occurrence in a red font tag for Html.fromHtml.
				content = content.replace(k, "<font color='#CC0000'>" + k
						+ "</font>");
			}
			return content;
		}

		public int getTextWidth(TextView view, String str) {
			Paint paint = new Paint();
			paint.setTextSize(view.getTextSize());
			return (int) paint.measureText(str);
		}

	}

}
