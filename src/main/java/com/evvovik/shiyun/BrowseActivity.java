/*
 * Pages through poems returned by an SQL string from the launching intent, holding a window of up
 * to 200 rows in a ViewPager and sliding that window by 100 rows when the user settles on either
 * end. Each page selection runs updateBrowseOrder, which moves the poem with the lowest
 * browse_order further back, so the browse_order-sorted list that MainActivity opens rotates
 * through poems. It then invalidates the menu so the favorite star and share text follow the
 * current poem. The action bar toggles the poem's temp_value favorite flag and copies its text to
 * the clipboard. updateCursor sets mAdapter, which the other methods read to find the current
 * poem.
 */
package com.evvovik.shiyun;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ShareActionProvider;

import com.evvovik.shiyun.ui.PoemFragment;
import com.evvovik.shiyun.ui.PoemPagerAdapter;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.Date;

public class BrowseActivity extends ShiYunActivity {
	
	private ViewPager mPager;
	private PoemPagerAdapter mAdapter;
	/**
	 * SQL with no limit clause; updateCursor appends the row window to it.
	 */
	private String mSql;
	/**
	 * Rows the window slides by; each query fetches twice this many.
	 */
	private final int PAGE_SIZE = 100;
	/**
	 * updateBrowseOrder adds poemsCount divided by this to a poem's new browse_order.
	 */
	private final int POEMS_DIVISOR = 5;
	/**
	 * Zero-based window index; the query skips mPage * PAGE_SIZE rows.
	 */
	private int mPage = 0;
	/**
	 * Replaced on each menu creation and filled by setShareIntent.
	 */
	private ShareActionProvider mShareActionProvider;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poem);
		mPager = (ViewPager) findViewById(R.id.poem_pager);

		Bundle extras = getIntent().getExtras();
		mSql = extras.getString(TAG_SQL);

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Reorders the newly shown poem, then rebuilds the menu so the star icon and share
				// intent match it.
				updateBrowseOrder();
				invalidateOptionsMenu();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Load the next or previous page of poems when the pager reaches either end
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					int position = mPager.getCurrentItem();
					// At the last item the window advances. Example: on page 0 with 200 rows at
					// position 199, page 1 loads rows 100-299 and position 199-100=99 is row 199
					// again, so the same poem stays on screen. If the new window is rejected, the
					// page number is put back.
					if (position == mAdapter.getCount() - 1) {
						mPage++;
						if (updateCursor()) {
							mPager.setCurrentItem(position-PAGE_SIZE);
							updateBrowseOrder();
						} else
							mPage--;
					} else if (position == 0 && mPage > 0) {
						// Going back mirrors the forward case: page 2 position 0 (row 200) becomes
						// page 1 position 100, which is again row 200.
						mPage--;
						updateCursor();
						mPager.setCurrentItem(position+PAGE_SIZE);
						updateBrowseOrder();
					}
				}
			}
		});

		// The swipe hint is offered only when the first window was accepted.
		if (updateCursor()) {
			showSwipeDialog();
		}
		
		updateBrowseOrder();
		// Ads load only once more than a day has passed since the first-launch time that
		// MainActivity stores; with no stored time, the default 0 makes the difference exceed a
		// day.
		if ((new Date().getTime() - loadLongPreference(PREF_FIRST_LAUNCH, 0L)) > DateUtils.DAY_IN_MILLIS) {
			AdView ad = (AdView) findViewById(R.id.ad);
			AdRequest adRequest = new AdRequest();
			ad.loadAd(adRequest);
		}
		
	}
	
	/**
	 * Shows the swipe-left hint until the user presses the acknowledge button. Cancel leaves the
	 * preference unset, so the hint shows again next time, and a single-poem result skips it.
	 */
	private void showSwipeDialog() {
		logd("c " + mAdapter.getCount());
		if (!loadBooleanPreference(PREF_SWIPE_ACKNOWLEDGED, false)
				&& mAdapter.getCount() > 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.dialog_swipe_left, null);
			builder.setView(view);
			builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// do nothing
						}
					});
			builder.setPositiveButton(R.string.i_know,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							saveBooleanPreference(PREF_SWIPE_ACKNOWLEDGED, true);
						}
					});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}

	/**
	 * Queries rows mPage*100 through mPage*100+199 with SQLite's 'limit offset,count' form; for
	 * example page 3 gives 'limit 300,200'. Returns true only when it installed a new adapter on
	 * the pager.
	 */
	private boolean updateCursor() {
		boolean updated = false;
		Cursor cursor = mDb.query(mSql + " limit " + (mPage * PAGE_SIZE) + ","
				+ (PAGE_SIZE * 2));
		// A later page must return more than PAGE_SIZE rows, so that the shifted position still
		// exists; page 0 only needs one row. On rejection the old adapter stays and the new cursor
		// is closed; on success the old adapter's cursor is closed.
		if (cursor.getCount() != 0 && (cursor.getCount() > PAGE_SIZE || mPage == 0)) {
			if (mAdapter != null)
				mAdapter.cursor.close();
			mAdapter = new PoemPagerAdapter(getSupportFragmentManager(), cursor,
					this);
			mPager.setAdapter(mAdapter);
			updated = true;
		} else
			cursor.close();
		return updated;
	}

	/**
	 * Acts only if the poem on screen has the smallest browse_order in the whole poems table. Its
	 * browse_order is then set to browseOrder + rank + poemsCount/5; for example browseOrder 10,
	 * rank 3 and 1000 poems give 10+3+200=213. The highest rank seen this way is kept in a
	 * preference.
	 */
	private void updateBrowseOrder() {
		PoemFragment f = mAdapter.getItem(mPager.getCurrentItem());
		Cursor c = mDb.query("select id from poems order by browse_order limit 1");
		c.moveToFirst();
		if (f.id == c.getInt(0)) {
			logd("is lowest " + f.id);
			int order = f.browseOrder + f.rank + mDb.poemsCount/POEMS_DIVISOR;
			mDb.exec("update poems set browse_order = '" + order + "' where id = '" + f.id + "'");
			if (loadIntPreference(PREF_BROWSE_HIGHEST_RANK, 0) < f.rank) {
				logd("new high rank " + f.rank + " old " + loadIntPreference(PREF_BROWSE_HIGHEST_RANK, 0));
				saveIntPreference(PREF_BROWSE_HIGHEST_RANK, f.rank);
			}
		} else
			logd("is not lowest " + f.id + " " + c.getInt(0));
		c.close();
	}

	/**
	 * Takes an SQL string without a limit clause, since updateCursor appends one. The activity is
	 * started for a result, so the caller's onActivityResult runs on return.
	 */
	public static void start(ShiYunActivity activity, String sql) {
		Intent intent = new Intent(activity, BrowseActivity.class);
		intent.putExtra("sql", sql);
		activity.startActivityForResult(intent, 0);
	}

    /**
     * Set up the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.browse, menu);

		// The star icon reflects the current poem's temp_value flag; isFavorite returns false
		// before the pager and adapter exist.
		MenuItem add = menu.findItem(R.id.action_favorite);
		if (isFavorite())
			add.setIcon(R.drawable.ic_action_star);
		else
			add.setIcon(R.drawable.ic_action_empty_star);
		
		// Each menu creation, including the one after a page change, shares the poem on screen.
		MenuItem item = menu.findItem(R.id.action_share);
		mShareActionProvider = (ShareActionProvider) item.getActionProvider();
		setShareIntent();
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		boolean r = true;
        switch(item.getItemId()) {
        // Flips temp_value between '0' and '1' for the current poem and rebuilds the menu so the
        // star updates; FavoriteActivity lists poems whose temp_value is '1'.
        case R.id.action_favorite:
			if (isFavorite()) {
				mDb.exec("update poems set temp_value ='0' where id='" + mAdapter.getItem(mPager.getCurrentItem()).id + "'");
			} else {
				mDb.exec("update poems set temp_value ='1' where id='" + mAdapter.getItem(mPager.getCurrentItem()).id + "'");
			}
			invalidateOptionsMenu();
			break;
		case R.id.action_copy:
			PoemFragment f = mAdapter.getItem(mPager.getCurrentItem());
			// Before Honeycomb only the android.text ClipboardManager exists; later versions use
			// android.content.ClipboardManager with a plain-text ClipData.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(f.getCopyText());
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		        ClipData clip = ClipData.newPlainText("Copied Text", f.getCopyText());
		        clipboard.setPrimaryClip(clip);
			} 
			showToast(R.string.copied_to_clipboard);
			break;
		default:
            r = super.onOptionsItemSelected(item);
        }
        return r;
    }
    
    /**
     * Reads temp_value for the current poem: 1 means favorite, and any other value means not.
     */
    private boolean isFavorite() {
		if (mPager == null || mAdapter == null)
			return false;
		Cursor c = mDb.query("select temp_value from poems where id='" + mAdapter.getItem(mPager.getCurrentItem()).id + "'");
		c.moveToFirst();
		boolean favorite = c.getInt(0) == 1;
		c.close();
		return favorite;
    }

    /**
     * The shared text is the poem's share text followed by a newline and the share_info string.
     */
    private void setShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
		String text = mAdapter.getItem(mPager.getCurrentItem()).getShareText();
		text += "\n" + getString(R.string.share_info);
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		mShareActionProvider.setShareIntent(shareIntent);
	}
}
