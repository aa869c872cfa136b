/*
 * Entry screen: initializes the database in a background task, then swaps the loading indicator
 * for buttons that open the search, random browse, category and favorite screens. Random browse
 * passes SQL ordered by browse_order, which BrowseActivity rewrites as poems are viewed.
 */
package com.evvovik.shiyun;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import java.util.Date;

public class MainActivity extends ShiYunActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		new LoadingTask().execute();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    
    public void onSearchClick(View view) {
    	Intent intent = new Intent(this, SearchActivity.class);
		startActivityForResult(intent, 0);
    }
    
    public void onRandomClick(View view) {
    	BrowseActivity.start(this, "select * from poems order by browse_order");
    }

    public void onCategoryClick(View view) {
    	Intent intent = new Intent(this, CategoryActivity.class);
		startActivityForResult(intent, 0);
    }

    public void onFavoriteClick(View view) {
		Intent intent = new Intent(this, FavoriteActivity.class);
		startActivityForResult(intent, 0);
    }
    
    public class LoadingTask extends AsyncTask<Void, Void, Void> {
    	@Override
    	public Void doInBackground(Void... v) {
    		// Runs off the UI thread. The first-launch time is stored only while the preference
    		// still holds its default of 0, and BrowseActivity compares against it to hold back
    		// ads for a day.
    		mDb.init();
    		if (loadLongPreference(PREF_FIRST_LAUNCH, 0L) == 0L)
    			saveLongPreference(PREF_FIRST_LAUNCH, new Date().getTime());
    		return null;
    	}
    	
    	@Override
    	public void onPostExecute(Void v) {
			// Runs on the UI thread after init returns, so the buttons appear only once the
			// database is ready.
			findViewById(R.id.main_button_wrapper).setVisibility(View.VISIBLE);
			findViewById(R.id.main_loading).setVisibility(View.GONE);
    	}
    }
    
}
