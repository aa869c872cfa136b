/*
 * Lets the user narrow poems by era and then by poet through two spinners, showing the matches in
 * a PoemListView. Selecting an era rebuilds the poet spinner, and selecting a poet rebinds the
 * list, so data flows from eras to poets to poems. Both spinners hold a prompt string at position
 * 0, and the code treats position 0, or no selection, as any. onCreate fills the eras last, and
 * that call also fills the poets.
 */
package com.evvovik.shiyun;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.evvovik.shiyun.ui.PoemListView;

import java.util.ArrayList;

public class CategoryActivity extends ShiYunActivity {

	private Spinner mEras;
	private Spinner mPoets;
	private PoemListView mList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		
		mEras = (Spinner)findViewById(R.id.category_era_spinner);
		mPoets = (Spinner)findViewById(R.id.category_poet_spinner);
		mList = (PoemListView)findViewById(R.id.category_poems_list);
		mList.init(this);
		
		mEras.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View view,
					int pos, long id)
			{
				bindPoets();
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapter) {}
		});

		mPoets.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View view,
					int pos, long id)
			{
				bindList();
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapter) {}
		});
		
		bindEras();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.category, menu);
        return true;
    }
	
	/**
	 * Position 0 holds the choose_era prompt, followed by the eras in rank order; the poet spinner
	 * is then filled to match.
	 */
	private void bindEras() {

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, new ArrayList<String>());
		mEras.setAdapter(adapter);
		adapter.add(getString(R.string.choose_era));
		Cursor c = mDb.query("select era from eras order by rank");
		while (c.moveToNext()) {
			adapter.add(c.getString(0));
		}
		c.close();
		bindPoets();
	}
	
	/**
	 * getSelectedItemId is the ArrayAdapter position, or negative when nothing is selected. A
	 * value of 0 or less means the prompt, so poets of all eras are listed by pinyin. Otherwise
	 * only poets whose era column equals the selected era text are listed.
	 */
	private void bindPoets() {		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, new ArrayList<String>());
		mPoets.setAdapter(adapter);
		adapter.add(getString(R.string.choose_poet));
		String sql;
		if (mEras.getSelectedItemId() <= 0)
			sql = "select * from poets order by pinyin";
		else
			sql = "select * from poets where era = '"
					+ mEras.getSelectedItem() + "' order by pinyin";
		Cursor c = mDb.query(sql);
		while (c.moveToNext()) {
			adapter.add(c.getString(c.getColumnIndex("name")));
		}
		c.close();
		// For a selected era, the anonymous entry is appended only if that era's has_no_name is 1.
		// The else branch appends it whenever this condition fails.
		if (mEras.getSelectedItem() != null && mEras.getSelectedItem() != getString(R.string.choose_era) ) {
			c = mDb.query("select has_no_name from eras where era='" + mEras
					.getSelectedItem() + "'");
			c.moveToFirst();
			if (c.getInt(0) == 1)
				adapter.add(getString(R.string.anonymous_poet));
			c.close();
		} else {
			adapter.add(getString(R.string.anonymous_poet));
		}
	}
	
	/**
	 * Three cases follow the poet selection. The prompt at position 0 lists every poem of the
	 * chosen era. The anonymous entry matches poems whose poet_name is that entry's text within
	 * the era. Any other name joins poets on poet_id and matches poets.name across all eras.
	 * Titles are shown as 'poet_name/title'.
	 */
	private void bindList() {
			if (mPoets.getSelectedItemId() <= 0) {
				mList.bind("select id _id, poet_name||'/'||title as title, content"
						+ " from poems where era = '" + mEras.getSelectedItem() + "' ");
			} else if (mPoets.getSelectedItem() == getString(R.string.anonymous_poet)) {
				mList.bind("select id _id, poet_name||'/'||title as title, content"
						+ " from poems where poet_name = '" + mPoets.getSelectedItem() + "'"
						+ " and era ='" + mEras.getSelectedItem() + "'"
						+ " order by popularity desc");
			} else
				mList.bind("select poems.id _id, poet_name||'/'||title as title, content"
						+ " from poems inner join poets on poems.poet_id = poets.id"
						+ " where poets.name = '" + mPoets.getSelectedItem() + "'"
						+ " order by popularity desc");
			}
	
}
