/*
 * Lists favorite poems, those whose temp_value is '1', optionally narrowed by space-separated
 * keywords that must each appear in the content or the title. The list is built at creation, on
 * the keyboard's search action, and again whenever an activity started from here returns, so it is
 * re-read from the database each time.
 */
package com.evvovik.shiyun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evvovik.shiyun.ui.PoemListView;

public class FavoriteActivity extends ShiYunActivity {
	EditText mKeyword;
	PoemListView mList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		mKeyword = (EditText)findViewById(R.id.search_keywords);
		mList = (PoemListView)findViewById(R.id.search_poems_list);
		mList.init(this);
		mKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					bind();
					handled = true;
				}
				return handled;
			}
		});
		bind();
	}

	/**
	 * Each kept word adds an AND clause, so all words must match. For example 'moon' adds " and
	 * (content like '%moon%' or title like '%moon%')". Results are ordered by popularity, the
	 * words are passed to the list with the query, and the keyboard is hidden afterwards.
	 */
	private void bind() {
		String[] words = mKeyword.getText().toString().split(" ");
		String sql = "select id _id, poet_name||'/'||title as title, content"
                + " from poems where temp_value='1' ";
		if (words.length > 0) {
			for (int i = 0; i < words.length; i++) {
				if (words[i] != "") {
					// Double single quotes so the keyword stays inside the SQL literal
					String escaped = words[i].replace("'", "''");
					sql += " and (content like '%" + escaped + "%' or title like '%"
							+ escaped + "%') ";
				}
			}
		}
		sql += " order by popularity desc";
		mList.bind(sql, words);
		
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mKeyword.getWindowToken(), 0);
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		bind();
	}
}
