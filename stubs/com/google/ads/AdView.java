// Stand-in for the ad service's banner view: no ad service is reached here. A layout can hold it,
// and loadAd takes a request and shows nothing.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The request is ignored and never checked; the library's loadAd starts fetching an ad for the
	 * banner.
	 */
	public void loadAd(AdRequest request) {
	}
}
