/*
 * Searches all poems for space-separated keywords typed into a text field. On the keyboard's
 * search action it builds an SQL query, binds the result into a PoemListView and shows a toast
 * when bind reports zero.
 */
package com.evvovik.shiyun;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evvovik.shiyun.ui.PoemListView;

public class SearchActivity extends ShiYunActivity {

	PoemListView mList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		EditText keyword = (EditText)findViewById(R.id.search_keywords);
		mList = (PoemListView)findViewById(R.id.search_poems_list);
		mList.init(this);
		keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Each word becomes a condition on content or title, joined by AND between
					// words. For example 'moon river' yields (content like '%moon%' or title like
					// '%moon%') and (content like '%river%' or title like '%river%'), then ordered
					// by popularity.
					String[] words = v.getText().toString().split(" ");
					String sql = "select id _id, poet_name||'/'||title as title, content"
                            + " from poems where ";
					if (words.length > 0) {
						for (int i = 0; i < words.length; i++) {
							if (words[i] != "") {
								// Double single quotes so the keyword stays inside the SQL literal
								String escaped = words[i].replace("'", "''");
								sql += " (content like '%" + escaped + "%' or title like '%"
										+ escaped + "%') ";
								if (i < words.length - 1)
									sql += " and ";
							}
						}
					}
					sql += " order by popularity desc";
					if (mList.bind(sql, words) == 0)
						showToast(R.string.no_result);
					
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }
    
}
