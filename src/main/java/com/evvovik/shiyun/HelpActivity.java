/*
 * Shows the help screen: after the shared ShiYunActivity setup it inflates activity_help, which
 * holds the mail link.
 */
package com.evvovik.shiyun;

import android.os.Bundle;

/**
 * Shows the help text; help_email_link in the layout links its address to a mail app.
 */
public class HelpActivity extends ShiYunActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
	}
}
