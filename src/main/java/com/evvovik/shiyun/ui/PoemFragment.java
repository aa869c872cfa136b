package com.evvovik.shiyun.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvovik.shiyun.R;

/**
 * onCreateView reads only the public fields. The adapter sets them before the view is created; a
 * fragment that the system recreates from saved state takes the shown ones from its arguments.
 */
public class PoemFragment extends Fragment {

	public int id;

	public int popularity;

	public int browseOrder;

	public int rank;

	public String title;

	public String era;

	public String poetName;

	public String content;

	public boolean favorite;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fields unset means the system recreated this fragment, as after a rotation.
		if (title == null) {
			Bundle args = getArguments();
			title = args.getString("title");
			era = args.getString("era");
			poetName = args.getString("poet_name");
			content = args.getString("content");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_poem, container,
				false);
		TextView titleView = (TextView) rootView
				.findViewById(R.id.poem_title_text);
		titleView.setText(title);
		TextView eraPoetView = (TextView) rootView
				.findViewById(R.id.poem_era_poet_text);
		eraPoetView.setText(getEraPoet());
		TextView contentView = (TextView) rootView
				.findViewById(R.id.poem_content_text);
		contentView.setText(content);
		return rootView;
	}
	
	public String getCopyText() {
		// Copy text has three lines: the title, then "[era] poet", then the content.
		return title + "\n" + getEraPoet() + "\n" + content;
	}

	public String getShareText() {
		// Share text leaves out the title and puts the attribution after the content.
		return content + "\n" + getEraPoet();
	}

	private String getEraPoet() {
		// For example, era "X" and poet "Y" give "[X] Y".
		return "[" + era + "] " + poetName;
	}

}
